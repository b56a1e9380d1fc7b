/*
 * Filled by the caller and read by NotificationMgr.showPlay: playing picks the pause or play
 * button and keeps the notification ongoing, and extras reach the opened activity only for type 1.
 */
package com.elmemex.base.notification;

import android.graphics.Bitmap;
import android.os.Bundle;

/** What the play notification shows; type 0 radio, 1 novel. */
public class NotificationBean {
    public String title;
    public String content;
    public Bitmap imageBitmap;
    /** The activity opened by tapping the notification, with its extras. */
    public Class<?> pendingCls;
    public Bundle extras;
    public boolean playing;
    public int type;

    public NotificationBean(String title) {
        this.title = title;
    }

    public void setPendingCls(Class<?> pendingCls) {
        this.pendingCls = pendingCls;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
