package com.elmemex.base.bean.ad

/**
 * One page's ad config; spread_screen is the splash ad, absent when the page has none.
 */
class TypeBean(
    var spread_screen: StatusBean? = null
)
