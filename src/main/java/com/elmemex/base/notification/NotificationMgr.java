/*
 * One instance per process keeps the application context and a fallback activity. showPlay
 * rebuilds the whole notification on every call under one fixed id, so each call replaces the
 * last: a tap intent to the bean's activity, and four buttons that each broadcast a command.
 * cancel removes it again.
 */
package com.elmemex.base.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elmemex.base.util.SPUtil;
import com.feisu.greendao.radio.RadioEntity;

import java.util.ArrayList;

/**
 * The play notification. Its buttons broadcast action "radio" (type 0) or "novel" (type 1) with
 * the string extra "extra": play/playNovel, stop, next, pre.
 */
public class NotificationMgr {
    private static final String CHANNEL_ID = "play_notification";
    private static final int NOTIFICATION_ID = 1001;
    private static NotificationMgr instance;
    private Context context;
    private Class<?> cls;

    /** Null until getInstance(Context) has run once. */
    public static NotificationMgr getInstance() {
        return instance;
    }

    public static synchronized NotificationMgr getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationMgr();
        }
        // Every call takes the newest application context, also when the instance already exists.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The activity opened by a tap when a bean names none. */
    public void init(Class<?> cls) {
        this.cls = cls;
    }

    public void showPlay(Context ctx, NotificationBean bean) {
        context = ctx.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again only updates its name, so this runs on every
            // call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW));
        }
        boolean radio = bean.type == 0;
        String action = radio ? "radio" : "novel";
        Intent open = new Intent(context, bean.pendingCls != null ? bean.pendingCls : cls);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TOP with
        // SINGLE_TOP reuses an instance already on top, which then gets onNewIntent.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (radio) {
            // The play screen needs the list being played; its position is RadioConstant.clickPosion.
            open.putExtra("entityList", new ArrayList<>(SPUtil.getInstance().getListData("play", RadioEntity.class)));
        } else if (bean.extras != null) {
            // For a novel these are the bookid and booktitle that NovelHomeActivity reads.
            open.putExtras(bean.extras);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(bean.title)
                .setContentText(bean.content)
                .setLargeIcon(bean.imageBitmap)
                .setOngoing(bean.playing)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, flags()))
                .addAction(android.R.drawable.ic_media_previous, "上一个", command(action, "pre", 1))
                .addAction(bean.playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        bean.playing ? "暂停" : "播放", command(action, radio ? "play" : "playNovel", 2))
                .addAction(android.R.drawable.ic_media_next, "下一个", command(action, "next", 3))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", command(action, "stop", 4));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent command(String action, String extra, int requestCode) {
        Intent intent = new Intent(action);
        intent.putExtra("extra", extra);
        // The codes 1 to 4 keep the buttons apart: their intents differ only in extras, which
        // PendingIntent matching ignores, so with one shared code every button would send the last
        // extra.
        return PendingIntent.getBroadcast(context, requestCode, intent, flags());
    }

    private static int flags() {
        // Android 12 and later require a mutability flag on every PendingIntent.
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * Uses the context from the last getInstance(Context) or showPlay.
     */
    public void cancel() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
