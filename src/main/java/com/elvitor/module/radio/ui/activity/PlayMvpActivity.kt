/*
 * Runs the radio playback screen for a list of RadioEntity channels passed in the intent, starting
 * at the index held in RadioConstant.clickPosion. initData connects to a shared QTPlayer, prepares
 * the chosen channel, records it as heard in the greenDAO radio table, and wires the favorite
 * toggle. previous, next, start and pause share the position, entity and exist fields. Each one
 * updates shared preferences, the database row, the buttons, the player, the notification,
 * MediaSessionManager and EventBus subscribers together. StopRadioEvent lets other screens drive
 * the same four actions. entityList and entity are lateinit fields set in initView, so every other
 * method assumes initView has already run.
 */
package com.elvitor.module.radio.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.feisu.greendao.db.gen.RadioEntityDao
import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.RadioConstant
import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.bean.PlayEvent
import com.elmemex.base.bean.StopNovelEvent
import com.elmemex.base.bean.StopRadioEvent
import com.elmemex.base.notification.NotificationBean
import com.elmemex.base.notification.NotificationMgr
import com.elmemex.base.util.NetworkUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.lg
import com.elmemex.base.util.toast
import com.elmemex.base.widget.CornersTransform
import com.elvitor.module.radio.R
import com.elvitor.module.radio.bean.event.CollectionFragmentShowEvent
import com.elvitor.module.radio.mvp.play.PlayContract
import com.elvitor.module.radio.mvp.play.PlayPresenter
import com.elvitor.module.radio.service.LockRadioService
import com.elvitor.module.radio.service.MediaSessionManager

import fm.qingting.player.controller.PlaybackState
import fm.qingting.player.exception.PlaybackException
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager
import fm.qingting.qtsdk.player.listener.QTPlaybackListener

import java.util.concurrent.ExecutionException

import kotlinx.android.synthetic.main.radio_activity_play.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayMvpActivity : BaseMvpActivity<PlayContract.View, PlayPresenter>(), View.OnClickListener {
    override fun getLayoutId() = R.layout.radio_activity_play

    /**
     * The whole playlist as received from the intent; mclickPosition indexes into it and mtotalNum
     * caches its size.
     */
    private lateinit var entityList: List<RadioEntity>
    private lateinit var entity: RadioEntity
    /**
     * Database row whose id matches the current entity, or null when none was found. Favorite and
     * heard flags are written to this row when present, otherwise to entity.
     */
    private var exist: RadioEntity? = null
    private var mclickPosition: Int = 0
    private var mtotalNum: Int = 0
    private var mPlayer: QTPlayer? = null
    /**
     * Makes sure only the first PLAYING callback dismisses the loading view; nothing shown sets it
     * back to true, so later PLAYING transitions are ignored.
     */
    private var needDismiss = true

    override fun createPresenter(): PlayPresenter = PlayPresenter(this)

    override fun initView() {
        entityList = intent.getSerializableExtra("entityList") as List<RadioEntity>
        // The index comes from shared RadioConstant state, not from the intent, so it must fit
        // this list or the lookup below throws.
        mclickPosition = RadioConstant.clickPosion
        entity = entityList[mclickPosition]
        mtotalNum = entityList.size
        //根据选中position设置播放按钮背景
        checkPlayButton(mclickPosition, mtotalNum)

        // These flags tell other code which player screen is active; onDestroy clears the first
        // one.
        BaseApplication.isPlayMvpActivityRunning = true
        BaseApplication.isBookPlayActivityRunning = false
        BaseApplication.lastRunPlayActivity = "PlayMvpActivity"
    }

    /**
     * 根据选中position设置播放按钮背景
     */
    private fun checkPlayButton(clickPosition: Int, totalNum: Int) {
        // Black icons mark disabled buttons and white ones enabled buttons. For example, with 3
        // items, position 0 disables previous, position 2 disables next (2 + 1 == 3), and position
        // 1 enables both; a single item disables both.
        if (totalNum <= 0) {//正常情况为不可能的
            return
        } else if (clickPosition == 0) {
            if (totalNum == 1) {
                play_previous.setImageResource(R.drawable.previous_black)
                play_next.setImageResource(R.drawable.next_black)
                play_previous.isEnabled = false
                play_next.isEnabled = false
            } else {
                play_previous.setImageResource(R.drawable.previous_black)
                play_previous.isEnabled = false

                play_next.setImageResource(R.drawable.next_white)
                play_next.isEnabled = true
            }
        } else if (totalNum == clickPosition + 1) {//最后一个
            play_previous.setImageResource(R.drawable.previous_white)
            play_previous.isEnabled = true

            play_next.setImageResource(R.drawable.next_black)
            play_next.isEnabled = false
        } else {
            play_previous.setImageResource(R.drawable.previous_white)
            play_previous.isEnabled = true

            play_next.setImageResource(R.drawable.next_white)
            play_next.isEnabled = true
        }
    }

    override fun initData() {
        // Registration must come before any StopRadioEvent can be handled; onDestroy unregisters.
        EventBus.getDefault().register(this)

        showLoading()

        // The playlist and index are persisted under "play" and "which"; previous and next keep
        // "which" current.
        SPUtil.getInstance().putListData("play", entityList)

        SPUtil.getInstance().putInt("which", mclickPosition)
        SPUtil.getInstance().setPlayRecord(true)

        radio_desc.text = entity.description

        // Shows the bundled image first; sendNotification later replaces it with the channel
        // thumbnail.
        Glide.with(this).load(R.mipmap.radio_hot)
                .transform(CornersTransform(this))
                .into(radio_icon)

        play_previous.setOnClickListener(this)
        play_start.setOnClickListener(this)
        play_next.setOnClickListener(this)

        //播放器功能
        QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
            override fun onDisconnected() {

            }

            override fun onConnected(player: QTPlayer) {
                player.release()//重复添加会多次响应回调事件 先清除一下
                player.addPlaybackListener(playbackListener)
                mPlayer = player
                // Playback begins from prepare with the channel id; the loading view stays up
                // until the listener sees PLAYING.
                player.prepare(entity.id.toInt())
                // The notification is shown as playing before the player has reported any state.
                sendNotification(true)

                EventBus.getDefault().post(StopNovelEvent(true))//stop novel
            }

            // Connection failure ends loading and shows the exception message, or its toString
            // when the message is null.
            override fun onFair(e: QTException) {
                e.printStackTrace()
                dismissLoading()
                toast(e.message ?: e.toString())
            }
        })
        //数据库操作
        exist = daoSession?.radioEntityDao
                ?.queryBuilder()
                ?.where(RadioEntityDao.Properties.Id.eq(entity.id))
                ?.build()
                ?.unique()

        SPUtil.getInstance().putString("imageUrl", entity.small_thumb)
        // An existing row keeps its stored collected flag for the favorite icon and only gets its
        // heard time refreshed. Otherwise the intent's entity is inserted as heard.
        if (exist != null) {
            favorite_ImageView.isSelected = exist!!.collected
            exist!!.heard = true
            exist!!.heardTime = System.currentTimeMillis()
            daoSession?.radioEntityDao?.update(exist)
        } else {
            entity.heard = true
            entity.heardTime = System.currentTimeMillis()
            daoSession?.radioEntityDao?.insertOrReplace(entity)
        }

        // The toggle writes to exist when a row was found. Otherwise entity goes through
        // insertOrReplace, which overwrites the row inserted just above. The null-view fallback of
        // true applies only if onClick is called without a view.
        favorite_ImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.isSelected = !(v?.isSelected ?: true)
                if (exist != null) {
                    exist!!.collected = v?.isSelected ?: true
                    daoSession?.radioEntityDao?.update(exist)
                } else {
                    entity.collected = v?.isSelected ?: true
                    daoSession?.radioEntityDao?.insertOrReplace(entity)
                }
                // Tells CollectionFragmentShowEvent subscribers that the collected state changed.
                EventBus.getDefault().post(CollectionFragmentShowEvent(true))
            }
        })

        // LockRadioService is started each time initData runs.
        startService(Intent(this@PlayMvpActivity, LockRadioService::class.java))
    }//end initData

    private fun sendNotification(isPlaying: Boolean) {
        // Without network nothing is updated, including the paused state that pause() requests.
        if (!NetworkUtils.isAvailable(this)) return
        // GlobalScope is not tied to this activity, so the coroutine can finish after the activity
        // is gone. Glide's get() blocks, which is why the load runs on Dispatchers.Default. A failed
        // load reaches get() as ExecutionException and falls back to the bundled image.
        GlobalScope.launch {
            val bitmap = withContext(Dispatchers.Default) {
                try {
                    // large_thumb is preferred and small_thumb used when it is empty.
                    Glide.with(this@PlayMvpActivity)
                            .load(if (TextUtils.isEmpty(entity.large_thumb))
                                entity.small_thumb
                            else entity.large_thumb)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get()
                } catch (e: ExecutionException) {
                    BitmapFactory.decodeResource(resources, R.mipmap.radio_hot)
                }
            }

            // When a bitmap was obtained, it replaces the cover on the UI thread, since this
            // coroutine is off the main thread.
            if (bitmap != null) {
                runOnUiThread { radio_icon.setImageBitmap(bitmap) }
            }

            val notificationBean = NotificationBean(entity.title)
            notificationBean.imageBitmap = bitmap
            notificationBean.content = entity.description
            // Tapping the notification leads back to this activity.
            notificationBean.setPendingCls(PlayMvpActivity::class.java)
            notificationBean.isPlaying = isPlaying
            notificationBean.type = 0//radio
            NotificationMgr.getInstance()?.showPlay(mContext, notificationBean)
        }
    }

    override fun getStatusBarColor(): Int {
        return R.color.black
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.play_start -> {
                // The state is null until onConnected sets mPlayer, so taps before then do
                // nothing.
                when (mPlayer?.playbackState) {
                    // BUFFERING counts as playing, so a tap while loading pauses.
                    PlaybackState.PLAYING, PlaybackState.BUFFERING -> {
                        pause()
                    }
                    // From any stopped state, start() prepares the current channel again; no
                    // separate resume call is made.
                    PlaybackState.IDLE, PlaybackState.PAUSE, PlaybackState.ENDED -> {
                        start()
                    }
                    null -> {}
                }
            }
            R.id.play_previous -> {
                previous()
            }
            R.id.play_next -> {
                next()
            }
        }
    }

    /**
     * Decrements first and then clamps. From position 0, the index becomes -1, is reset to 0 and
     * the method returns with nothing changed; this matters for the -100 event, since the button
     * itself is already disabled at 0.
     */
    private fun previous() {
        mclickPosition--
        if (mclickPosition < 0) {
            mclickPosition = 0//下限
            return
        }

        // Written back to the shared constant so a later PlayMvpActivity opens on this channel.
        RadioConstant.clickPosion = mclickPosition
        SPUtil.getInstance().putInt("which", mclickPosition)
        checkPlayButton(mclickPosition, mtotalNum)

        //上一个数据
        entity = entityList[mclickPosition]

        SPUtil.getInstance().putString("imageUrl", entity.small_thumb)

        //数据库操作
        exist = daoSession?.radioEntityDao
                ?.queryBuilder()?.where(RadioEntityDao.Properties.Id.eq(entity.id))?.build()?.unique()

        if (exist != null) {
            favorite_ImageView.isSelected = exist!!.collected
            exist!!.heard = true
            exist!!.heardTime = System.currentTimeMillis()
            daoSession?.radioEntityDao?.update(exist)
        } else {
            // Cleared explicitly, since otherwise the icon would keep the previous channel's
            // favorite state.
            favorite_ImageView.isSelected = false
            entity.heard = true
            entity.heardTime = System.currentTimeMillis()
            daoSession?.radioEntityDao?.insertOrReplace(entity)
        }

        // The button is marked playing at once, without waiting for the player.
        play_start.isSelected = true
        radio_desc.text = entity.description
        mPlayer?.prepare(entity.id.toInt())

        EventBus.getDefault().post(PlayEvent(true, entity.small_thumb))
        EventBus.getDefault().post(StopNovelEvent(true))//stop novel

        sendNotification(true)
        // MediaSessionManager may not exist yet, so it is checked before use.
        if (MediaSessionManager.get() != null) {
            MediaSessionManager.get().updatePlaybackState()
            MediaSessionManager.get().updateMetaData(entity)
        }
    }

    /**
     * Mirrors previous(), so changes to one usually belong in the other. With 3 items at position
     * 2, the index becomes 3, is clamped back to 2, and the method returns.
     */
    private fun next() {
        mclickPosition++
        if (mclickPosition >= mtotalNum) {
            mclickPosition = mtotalNum - 1//最大值
            return
        }
        RadioConstant.clickPosion = mclickPosition
        SPUtil.getInstance().putInt("which", mclickPosition)
        checkPlayButton(mclickPosition, mtotalNum)

        //下一个数据
        entity = entityList[mclickPosition]

        SPUtil.getInstance().putString("imageUrl", entity.small_thumb)

        //数据库操作
        exist = daoSession?.radioEntityDao
                ?.queryBuilder()?.where(RadioEntityDao.Properties.Id.eq(entity.id))?.build()?.unique()

        if (exist != null) {
            favorite_ImageView.isSelected = exist!!.collected
            exist!!.heard = true
            exist!!.heardTime = System.currentTimeMillis()
            daoSession?.radioEntityDao?.update(exist)
        } else {
            favorite_ImageView.isSelected = false
            entity.heard = true
            entity.heardTime = System.currentTimeMillis()
            daoSession?.radioEntityDao?.insertOrReplace(entity)
        }

        play_start.isSelected = true
        radio_desc.text = entity.description
        mPlayer?.prepare(entity.id.toInt())

        EventBus.getDefault().post(PlayEvent(true, entity.small_thumb))
        EventBus.getDefault().post(StopNovelEvent(true))//stop novel

        sendNotification(true)

        if (MediaSessionManager.get() != null) {
            MediaSessionManager.get().updatePlaybackState()
            MediaSessionManager.get().updateMetaData(entity)
        }
    }

    /**
     * Repeats the playing-side updates of previous() and next() without changing the channel or
     * the database.
     */
    private fun start() {
        play_start.isSelected = true

        //开始播放
        mPlayer?.prepare(entity.id.toInt())

        EventBus.getDefault().post(PlayEvent(true, entity.small_thumb))
        EventBus.getDefault().post(StopNovelEvent(true))//stop novel

        sendNotification(true)

        if (MediaSessionManager.get() != null) {
            MediaSessionManager.get().updatePlaybackState()
            MediaSessionManager.get().updateMetaData(entity)
        }
    }

    private fun pause() {
        //停止播放
        play_start.isSelected = false
        mPlayer?.pause()
        // A pause event carries an empty thumbnail string in place of an image URL.
        EventBus.getDefault().post(PlayEvent(false, ""))

        sendNotification(false)

        if (MediaSessionManager.get() != null) {
            MediaSessionManager.get().updatePlaybackState()
        }
    }

    /**
     * Other screens control radio playback through these status codes; any other value is ignored.
     * ThreadMode.MAIN allows the handlers to touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun novelPlayStopRadio(event: StopRadioEvent) {
        lg(this, "novelPlayStopRadio event==" + event)
        when (event.status) {
            0 -> {//stop
                play_start.isSelected = false
                // Stop only resets the button and removes the notification; the player itself is
                // not paused here.
                NotificationMgr.getInstance()?.cancel()
            }
            1 -> {//start
                start()
            }
            2 -> {//pause
                pause()
            }
            -100 -> {//previous
                previous()
            }
            100 -> {//next
                next()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The player comes from QTPlayerManager rather than this activity, so the listener is
        // removed to stop callbacks reaching a destroyed screen.
        mPlayer?.removePlaybackListener(playbackListener)
        BaseApplication.isPlayMvpActivityRunning = false
        // The running flag is also saved to shared preferences, as well as being kept in
        // BaseApplication.
        SPUtil.getInstance().putBoolean("isPlayMvpActivityRunning", BaseApplication.isPlayMvpActivityRunning)
    }

    override fun onResume() {
        super.onResume()
    }

    private var playbackListener: QTPlaybackListener = object : QTPlaybackListener {
        // Only the first PLAYING state is handled; it ends loading, marks the button and announces
        // playback with the thumbnail.
        override fun onPlaybackStateChanged(playbackState: PlaybackState) {
            lg(this@PlayMvpActivity, "onPlaybackStateChanged playbackState==$playbackState")
            when (playbackState) {
                PlaybackState.PLAYING -> {
                    if (needDismiss) {
                        dismissLoading()
                        needDismiss = false
                        play_start.isSelected = true
                        EventBus.getDefault().post(PlayEvent(true, entity.small_thumb))
                    }
                }
                else -> {}
            }
        }

        override fun onPlaybackProgressChanged(currentPositionMS: Long, bufferedPositionMS: Long, durationMS: Long) {
        }

        // Playback errors and URL preparation failures arrive here but are not acted on; only
        // onFair in initData reports a failure to the user.
        override fun onPlayerError(error: PlaybackException) {

        }

        override fun onPrepareUrlFail(e: QTException?) {

        }
    }
}//end class
