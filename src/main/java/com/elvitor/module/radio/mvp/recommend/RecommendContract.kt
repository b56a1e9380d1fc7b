/*
 * Defines the recommend screen's roles: Mode runs the token and radio-list requests and reports to
 * a ModeCallBack, whose methods match the View's so a presenter can forward each result unchanged.
 */
package com.elvitor.module.radio.mvp.recommend

import com.feisu.greendao.radio.RadioEntity

interface RecommendContract {

    interface Mode {
        fun getToken(callback: ModeCallBack)
        /**
         * channelId must be numeric text, because RecommendMode parses it with toLong.
         */
        fun getRadioList(callBack: ModeCallBack,channelId:String)
    }

    interface ModeCallBack {
        fun showToken(token: String)
        fun onTokenInvalid()
        fun showRadioList(list: List<RadioEntity>)
        fun onError(e: Throwable)

    }
    interface View {
        fun showToken(token: String)
        fun onTokenInvalid()
        /**
         * 获取到电台数据
         */
        fun showRadioList(list: List<RadioEntity>)
        fun onError(e: Throwable)

    }
}
