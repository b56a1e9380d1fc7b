package com.elmemex.base.bean.ad

/**
 * The ad-config answer; data["start_page"] holds the splash config.
 */
class AdsConfig(
    var data: Map<String, TypeBean> = emptyMap()
)
