/*
 * Handles the broadcasts sent by the playback notification's buttons and turns them into radio
 * player actions. onReceive reloads the saved playlist and index from SPUtil, connects to
 * QTPlayerManager, then branches on the "extra" string: play/pause toggle, stop, next or previous.
 * When BaseApplication says PlayMvpActivity is running, the receiver posts StopRadioEvent codes
 * through EventBus. Otherwise it updates and saves the index, prepares the player, refreshes
 * MediaSessionManager and rebuilds the notification. sendNotification builds that notification on
 * a coroutine, since it must fetch cover art first.
 */
package com.elvitor.module.radio.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.RadioConstant
import com.elmemex.base.bean.StopRadioEvent
import com.elmemex.base.notification.NotificationBean
import com.elmemex.base.notification.NotificationMgr
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.NetworkUtils
import com.elmemex.base.util.SPUtil
import com.elvitor.module.radio.R
import com.elvitor.module.radio.ui.activity.PlayMvpActivity
import fm.qingting.player.controller.PlaybackState
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ExecutionException

class StatusBarReceiver : BroadcastReceiver() {
    lateinit var mContext : Context
    lateinit var entityList: List<RadioEntity>
    /**
     * Index into entityList; -1 means no channel. It is overwritten from the stored "which" value
     * on every "radio" broadcast.
     */
    var which = -1
    override fun onReceive(context: Context, intent: Intent?) {
        // The application context is kept because sendNotification still uses it inside a
        // coroutine after onReceive has returned.
        mContext = context.applicationContext
        if(intent != null && !TextUtils.isEmpty(intent.action)){
            if(TextUtils.equals(intent.action, "radio")){
                val extra = intent.getStringExtra("extra")
                entityList = SPUtil.getInstance().getListData("play", RadioEntity::class.java)
                which = SPUtil.getInstance().getInt("which",-1)
                LogUtils.e("StatusBarReceiver extra=="+extra+",entity=="+entityList)
                // An empty saved list or a stored index of -1 means nothing was played yet, so the
                // broadcast is ignored.
                if (entityList.size > 0 && which >= 0) {
                    QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
                        override fun onConnected(player: QTPlayer) {
                            if (TextUtils.equals(extra,"play")) {
                              // Only the PLAYING state pauses. Any other state re-prepares the
                              // stored channel by its id, so playback restarts on that entity
                              // rather than resuming.
                              if(player.playbackState == PlaybackState.PLAYING){
                                  LogUtils.e("StatusBarReceiver pause")
                                  player.pause()
                                  if (BaseApplication.isPlayMvpActivityRunning){
                                      // Codes posted to the activity are 2 after pause, 1 after
                                      // play, 0 on stop, 100 for next and -100 for previous.
                                      EventBus.getDefault().post(StopRadioEvent(2))
                                  }else{
                                      sendNotification(false)
                                  }
                              }else{
                                  LogUtils.e("StatusBarReceiver play")
                                  player.prepare(entityList[which].id.toInt())
                                  if (BaseApplication.isPlayMvpActivityRunning){
                                      EventBus.getDefault().post(StopRadioEvent(1))
                                  }else{
                                      sendNotification(true)
                                  }
                              }
                            } else if (TextUtils.equals(extra,"stop")) {
                                // Stop always posts code 0, whether or not the activity is
                                // running, and updates no notification.
                                player.stop()
                                EventBus.getDefault().post(StopRadioEvent(0))
                            } else if (TextUtils.equals(extra,"next")) {
                                if (BaseApplication.isPlayMvpActivityRunning){
                                    EventBus.getDefault().post(StopRadioEvent(100))
                                }else{
                                    // With 3 entries and which = 1, which becomes 2, is saved and
                                    // that channel is prepared. With which = 2 it becomes 3, is
                                    // clamped back to 2, and the method returns with nothing saved
                                    // or played.
                                    which++
                                    if (which >= entityList.size) {
                                        which = entityList.size - 1
                                        return
                                    }
                                    // Both the shared constant and the stored preference are
                                    // updated, so the next broadcast reads the new index.
                                    RadioConstant.clickPosion = which
                                    SPUtil.getInstance().putInt("which",which)
                                    sendNotification(true)
                                    player.prepare(entityList[which].id.toInt())
                                    // The media session is refreshed only when a manager instance
                                    // exists.
                                    MediaSessionManager.get()?.let {
                                        MediaSessionManager.get().updatePlaybackState()
                                        MediaSessionManager.get().updateMetaData(entityList[which])
                                    }
                                }
                            } else if (TextUtils.equals(extra,"pre")) {
                                if (BaseApplication.isPlayMvpActivityRunning){
                                    EventBus.getDefault().post(StopRadioEvent(-100))
                                }else{
                                    // Mirrors the next branch. At which = 0 it drops to -1, is
                                    // reset to 0 and returns with no change.
                                    which--
                                    if (which < 0) {
                                        which = 0
                                        return
                                    }
                                    RadioConstant.clickPosion = which
                                    SPUtil.getInstance().putInt("which",which)
                                    sendNotification(true)
                                    player.prepare(entityList[which].id.toInt())
                                    MediaSessionManager.get()?.let {
                                        MediaSessionManager.get().updatePlaybackState()
                                        MediaSessionManager.get().updateMetaData(entityList[which])
                                    }
                                }

                            }
                        }

                        // Disconnects and connection failures are ignored, so the button press
                        // simply has no effect.
                        override fun onDisconnected() {

                        }

                        override fun onFair(exception: QTException) {

                        }

                    })
                }
            }

        }

    }

    /**
     * isPlaying is true after play, next and previous, and false after pause. Nothing is shown
     * while the network is unavailable.
     */
    private fun sendNotification(isPlaying : Boolean) {
        if (NetworkUtils.isAvailable(mContext)){
            // Read now: a later broadcast changes entityList and which while the cover loads.
            val entity = entityList[which]
            GlobalScope.launch {
                // Load the cover off the main thread, falling back to a bundled image on network errors
                val bitmap = withContext(Dispatchers.Default){
                    try {
                        // Target.SIZE_ORIGINAL asks for the full-size bitmap, and get() blocks
                        // until it loads. The large thumbnail is used unless it is empty, in which
                        // case the small one is used.
                        Glide.with(mContext)
                            .load(if (TextUtils.isEmpty(entity.large_thumb))entity.small_thumb else entity.large_thumb)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    } catch (e: ExecutionException){
                        BitmapFactory.decodeResource(mContext.resources, R.mipmap.radio_hot)
                    }
                }

                // The bean carries the title, description, cover and playing flag. It is handed to
                // NotificationMgr, and the call is skipped if getInstance() returns null.
                val bean = NotificationBean(entity.title)
                bean.imageBitmap = bitmap
                bean.content = entity.description
                bean.pendingCls = PlayMvpActivity::class.java
                bean.playing = isPlaying
                bean.type = 0
                NotificationMgr.getInstance()?.showPlay(mContext, bean)
            }

        }
    }
}
