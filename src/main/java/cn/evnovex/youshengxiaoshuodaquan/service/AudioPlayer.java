// The novel player's service side: keeps PlayService's context for the play notification and drops the book
// when the radio starts playing or the service tears down.
package cn.evnovex.youshengxiaoshuodaquan.service;

import android.content.Context;

import com.elmemex.base.bean.StopNovelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One eager instance holds the application context that QTAudioPlayer.showNotification reads; init
 * must run before a notification can show, and onDestory clears the context again.
 */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();
    private Context context;

    public static AudioPlayer get() {
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept, so this instance, which lives as long as the process,
        // holds no service or activity.
        this.context = context.getApplicationContext();
        // PlayService can be created again without onDestory having run.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public Context getContext() {
        return context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopNovel(StopNovelEvent event) {
        // A false flag leaves the novel untouched; true drops the book, after which the novel
        // commands do nothing.
        if (event.getBoolean()) QTAudioPlayer.instance.reset();
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
        QTAudioPlayer.instance.reset();
        context = null;
    }
}
