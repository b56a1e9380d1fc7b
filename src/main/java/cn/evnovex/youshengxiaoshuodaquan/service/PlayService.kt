/*
 * Hosts audio playback in a long-running service. On creation it goes foreground on Android 8.0
 * and above, subscribes to EventBus, initialises AudioPlayer and QuitTimer, and registers
 * StatusBarReceiver for "novel" broadcasts. onDestroy undoes the EventBus and receiver
 * registrations. Commands come from two places: startCommand intents, where the stop action pauses
 * playback and stops the quit timer, and an ExitEvent whose flag tears down the players and ends
 * the service. Bound clients reach the instance through PlayBinder.
 */
package cn.evnovex.youshengxiaoshuodaquan.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import cn.evnovex.youshengxiaoshuodaquan.R
import cn.evnovex.youshengxiaoshuodaquan.receiver.StatusBarReceiver
import com.elmemex.base.bean.ExitEvent
import com.elmemex.base.notification.NotificationMgr
import fm.qingting.qtsdk.player.QTPlayerManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayService : Service() {
    private lateinit var receiver: StatusBarReceiver

    /**
     * The same id creates the channel and builds the notification, so the two must match.
     */
    val CHANNEL_ID_STRING = "play_service"
    companion object {
        private var TAG = "Service"

        @JvmStatic
        fun startCommand(context: Context, action: String) {
            val intent = Intent(context, PlayService::class.java)
            intent.action = action
            context.startService(intent)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // Each bind returns a new binder, and getService hands back this same service instance.
        return PlayBinder()
    }

    inner class PlayBinder : Binder() {
        fun getService(): PlayService {
            return this@PlayService
        }
    }

    override fun onCreate() {
        super.onCreate()
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        //Android 8.0 及以上以前台服务运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: String = getString(R.string.app_name)
            // Low importance makes the channel appear without sound.
            val importance = NotificationManager.IMPORTANCE_LOW

            val mChannel = NotificationChannel(CHANNEL_ID_STRING, name, importance)
            notificationManager.createNotificationChannel(mChannel)

            val notification = Notification.Builder(applicationContext, CHANNEL_ID_STRING).build()

            startForeground(2, notification)
        }

        Log.i(TAG, "onCreate: " + this.javaClass.simpleName)
        // receiveExit only receives events after this registration, and onDestroy must unregister
        // to match it.
        EventBus.getDefault().register(this)
        AudioPlayer.get().init(this)
        QuitTimer.get().init(this)
        receiver = StatusBarReceiver()
        val filter = IntentFilter()
        filter.addAction("novel")
        // The instance is kept in the lateinit field so onDestroy unregisters the same receiver.
        // If onDestroy ran before this line, that access would throw.
        registerReceiver(receiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null) {
            // Only the stop action does anything; every other action falls through to the empty
            // branch.
            when (intent.action) {
                "cn.evnovex.youshengxiaoshuodaquan.ACTION_STOP" -> stop()
                else -> {
                }
            }
        }
        // START_NOT_STICKY means the system does not restart the service after a kill unless a new
        // intent arrives.
        return START_NOT_STICKY
    }

    private fun stop() {
        // Playback is paused, not released, so it can resume later.
        QTAudioPlayer.instance.pause()
        QuitTimer.get().stop()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveExit(event: ExitEvent) {
        // An event with a false flag is ignored.
        if (event.boolean){
            NotificationMgr.getInstance()?.cancel()
            AudioPlayer.get().onDestory()
            QTPlayerManager.release()
            // stopSelf leads to onDestroy, which drops the EventBus and receiver registrations.
            stopSelf()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unregisterReceiver(receiver)
    }
}
