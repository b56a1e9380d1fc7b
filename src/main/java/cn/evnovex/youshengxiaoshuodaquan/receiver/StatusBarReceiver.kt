/*
 * Turns "novel" broadcasts into playback commands for the audio player. The command is read from
 * the "extra" string. Nothing happens until QTPlayerManager.obtainPlayer reports a connected
 * player. Then the extra picks one branch: toggle play or pause from the current state, stop,
 * next, or previous. PlayService registers this receiver in code for the "novel" action.
 */
package cn.evnovex.youshengxiaoshuodaquan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.evnovex.youshengxiaoshuodaquan.service.QTAudioPlayer
import com.elmemex.base.util.LogUtils
import fm.qingting.player.controller.PlaybackState
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager

class StatusBarReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Broadcasts with no intent or an empty action are dropped at once.
        if (intent == null || TextUtils.isEmpty(intent.action)) {
            return
        }
        // Any action other than "novel" is ignored, even though PlayService's filter only lets
        // "novel" through.
        if (TextUtils.equals(intent.action, "novel")) {
            val extra = intent.getStringExtra("extra")
            LogUtils.e("StatusBarReceiver extra==$extra")
            // A missing or empty extra returns without connecting to the player at all.
            if (!TextUtils.isEmpty(extra)) {
                // Commands run only in onConnected, so they take effect after the player
                // connection exists. An extra that matches none of the four values connects but
                // does nothing.
                QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
                    override fun onConnected(qtPlayer: QTPlayer) {
                        if (TextUtils.equals(extra, "playNovel")) {
                            // PLAYING pauses and every other state plays. If
                            // QTAudioPlayer.INSTANCE is null, the ?. call skips the command.
                            if (qtPlayer.playbackState == PlaybackState.PLAYING) {
                                LogUtils.e("StatusBarReceiver novel pause")
                                QTAudioPlayer.INSTANCE?.pause()
                            } else {
                                LogUtils.e("StatusBarReceiver novel play")
                                QTAudioPlayer.INSTANCE?.play()
                            }
                        } else if (TextUtils.equals(extra, "stop")) {
                            LogUtils.e("StatusBarReceiver novel stop")
                            // Stop goes straight to the connected QTPlayer, not through
                            // QTAudioPlayer.
                            qtPlayer.stop()
                        } else if (TextUtils.equals(extra, "next")) {
                            LogUtils.e("StatusBarReceiver novel next")
                            QTAudioPlayer.INSTANCE?.next()
                        } else if (TextUtils.equals(extra, "pre")) {
                            LogUtils.e("StatusBarReceiver novel pre")
                            QTAudioPlayer.INSTANCE?.previous()
                        }
                    }

                    // Failure and disconnect callbacks are empty, so the command is silently lost.
                    override fun onFair(e: QTException) {}
                    override fun onDisconnected() {}
                })
            }
        }
    }
}
