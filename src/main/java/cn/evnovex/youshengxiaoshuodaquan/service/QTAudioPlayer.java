// The novel player: plays one book's programs through the QingTing player and shows the "novel" play notification.
package cn.evnovex.youshengxiaoshuodaquan.service;

import android.content.Context;
import android.os.Bundle;

import cn.evnovex.youshengxiaoshuodaquan.ui.NovelHomeActivity;
import com.elmemex.base.bean.StopRadioEvent;
import com.elmemex.base.notification.NotificationBean;
import com.elmemex.base.notification.NotificationMgr;
import com.elvitor.module.radio.bean.qt.MediaBean;

import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.player.QTPlayer;
import fm.qingting.qtsdk.player.QTPlayerManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One process-wide player for a book: play(...) stores the book and calls playAt, and every
 * command reaches the shared QTPlayer through withPlayer, whose callback runs later, once the
 * connection is made.
 */
public class QTAudioPlayer {
    /** The player while it holds a book; null before one is played and after it is dropped. */
    public static QTAudioPlayer INSTANCE;
    public static final QTAudioPlayer instance = new QTAudioPlayer();

    /**
     * An own copy, refilled by play(...) and emptied by reset; withPlayer runs nothing while it is
     * empty.
     */
    private final List<MediaBean.DataBean> programs = new ArrayList<>();
    private int channelId;
    private String bookTitle;
    private int position;

    private interface PlayerAction {
        void run(QTPlayer player);
    }

    private QTAudioPlayer() {
    }

    /** Takes the programs of a book (an on-demand channel) and plays the one at position. */
    public void play(int channelId, String bookTitle, List<MediaBean.DataBean> programs, int position) {
        // position must be a valid index into programs, since the connected callback reads
        // programs.get(position).
        this.channelId = channelId;
        this.bookTitle = bookTitle;
        this.programs.clear();
        this.programs.addAll(programs);
        INSTANCE = this;
        playAt(position);
    }

    /** Resumes a paused program, otherwise plays the current one from its start. */
    public void play() {
        withPlayer(player -> {
            // Only PAUSE resumes in place; any other state prepares the current program again from
            // its start.
            if (player.getPlaybackState() == PlaybackState.PAUSE) {
                player.play();
                showNotification(true);
            } else {
                playAt(position);
            }
        });
    }

    public void pause() {
        withPlayer(player -> {
            player.pause();
            showNotification(false);
        });
    }

    public void next() {
        // Stops at the end: with 5 programs at position 4, 5 < 5 fails and nothing plays.
        if (position + 1 < programs.size()) playAt(position + 1);
    }

    public void previous() {
        // At position 0 nothing happens.
        if (position > 0) playAt(position - 1);
    }

    /** Drops the book, so the novel commands no longer act on the shared player. */
    public void reset() {
        // channelId, bookTitle and position stay set, but with the list empty withPlayer skips
        // every action until play(...) brings a new book.
        programs.clear();
        INSTANCE = null;
    }

    private void playAt(int index) {
        // The callback reads this field, not index, so it prepares whatever position holds when
        // the player connects.
        position = index;
        // Posted before the player is asked for, so the radio's stop runs first.
        EventBus.getDefault().post(new StopRadioEvent(0));
        withPlayer(player -> {
            player.prepare(channelId, programs.get(position).getId());
            showNotification(true);
        });
    }

    private void withPlayer(PlayerAction action) {
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            @Override
            public void onConnected(QTPlayer player) {
                // Checked on connection, as reset may have emptied the list after the request was
                // made.
                if (!programs.isEmpty()) action.run(player);
            }

            @Override
            public void onFair(QTException e) {
                // On a failed connection the stack trace is printed and the command is dropped.
                e.printStackTrace();
            }

            @Override
            public void onDisconnected() {
            }
        });
    }

    private void showNotification(boolean playing) {
        Context context = AudioPlayer.get().getContext();
        // There is no context before AudioPlayer.init or after onDestory, so no notification is
        // shown then.
        if (context == null) return;
        NotificationBean bean = new NotificationBean(programs.get(position).getTitle());
        bean.content = bookTitle;
        bean.setPendingCls(NovelHomeActivity.class);
        bean.extras = new Bundle();
        bean.extras.putInt("bookid", channelId);
        bean.extras.putString("booktitle", bookTitle);
        bean.setPlaying(playing);
        // Type 1 makes NotificationMgr send "novel" button broadcasts and pass the bookid and
        // booktitle extras to NovelHomeActivity on a tap.
        bean.type = 1;
        NotificationMgr.getInstance(context).showPlay(context, bean);
    }
}
