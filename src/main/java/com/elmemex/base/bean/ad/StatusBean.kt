package com.elmemex.base.bean.ad

/**
 * An ad switch: platforms and percents joined by "_", e.g. "toutiao_bd" with "70_30".
 */
class StatusBean(
    var status: Boolean = false,
    var times: Int = 0,
    var ad_origin: String = "",
    var ad_percent: String = ""
)
