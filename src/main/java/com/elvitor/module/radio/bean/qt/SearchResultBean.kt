/*
 * Holds parsed search hits, each an id, title, description and single thumbnail.
 */
package com.elvitor.module.radio.bean.qt

class SearchResultBean {
    var data: List<DataBean> = emptyList()

    class DataBean {
        var id: Long = 0
        var title: String? = null
        var description: String? = null
        var thumb: String? = null
    }
}
