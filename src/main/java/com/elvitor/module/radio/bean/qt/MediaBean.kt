package com.elvitor.module.radio.bean.qt

/**
 * The programs of an on-demand channel (only the one asked for when program_id is given).
 */
class MediaBean {
    var data: List<DataBean> = emptyList()

    class DataBean {
        var id: Int = 0
        var title: String? = null
        var duration: Int = 0
    }
}
