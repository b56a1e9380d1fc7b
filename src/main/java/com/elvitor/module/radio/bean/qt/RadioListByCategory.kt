/*
 * Holds parsed station entries with popularity, update time and three thumbnail sizes.
 */
package com.elvitor.module.radio.bean.qt

/**
 * One page of the live stations of a category.
 */
class RadioListByCategory {
    var data: List<DataBean> = emptyList()

    class DataBean {
        var id: Long = 0
        var title: String? = null
        var description: String? = null
        var popularity: Int = 0
        var update_time: String? = null
        // Starts as an empty ThumbsBean, so it is non-null unless something assigns null.
        var thumbs: ThumbsBean = ThumbsBean()
    }

    class ThumbsBean {
        var small_thumb: String? = null
        var medium_thumb: String? = null
        var large_thumb: String? = null
    }
}
