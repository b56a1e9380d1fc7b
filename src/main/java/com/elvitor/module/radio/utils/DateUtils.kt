/*
 * Names today's weekday; DAY_OF_WEEK runs from 1 (Sunday) to 7, so Monday, which is 2, picks index
 * 1.
 */
package com.elvitor.module.radio.utils

import java.util.Calendar

object DateUtils {
    private val WEEKS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * Today's weekday, e.g. 星期一.
     */
    fun getWeek(): String = WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]
}
