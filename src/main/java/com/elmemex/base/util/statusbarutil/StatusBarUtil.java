/*
 * Sets the status bar colour and icon shade and lays the activity's content under the bar; the
 * immersive variant is the transparent case.
 */
package com.elmemex.base.util.statusbarutil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Transparent status bar drawn over the content; dark icons when fontIconDark (API 23+). */
    public static void setImmersiveStatusBar(Activity activity, boolean fontIconDark) {
        setStatusBar(activity, Color.TRANSPARENT, fontIconDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /** Lays the content under a status bar of the given colour. */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and the system-bar-backgrounds
        // flag is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // This replaces the decor view's whole set of system UI flags, so any flags set earlier
        // are cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
