/*
 * Starts screens with a map of extras turned into a Bundle, either by ARouter path or by activity
 * class. Both overloads share bundleOf, so the same value types work on either path.
 */
package com.elmemex.base.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.elmemex.base.BaseApplication
import java.io.Serializable

object IntentUtils {

    /** Opens the ARouter route [path] with the extras. */
    @JvmStatic
    @JvmOverloads
    fun toActivity(path: String, extras: Map<String, Any?> = emptyMap()) {
        // greenChannel makes ARouter skip its interceptors for this navigation.
        ARouter.getInstance().build(path).with(bundleOf(extras)).greenChannel().navigation(BaseApplication.instance)
    }

    fun toActivity(context: Context, cls: Class<*>, extras: Map<String, Any?>) {
        context.startActivity(Intent(context, cls).putExtras(bundleOf(extras)))
    }

    /** Extras may be String, Boolean, Int, Long or Serializable. */
    private fun bundleOf(extras: Map<String, Any?>): Bundle {
        val bundle = Bundle()
        for ((key, value) in extras) {
            // Branch order matters: String, Boolean, Int and Long are all Serializable, so they
            // must be matched first to get their typed putters. A value of any other type,
            // including null, is left out of the Bundle.
            when (value) {
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Serializable -> bundle.putSerializable(key, value)
            }
        }
        return bundle
    }
}
