/*
 * Process-wide sleep timer that counts down on a Handler in one-second steps and reports the
 * remaining time to a callback. At zero, it releases the QingTing player if the player is not idle
 * and posts StopRadioEvent. init must run before start or stop, because both dereference the
 * handler with !!.
 */
package com.elvitor.module.radio.service

import android.os.Handler

import com.elmemex.base.bean.StopRadioEvent

import fm.qingting.player.controller.PlaybackState
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager

import org.greenrobot.eventbus.EventBus

object QuitTimer {

    private var mPlayService: RadioService? = null
    private var mHandler: Handler? = null
    private var mTimerRemain: Long = 0
    private var mTimerCallback: EventCallback<Long>? = null

    fun init(playService: RadioService, handler: Handler, timerCallback: EventCallback<Long>) {
        mPlayService = playService
        mHandler = handler
        mTimerCallback = timerCallback
    }

    /**
     * 开启定时器
     * 计时的单位应为毫秒
     */
    fun start(milli: Long) {
        // Cancels any countdown in progress, so calling start again restarts from the new value.
        stop()
        if (milli > 0) {
            // The extra second is used up by the immediate first run, so start(5000) reports 5000,
            // 4000, 3000, 2000 and 1000 one second apart, then stops playback one second after the
            // last report.
            mTimerRemain = milli + 1000L
            mHandler!!.post(mQuitRunnable)
        } else {
            mTimerRemain = 0
            mTimerCallback!!.onEvent(mTimerRemain)
        }
    }

    /**
     * 停止定时器
     */
    fun stop() {
        mHandler!!.removeCallbacks(mQuitRunnable)
    }

    // 每隔一秒, mTimerRemain减去1000, 在此判断计时是否已完成, 执行相应的操作或事件
    private val mQuitRunnable = object : Runnable {

        override fun run() {
            mTimerRemain -= 1000
            if (mTimerRemain > 0) {
                mTimerCallback!!.onEvent(mTimerRemain)
                mHandler!!.postDelayed(this, 1000)
            } else {
                QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
                    override fun onDisconnected() {
                    }

                    override fun onFair(e: QTException) {
                    }

                    override fun onConnected(player: QTPlayer) {
                        if (player.playbackState != PlaybackState.IDLE) {
                            player.release()
                            EventBus.getDefault().post(StopRadioEvent(0))
                        }
                    }
                })
            }
        }
    }
}
