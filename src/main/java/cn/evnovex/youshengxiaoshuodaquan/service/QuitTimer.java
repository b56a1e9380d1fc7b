// The novel's sleep timer as PlayService calls it. Nothing in the app arms it (the mine tab's timer is the radio
// QuitTimer, which stops the shared player, novel included), so it holds no countdown and stop() has nothing to cancel.
package cn.evnovex.youshengxiaoshuodaquan.service;

import android.content.Context;

public class QuitTimer {
    private static final QuitTimer sInstance = new QuitTimer();

    public static QuitTimer get() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public void stop() {
    }
}
