/*
 * Holds parsed entries, each an id and a title; data starts empty.
 */
package com.elvitor.module.radio.bean.qt

/**
 * The programs of an on-demand channel.
 */
class MediaBean {
    var data: List<DataBean> = emptyList()

    class DataBean {
        var id: Int = 0
        var title: String? = null
    }
}
