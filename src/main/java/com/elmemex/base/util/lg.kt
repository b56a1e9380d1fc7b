/*
 * Debug logging tagged by the receiver's class; anonymous classes, whose simpleName is empty, log
 * under lg.
 */
package com.elmemex.base.util

import android.util.Log

/** Logs [msg] tagged with the caller's class name. */
fun Any.lg(msg: String) {
    Log.d(javaClass.simpleName.ifEmpty { "lg" }, msg)
}

@JvmName("lgFor")
fun lg(any: Any, msg: String) {
    any.lg(msg)
}
