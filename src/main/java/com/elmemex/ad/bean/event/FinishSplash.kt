/*
 * Wraps one mutable Boolean flag in a data class with generated equality.
 */
package com.elmemex.ad.bean.event

data class FinishSplash(
    var boolean: Boolean
)
