/*
 * Long-lived service behind radio playback. It goes to the foreground on Android O and later, sets
 * up QuitTimer with its main-thread handler, initialises the media session and notification
 * helpers, and listens for the "radio" broadcast and for ExitEvent. Bound clients get the service
 * itself through PlayBinder, and onDestroy undoes both registrations made in onCreate.
 */
package com.elvitor.module.radio.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder

import com.elmemex.base.bean.ExitEvent
import com.elmemex.base.notification.NotificationMgr
import com.elmemex.base.util.lg
import com.elvitor.module.radio.R
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RadioService : Service() {
    private lateinit var receiver: StatusBarReceiver

    /**
     * Created with the service, which Android constructs on the main thread, so QuitTimer's
     * runnable and callbacks run there.
     */
    private val mHandler = Handler()
    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
            val notification = Notification.Builder(applicationContext, CHANNEL_ID_STRING).build()
            // Uses notification id 1 with an empty notification on the low-importance channel; on
            // older versions the service is not moved to the foreground.
            startForeground(1, notification)
        }
        lg("onCreate RadioService")
        QuitTimer.init(this, mHandler, object : EventCallback<Long> {
            override fun onEvent(time: Long) {
                lg("QuitTimer time==$time")
            }
        })

        MediaSessionManager.get().init(this)
        receiver = StatusBarReceiver()
        val filter = IntentFilter()
        filter.addAction("radio")
        registerReceiver(receiver, filter)

        NotificationMgr.getInstance(this).init(RadioHomeMvpActivity::class.java)

        EventBus.getDefault().register(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return PlayBinder()
    }

    inner class PlayBinder : Binder() {
        val service: RadioService
            get() = this@RadioService
    }

    /**
     * The same id is used to create the channel and to build the foreground notification.
     */
    val CHANNEL_ID_STRING = "radio_service"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveExit(event: ExitEvent) {
        // Only a true flag stops the service; a false ExitEvent is ignored.
        if (event.boolean) {
            NotificationMgr.getInstance()?.cancel()
            stopSelf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        EventBus.getDefault().unregister(this)
    }

}
