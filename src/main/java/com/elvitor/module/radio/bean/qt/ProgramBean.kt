package com.elvitor.module.radio.bean.qt

/**
 * The schedule of a live station.
 */
class ProgramBean {
    var data: List<DataBean> = emptyList()

    class DataBean {
        var id: Long = 0
        var title: String? = null
        var start_time: String? = null
        var end_time: String? = null
    }
}
