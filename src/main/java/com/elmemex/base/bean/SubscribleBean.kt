package com.elmemex.base.bean

/**
 * The subscriptions answer: code 0 on success, data lists the purchased channels.
 */
data class SubscribleBean(
    var code: Int = 0,
    var msg: String? = null,
    var data: List<DataBean> = emptyList()
) {
    data class DataBean(
        var channel_id: Int = 0
    )
}
