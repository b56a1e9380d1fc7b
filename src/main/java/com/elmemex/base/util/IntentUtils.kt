package com.elmemex.base.util

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.elmemex.base.BaseApplication
import java.io.Serializable

object IntentUtils {

    /** Opens the ARouter route [path]; extras may be String, Boolean, Int, Long or Serializable. */
    @JvmStatic
    @JvmOverloads
    fun toActivity(path: String, extras: Map<String, Any?> = emptyMap()) {
        val postcard = ARouter.getInstance().build(path)
        for ((key, value) in extras) {
            when (value) {
                is String -> postcard.withString(key, value)
                is Boolean -> postcard.withBoolean(key, value)
                is Int -> postcard.withInt(key, value)
                is Long -> postcard.withLong(key, value)
                is Serializable -> postcard.withSerializable(key, value)
            }
        }
        postcard.greenChannel().navigation(BaseApplication.instance)
    }

    @JvmStatic
    fun toActivity(context: Context, cls: Class<*>, extras: Map<String, Any?>) {
        val intent = Intent(context, cls)
        for ((key, value) in extras) {
            when (value) {
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        context.startActivity(intent)
    }
}
