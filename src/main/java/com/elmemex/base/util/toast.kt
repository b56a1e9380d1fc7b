/*
 * Short toasts from a Context or a Fragment; a fragment not attached to an activity shows nothing.
 */
package com.elmemex.base.util

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

fun Context.toast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(msg: String) {
    activity?.toast(msg)
}

@JvmName("toastIn")
fun toast(context: Context, msg: String) {
    context.toast(msg)
}
