/*
 * A lock-screen radio player: shown over the keyguard, it takes a list of radio entities from the
 * launching intent, picks the entry at the shared click position, connects to the QingTing player
 * and prepares that entry. Previous and next step through the list, keep the shared and persisted
 * index in step, prepare the player again and broadcast a "radio" intent. Play and pause are
 * chosen from the player's current state. A clock is drawn at once and redrawn on each time tick
 * by a receiver that is registered while the view is built and unregistered in onDestroy. EventBus
 * status codes drive the same controls.
 */
package com.elvitor.module.radio.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.RadioConstant
import com.elmemex.base.bean.StopRadioEvent
import com.elmemex.base.notification.NotificationMgr
import com.elmemex.base.util.FinishActivityManager
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.lg
import com.elmemex.base.util.toast
import com.elvitor.module.radio.R
import com.elvitor.module.radio.service.MediaSessionManager
import com.elvitor.module.radio.utils.DateUtils
import com.elvitor.module.radio.utils.statusbar.Eyes
import com.elvitor.module.radio.widget.SlideRightViewDragHelper

import fm.qingting.player.controller.PlaybackState
import fm.qingting.player.exception.PlaybackException
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager
import fm.qingting.qtsdk.player.listener.QTPlaybackListener

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_screen_off_radio.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Finishes when the close icon is tapped or the parent view is slid right. The back key is
 * ignored.
 */
class ScreenOfRadioActivity : AppCompatActivity(), View.OnClickListener {

    private var mAnimation: AnimationDrawable? = null

    private var entity: RadioEntity? = null
    private var entityList: List<RadioEntity>? = null

    /**
     * Index of the current entry in entityList. Next and prev keep it within 0 until mtotalNum.
     */
    private var mclickPosition: Int = 0
    private var mtotalNum: Int = 0


    private var mLastProgress: Int = 0
    /**
     * Lets the first PLAYING state mark the play button selected. Later PLAYING states leave the
     * button alone.
     */
    private var needDismiss: Boolean = true


    /**
     * The window feature and the show-when-locked flag are set before setContentView. initView
     * runs before initData because initData reads entity and entityList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        setContentView(R.layout.activity_screen_off_radio)
        iv_play?.isSelected = true
        Eyes.translucentStatusBar(this@ScreenOfRadioActivity, false)
        initView()
        initData()
        sbProgress?.visibility = View.GONE
        tv_current_time?.visibility = View.GONE

        LogUtils.e("ScreenOffActivity:onCreate")
        BaseApplication.isScreenOff = true
        // These flags are set back to false in onDestroy.
        BaseApplication.isScreenOfRadioActivityRunning = true
        FinishActivityManager.getManager().addActivity(this@ScreenOfRadioActivity)

    }

    private fun initView() {
        // Needs an "entityList" extra. RadioConstant.clickPosion must be a valid index into it, or
        // the lookup below throws.
        entityList = intent.getSerializableExtra("entityList") as List<RadioEntity>
        mclickPosition = RadioConstant.clickPosion
        entity = entityList!![mclickPosition]
        mtotalNum = entityList!!.size


        // Example: position 0 in a list of 3 disables previous and leaves next enabled.
        checkPlayButton(mclickPosition, mtotalNum)

        // initData later replaces this with the description. Next and prev put the title back.
        title_tv.text = entity!!.title

        // Registers the time-tick receiver that onDestroy unregisters.
        updateTimeView()

        radio_screen_parent_slideview.setOnReleasedListener(object : SlideRightViewDragHelper.OnReleasedListener {
            override fun onReleased() {
                LogUtils.e("onReleased")
                finish()

            }
        })
        setAnim()
    }

    /**
     * Saves the list, the current index and a replay flag through SPUtil before the player is
     * connected.
     */
    fun initData() {
        //设置播放列表
        SPUtil.getInstance().putListData("play", entityList)
        //设置当前播放的序列
        SPUtil.getInstance().putInt("which", mclickPosition)
        //重启是否要重播
        SPUtil.getInstance().setPlayRecord(true)

        title_tv?.text = entity!!.description

        // 上一首
        iv_prev?.setOnClickListener(this)
        iv_play?.setOnClickListener(this)
        // 下一首
        iv_next?.setOnClickListener(this)
        close_iv.setOnClickListener(this)

        // In onConnected the listener is added before prepare, so state changes that prepare
        // causes reach playbackListener. Until this callback runs, mPlayer stays null.
        QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
            override fun onConnected(player: QTPlayer) {
                player.release()
                player.addPlaybackListener(playbackListener)

                mPlayer = player
                player.prepare(entity!!.id.toInt())
            }

            // Shows the exception message as a toast, or its toString when the message is null.
            override fun onFair(e: QTException) {

                e.printStackTrace()
                toast(e.message ?: e.toString())
            }

            override fun onDisconnected() {


            }
        })

    }

    private var mPlayer: QTPlayer? = null
    /**
     * Sets the icons and enabled state of the prev and next buttons from the position. An empty
     * list leaves the buttons as they are.
     */
    private fun checkPlayButton(clickPosition: Int, totalNum: Int) {

        if (totalNum <= 0) {
            return
        }

        // A single entry disables both buttons. The first of several disables only previous.
        if (clickPosition == 0) {

            if (totalNum == 1) {
                iv_prev?.setImageResource(R.drawable.previous_black)
                iv_next?.setImageResource(R.drawable.next_black)
                iv_prev?.setEnabled(false)
                iv_next?.setEnabled(false)
            } else {
                iv_prev?.setImageResource(R.drawable.previous_black)
                iv_next?.setImageResource(R.drawable.next_white)
                iv_prev?.setEnabled(false)
                iv_next?.setEnabled(true)
            }

        } else if (totalNum == clickPosition + 1) {

            iv_prev?.setImageResource(R.drawable.previous_white)
            iv_next?.setImageResource(R.drawable.next_black)
            iv_prev?.setEnabled(true)
            iv_next?.setEnabled(false)
        } else {
            iv_prev?.setImageResource(R.drawable.previous_white)
            iv_next?.setImageResource(R.drawable.next_white)
            iv_prev?.setEnabled(true)
            iv_next.setEnabled(true)

        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //上一首
            R.id.iv_prev -> prev()
        //播放、暂停
            R.id.iv_play -> {

                // Does nothing while mPlayer is null, that is, before the player has connected.
                val playbackState = mPlayer?.getPlaybackState()

                playbackState?.apply {

                    when (this) {
                        // Buffering counts as playing, so a tap pauses it. Any state not listed
                        // here is ignored.
                        PlaybackState.PLAYING, PlaybackState.BUFFERING -> {
                            pause()
                        }
                        PlaybackState.PAUSE, PlaybackState.IDLE, PlaybackState.ENDED -> {
                            start()
                        }
                    }

                }

            }
        //下一首
            R.id.iv_next -> next()
            R.id.close_iv -> {
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Only state changes are handled. Progress, errors and URL failures are ignored.
     */
    private var playbackListener: QTPlaybackListener = object : QTPlaybackListener {

        override fun onPlaybackStateChanged(playbackState: PlaybackState) {
            this@ScreenOfRadioActivity.lg("onPlaybackStateChanged playbackState==${playbackState}")
            if (playbackState == PlaybackState.PLAYING && needDismiss) {
                needDismiss = false
                iv_play?.isSelected = true

            }
        }

        override fun onPlaybackProgressChanged(currentPositionMS: Long, bufferedPositionMS: Long, durationMS: Long) {
        }

        override fun onPlayerError(error: PlaybackException) {

        }

        override fun onPrepareUrlFail(e: QTException?) {
        }
    }

    /**
     * Marks the button as playing and broadcasts "radio" with extra "play". The media session gets
     * its state and the current entity's metadata when a manager exists.
     */
    private fun start() {
        iv_play?.isSelected = true
        val intent = Intent("radio")
        intent.putExtra("extra", "play")
        sendBroadcast(intent)


        if (MediaSessionManager.get() != null) {
            MediaSessionManager.get().updatePlaybackState()
            MediaSessionManager.get().updateMetaData(entity)

        }


    }

    /**
     * Sends the same "play" extra as start. Only the media session's playback state is updated,
     * not its metadata.
     */
    private fun pause() {
        iv_play?.isSelected = false
        val intent = Intent("radio")
        intent.putExtra("extra", "play")
        sendBroadcast(intent)
        if (MediaSessionManager.get() != null) {
            MediaSessionManager.get()?.updatePlaybackState()
        }
    }

    /**
     * Increment first, then clamp. Example: 3 entries at index 2 become 3, which is set back to 2,
     * and the method returns with nothing changed.
     */
    private fun next() {
        mclickPosition++
        if (mclickPosition >= mtotalNum) {
            mclickPosition = mtotalNum - 1
            return
        }

        // The shared index and the persisted "which" value are both kept in step with the new
        // position.
        RadioConstant.clickPosion = mclickPosition
        SPUtil.getInstance().putInt("which", mclickPosition)

        checkPlayButton(mclickPosition, mtotalNum)


        entity = entityList?.get(mclickPosition)
        iv_play?.isSelected = true

        title_tv?.text = entity!!.title
        mPlayer?.prepare(entity!!.id.toInt())
        val intent = Intent("radio")
        intent.putExtra("extra", "next")
        sendBroadcast(intent)
    }

    /**
     * Same as next, mirrored. Index 0 becomes -1, is reset to 0 and returns. The broadcast extra
     * is "pre".
     */
    private fun prev() {

        mclickPosition--
        if (mclickPosition < 0) {
            mclickPosition = 0
            return
        }

        RadioConstant.clickPosion = mclickPosition
        SPUtil.getInstance().putInt("which", mclickPosition)

        checkPlayButton(mclickPosition, mtotalNum)

        entity = entityList?.get(mclickPosition)
        iv_play?.isSelected = true

        title_tv?.text = entity!!.title
        mPlayer?.prepare(entity!!.id.toInt())
        val intent = Intent("radio")
        intent.putExtra("extra", "pre")
        sendBroadcast(intent)

    }


    /**
     * Sets isFromStart before super and onPause clears it. The play button is forced to selected
     * whatever the player's state.
     */
    override fun onResume() {
        BaseApplication.isFromStart = true
        super.onResume()
        iv_play?.isSelected = true
    }

    override fun onPause() {
        BaseApplication.isFromStart = false
        super.onPause()
    }

    /**
     * Removes the listener and the time receiver that initData and updateTimeView attached.
     */
    override fun onDestroy() {
        super.onDestroy()

        LogUtils.e("ScreenOffActivity:onDestroy")
        BaseApplication.isScreenOff = false
        BaseApplication.isScreenOfRadioActivityRunning = false
        mPlayer?.removePlaybackListener(playbackListener)
        unregisterReceiver(receiver)
    }

    override fun onBackPressed() {
        //禁止返回键
    }

    /**
     * Status 2 pauses, 1 starts, 0 clears the play button and cancels the notification, -100 goes
     * back and 100 goes forward. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun novelPlayStopRadio(event: StopRadioEvent) {
        lg("novelPlayStopRadio event==${event}")
        when (event.status) {
            2 -> {
                pause()//暂停
            }
            1 -> {
                start()
            }
            0 -> {

                iv_play?.isSelected = false
                NotificationMgr.getInstance()?.cancel()

            }

            -100 -> {
                prev()
            }

            100 -> {
                next()
            }
        }
    }

    /**
     * Draws the clock at once, because ACTION_TIME_TICK only arrives at the next minute boundary.
     */
    private fun updateTimeView() {
        getDate()//UI
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(receiver, filter)
    }


    /**
     * 广播接收器
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == Intent.ACTION_TIME_TICK) {
                //通知UI时间变换
                LogUtils.e("BroadcastReceiver:Intent.ACTION_TIME_TICK")
                getDate()
            }
        }
    }

    /**
     * Calendar.MONTH starts at zero, hence the +1. Minutes are zero-padded but hours are not: 9:05
     * shows "9:05" and 14:27 shows "14:27".
     */
    fun getDate() {
        val ca = Calendar.getInstance()
        val mYear = ca.get(Calendar.YEAR)// 获取年份
        val mMonth = ca.get(Calendar.MONTH) + 1// 获取月份
        val mDay = ca.get(Calendar.DATE)// 获取日
        val mHour = ca.get(Calendar.HOUR_OF_DAY)// 获取当前小时
        val mMinute = ca.get(Calendar.MINUTE)// 获取分钟
        val mSecond = ca.get(Calendar.SECOND)
        LogUtils.e("Calendar获取当前日期" + mYear + "年" + mMonth + "月" + mDay + "日" + mHour + ":" + mMinute + ":" + mSecond)
        date_show_tv.text = mMonth.toString() + "月" + mDay + "日"
        if (mMinute < 10) {

            time_show_tv.text = mHour.toString() + ":0" + mMinute
        } else {
            time_show_tv.text = mHour.toString() + ":" + mMinute
        }

        week_show_tv.text = DateUtils.getWeek()
    }

    /**
     * Three frames of 200, 200 and 400 ms repeat in an 800 ms loop, since one-shot is off.
     */
    private fun setAnim() {
        mAnimation = AnimationDrawable()
        mAnimation?.addFrame(resources.getDrawable(R.mipmap.arrow_1), 200)
        mAnimation?.addFrame(resources.getDrawable(R.mipmap.arrow_2), 200)
        mAnimation?.addFrame(resources.getDrawable(R.mipmap.arrow_3), 400)
        mAnimation?.setOneShot(false)

        arrow_iv?.setImageDrawable(mAnimation)
        mAnimation?.start()
    }

}
