/*
 * Lays content under the status bar and keeps its icons light.
 */
package com.elvitor.module.radio.utils.statusbar

import android.app.Activity
import android.graphics.Color
import com.elmemex.base.util.statusbarutil.StatusBarUtil

object Eyes {
    /** Content under the status bar: transparent when hideStatusBarBackground, else lightly shaded. */
    fun translucentStatusBar(activity: Activity, hideStatusBarBackground: Boolean) {
        // 0x33000000 is black at alpha 0x33, about 20% opacity.
        StatusBarUtil.setStatusBar(activity, if (hideStatusBarBackground) Color.TRANSPARENT else 0x33000000, false)
    }
}
