/*
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
package com.elmemex.base.bean

/**
 * The subscriptions answer: data lists the purchased channels.
 */
data class SubscribleBean(
    var data: List<DataBean> = emptyList()
) {
    data class DataBean(
        var channel_id: Int = 0
    )
}
