/*
 * Listens for screen and system-dialog broadcasts. When the screen turns on while the radio is
 * playing from the play screen, it opens ScreenOfRadioActivity with the saved playlist. The
 * receiver is registered in onCreate and unregistered in onDestroy. Once the shared status flag is
 * "stop", the next broadcast of any kind makes the service stop itself instead of handling the
 * event.
 */
package com.elvitor.module.radio.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.text.TextUtils

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.RadioConstant
import com.elmemex.base.util.FinishActivityManager
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.SPUtil
import com.elvitor.module.radio.ui.activity.ScreenOfRadioActivity

import fm.qingting.player.controller.PlaybackState
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager

import java.io.Serializable

class LockRadioService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    internal var receiver: BroadcastReceiver? = null
    override fun onCreate() {
        // Each new instance resets the flag, so a "stop" set before this service was created does
        // not carry over.
        status = "default"
        //注册广播
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                LogUtils.e("LockService:status:" + status)
                // The stop check runs before the intent is inspected, so even a null intent stops
                // the service in this state.
                if (status == "stop") {
                    stopSelf()
                    LogUtils.e("LockService:stopSelf")
                } else {
                    if (intent == null || TextUtils.isEmpty(intent.action)) {
                        LogUtils.e("LockService  " +
                                "intent == null|| TextUtils.isEmpty(intent.getAction())")
                        return
                    }
                    if (intent.action == Intent.ACTION_SCREEN_OFF) {

                    } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                        QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
                            override fun onDisconnected() {

                            }

                            override fun onFair(e: QTException) {

                            }

                            override fun onConnected(qtPlayer: QTPlayer) {
                                // Both conditions must hold: the player is actively playing, and
                                // the last recorded playback activity is PlayMvpActivity. Any
                                // other state, or a failed connection, opens nothing.
                                if (qtPlayer.playbackState == PlaybackState.PLAYING && TextUtils.equals("PlayMvpActivity", BaseApplication.lastRunPlayActivity)) {
                                    val listData = SPUtil.getInstance().getListData("play", RadioEntity::class.java)
                                    // The saved position defaults to -1 when nothing was stored
                                    // under "which".
                                    RadioConstant.clickPosion = SPUtil.getInstance().getInt("which", -1)
                                    LogUtils.e("当前正在播放。。去往锁屏页面")

                                    //开启
                                    val intent = Intent(this@LockRadioService, ScreenOfRadioActivity::class.java)
                                    // Needed because the activity is started from a service
                                    // context, which has no task of its own.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    intent.putExtra("entityList", listData as Serializable)
                                    this@LockRadioService.startActivity(intent)
                                }
                            }

                        })
                        LogUtils.e("屏幕亮屏广播 :ACTION_SCREEN_ON")
                    } else if (intent.action == Intent.ACTION_USER_PRESENT) {
                        LogUtils.e("屏幕解锁广播 :ACTION_USER_PRESENT")
                    } else if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                        // Closes any open ScreenOfRadioActivity when the system closes its
                        // dialogs.
                        FinishActivityManager.getManager().finishActivity(ScreenOfRadioActivity::class.java)
                        LogUtils.e("ACTION_CLOSE_SYSTEM_DIALOGS")
                    }
                }
            }


        }
        // 屏幕灭屏广播
        //屏幕亮屏广播
        //屏幕解锁广播
        //当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        registerReceiver(receiver, filter)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        LogUtils.e("MyServiceService Start")

        // Not sticky: if the process is killed, the system does not recreate the service until it
        // is started again.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    companion object {
        /**
         * Shared across instances and read on every broadcast; the only value the code here acts
         * on is "stop".
         */
        var status = "default"
    }

}
