/*
 * origin is lateinit, so reading it before it is set throws.
 */
package com.elmemex.base.bean.ad

/**
 * One ad platform with its share in percent.
 */
class OriginBean {
    lateinit var origin: AD.AdOrigin
    var precent = 0
}
