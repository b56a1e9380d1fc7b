// The novel's sleep timer: after the set time it sends PlayService ACTION_STOP, which pauses the novel.
package cn.evnovex.youshengxiaoshuodaquan.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QuitTimer {
    private static final QuitTimer sInstance = new QuitTimer();
    /**
     * Bound to the main looper, so quit always runs on the main thread, whatever thread called
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * context is read when quit runs, so init has to have happened by then.
     */
    private final Runnable quit = () -> PlayService.startCommand(context, "cn.evnovex.youshengxiaoshuodaquan.ACTION_STOP");

    public static QuitTimer get() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start(long milli) {
        // Cancels a pending quit first, so start(30 min) then start(10 min) leaves only the
        // 10-minute one.
        stop();
        handler.postDelayed(quit, milli);
    }

    public void stop() {
        handler.removeCallbacks(quit);
    }
}
