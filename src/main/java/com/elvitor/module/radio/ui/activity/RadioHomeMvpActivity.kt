/*
 * Runs the radio app's main screen: four tab fragments in a ViewPager kept in step with a bottom
 * RadioGroup, plus a round play button that spins while audio plays. initView restores a saved
 * access token, queries purchased subscriptions in the background, starts RadioService, wires the
 * tabs and starts a single location fix whose result is posted on EventBus. PlayEvent and
 * StopRadioEvent drive the button, and they arrive only between registration in initView and
 * unregistration in onDestroy. The animator, the disposable bag and the location client are
 * created from initView and released in onDestroy, so initView must run before anything uses them.
 */
package com.elvitor.module.radio.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.feisu.greendao.radio.RadioEntity
import com.feisu.greendao.radio.UserTokenEntity
import com.elmemex.ad.bean.event.FinishSplash
import com.elmemex.base.BaseApplication
import com.elmemex.base.RadioConstant
import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.bean.City
import com.elmemex.base.bean.PlayEvent
import com.elmemex.base.bean.StopRadioEvent
import com.elmemex.base.bean.SubscribleBean
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.lg
import com.elmemex.base.util.toast
import com.umeng.analytics.MobclickAgent
import com.elvitor.module.radio.R
import com.elvitor.module.radio.api.QTService
import com.elvitor.module.radio.bean.event.LocateEvent
import com.elvitor.module.radio.mvp.home.HomeContract
import com.elvitor.module.radio.mvp.home.HomePresenter
import com.elvitor.module.radio.service.RadioService
import com.elvitor.module.radio.ui.fragment.MineMvpFragment
import com.elvitor.module.radio.ui.fragment.NetChannelMVPFragment
import com.elvitor.module.radio.ui.fragment.RecommendMvpFragment
import com.elvitor.module.radio.ui.fragment.SearchMvpFragment
import com.elvitor.module.radio.utils.GlideCircleTransform
import com.elvitor.module.radio.widget.ExitDialog

import fm.qingting.player.controller.PlaybackState
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.api.QTUserCenter
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.QTPlayerManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.radio_activity_home.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under this route path so it can be opened by path. As the view side of HomeContract,
 * it passes itself to HomePresenter in createPresenter.
 */
@Route(path = "/content/main/HomeActivity")
class RadioHomeMvpActivity : BaseMvpActivity<HomeContract.View, HomePresenter>(),HomeContract.View {


    /**
     * Pages in order: recommend, search, channel list, mine. Each index must match the tab mapping
     * in onPageSelected and initClickListener.
     */
    private val fragmentList = mutableListOf<Fragment>()
    private lateinit var fragmentAdapter: FragmentAdapter
    private lateinit var fragmentManager: FragmentManager
    private var lastMillis: Long = 0
    /**
     * Holds the Rx subscriptions from queryPaidInfo so onDestroy can clear them. It is assigned in
     * initView, which must happen before queryPaidInfo runs.
     */
    lateinit var disposable: CompositeDisposable
    /**
     * Rotation animator for homePlayBtn, built in initClickListener. The event handlers and
     * onDestroy use it, so it must be built before they run.
     */
    private lateinit var anim: ObjectAnimator//播放动画
    /**
     * Stays null until locate() runs, which is why onDestroy releases it with a safe call.
     */
    private var locationClient: AMapLocationClient? = null

    override fun getLayoutId(): Int = R.layout.radio_activity_home

    override fun createPresenter() = HomePresenter(this)


    override fun initView() {

        EventBus.getDefault().register(this)
        disposable = CompositeDisposable()

        // Reads the single stored token row. It is null when daoSession is null or when the table
        // has no row.
        val entity = daoSession?.userTokenEntityDao?.queryBuilder()
            ?.build()
            ?.unique()
        if (entity != null && !TextUtils.isEmpty(entity.mExpiresTime.toString())) {
            // The stored token becomes the global token only while it has not expired. With
            // mExpiresTime 5000 ms after now it is copied; with a past time the global token is
            // left as it was.
            if (System.currentTimeMillis() < entity.mExpiresTime) {
                BaseApplication.token = entity.mAccessToken //初始化全局token值
            }
        }
        // Runs off the main thread. If the QT SDK reports a user id, that id and the current token
        // are packed into an entity and passed straight to queryPaidInfo, which also receives this
        // type over EventBus.
        GlobalScope.launch {
            if (!TextUtils.isEmpty(QTUserCenter.getQTUserId())) {
                val userToken = UserTokenEntity()
                userToken.mAccessToken = QTUserCenter.getToken()
                userToken.mUserId = QTUserCenter.getQTUserId()
                queryPaidInfo(userToken)
            }
        }
        // From Android O on, the service is started through startForegroundService; older versions
        // use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, RadioService::class.java))
        } else {
            startService(Intent(this, RadioService::class.java))
        }

        fragmentList.add(RecommendMvpFragment())
        fragmentList.add(SearchMvpFragment())
        fragmentList.add(NetChannelMVPFragment())
        fragmentList.add(MineMvpFragment())
        fragmentManager = supportFragmentManager
        fragmentAdapter = FragmentAdapter(fragmentManager, fragmentList)
        viewPager.adapter = fragmentAdapter
        // A limit of 4 with four pages keeps every fragment alive while the user switches tabs.
        viewPager.offscreenPageLimit = 4
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swiping checks the matching tab. Checking it fires the RadioGroup listener, which
            // sets the same page again without animation.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> tab_recommend.isChecked = true
                    1 -> tab_search.isChecked = true
                    2 -> tab_yidian.isChecked = true
                    3 -> tab_mine.isChecked = true
                }
            }

        })

        initClickListener()
        // Page 0 and the recommend tab are set together so the pager and the tab bar start in
        // step.
        viewPager.currentItem = 0
        tab_recommend.isChecked = true
        // Asks the presenter for ad config keyed by the app's channel value.
        mPresenter.requestADConfig(BaseApplication.channel)
        locate()
    }

    private fun initClickListener() {
        /**4个底部导航tab 点击监听 */
        rg_main.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.tab_recommend -> viewPager.setCurrentItem(0, false)//设置false不展示动画 切换更平滑
                R.id.tab_search -> viewPager.setCurrentItem(1, false)
                R.id.tab_yidian -> viewPager.setCurrentItem(2, false)
                R.id.tab_mine -> viewPager.setCurrentItem(3, false)
            }
        }
        // 播放按钮的无限旋转动画
        anim = ObjectAnimator.ofFloat(homePlayBtn, "rotation", 0f, 360f)
        // One full turn every 4 seconds at constant speed, restarting from 0 forever until it is
        // paused or cancelled.
        anim.duration = 4000
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = ValueAnimator.INFINITE
        anim.repeatMode = ValueAnimator.RESTART

        // The saved cover URL for the button. The empty default leaves the layout's own image in
        // place.
        val url = SPUtil.getInstance().getString("imageUrl", "")

        if (url.isNotEmpty()) {
            Glide.with(mContext)
                .load(url)
                .centerCrop()
                .bitmapTransform(GlideCircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(homePlayBtn)
        }


        homePlayBtn.setOnClickListener {
            //打开 跳转 播放界面
            val radioList = SPUtil.getInstance().getListData("play", RadioEntity::class.java)
            // clickPosion comes from the saved "which" index, or -1 when none was saved. The
            // player page opens only when the saved list is non-empty and the index is 0 or more;
            // otherwise a no-history toast is shown.
            RadioConstant.clickPosion = SPUtil.getInstance().getInt("which", -1)
            if (radioList != null && radioList.size > 0 && RadioConstant.clickPosion >= 0) {
                IntentUtils.toActivity(
                    this,
                    PlayMvpActivity::class.java,
                    mutableMapOf("entityList" to radioList)
                )
            } else {
                toast(this, "没有播放记录")
            }
        }

        //向播放器请求 播放状态
        QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
            //播放器连接成功
            override fun onConnected(player: QTPlayer) {
                //正在播放时开始播放动画
                val playbackState = player.playbackState
                // Only the PLAYING state starts the spin at startup. Any other state leaves the
                // button still.
                if (playbackState == PlaybackState.PLAYING) {
                    anim.start()
                }
            }

            //播放器连接失败
            override fun onFair(e: QTException) {
            }

            override fun onDisconnected() {
            }
        })
    }


    //播放语音 或电台时 接收播放状态 从而改变是否播放动画
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeAnim(event: PlayEvent) {
        // A non-empty cover image replaces the button image. A null or empty one keeps the current
        // image.
        if (!event.image.isNullOrEmpty()) {
            Glide.with(mContext)
                .load(event.image)
                .centerCrop()
                .bitmapTransform(GlideCircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(homePlayBtn)
        }
        // Pausing needs API 19, so on older versions a not-playing event leaves the spin running.
        if (event.isPlaying) {
            anim.start()
        } else {
            // API 19以上支持暂停
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                anim.pause()
            }
        }
    }

    //接收 有声小说界面传递过来的 暂停电台事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun novelPlayStopRadio(event: StopRadioEvent) {
        lg("novelPlayStopRadio event==${event}")
        // Only status 0 acts. It connects to the player, releases it to stop radio playback, then
        // pauses the spin. Other status values are only logged.
        if (event.status == 0) {
            QTPlayerManager.obtainPlayer(object : QTPlayerManager.Connect2PlayerCallback {
                override fun onFair(e: QTException) {
                    e.printStackTrace()
                }

                override fun onConnected(player: QTPlayer) {
                    player.release()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        anim.pause()
                    }
                }

                override fun onDisconnected() {
                }

            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports this page to the analytics SDK; it is paired with the call in onPause.
        MobclickAgent.onResume(this)
        // Every resume posts FinishSplash(true) on EventBus for its subscribers.
        EventBus.getDefault().post(FinishSplash(true))
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // clear() disposes any pending subscription queries, so their callbacks no longer reach
        // this destroyed activity.
        disposable.clear()
        anim.cancel()
        locationClient?.onDestroy()
    }

    /**
     * Serves the fixed fragment list by index. FragmentPagerAdapter calls getItem only when its
     * FragmentManager holds no fragment for that position.
     */
    inner class FragmentAdapter : FragmentPagerAdapter {
        private val fraglist: List<Fragment>

        constructor(fm: FragmentManager, fraglist: List<Fragment>) : super(fm) {
            this.fraglist = fraglist
        }

        override fun getItem(position: Int): Fragment {
            return fraglist[position]
        }

        override fun getCount(): Int {
            return this.fraglist.size
        }
    }


    /**
     * Back never finishes the activity directly. It shows ExitDialog instead of calling super.
     */
    override fun onBackPressed() {
        ExitDialog(this).show()
    }


    /**
     * 初始化定位
     */
    private fun locate() {
        lg("初始化定位")
        // A new client is created on each call; initView calls this once.
        locationClient = AMapLocationClient(this)
        //设置定位回调监听
        locationClient!!.setLocationListener(AMapLocationListener { aMapLocation ->

            val city = City()
            //定位成功回调信息，设置相关消息
            if (aMapLocation.latitude != 0.0 && aMapLocation.longitude != 0.0) {
                // A fix counts as a success when both coordinates are non-zero. Name and
                // affiliation both become "district street", so district A and street B give "A
                // B".
                city.longitude = aMapLocation.longitude
                city.latitude = aMapLocation.latitude
                city.name = aMapLocation.district + " " + aMapLocation.street
                city.affiliation = aMapLocation.district + " " + aMapLocation.street
                city.province = aMapLocation.province
                lg("定位回调监听 aMapLocation==" + aMapLocation.province)
            } else {
                // On failure the coordinates keep the City defaults and the name fields carry the
                // failure text.
                lg("name==定位失败")
                city.name = "定位失败"
                city.province = "定位失败"
                city.affiliation = city.name

            }
            // Both outcomes are flagged as located, stored globally and posted as one LocateEvent,
            // so listeners get one event per fix.
            city.isLocate = true
            BaseApplication.locateCity = city
            EventBus.getDefault().post(LocateEvent(city))
        })
        //初始化AMapLocationClientOption对象
        val option = AMapLocationClientOption()
        // Set to true, the client stops after the first result, so the listener runs once for this
        // startLocation.
        option.isOnceLocation = true//设置是否只定位一次
        locationClient!!.setLocationOption(option)
        locationClient!!.startLocation()
    }

    /*
     *  查询已购买服务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun queryPaidInfo(userTokenEntity: UserTokenEntity) {
        val uid = userTokenEntity.mUserId
        val token = userTokenEntity.mAccessToken
        // A null or empty token skips the request and only logs.
        if (!token.isNullOrEmpty()) {

            // The request runs on the io scheduler and delivers results on the main thread. On
            // success the bean is stored globally; an error is only logged. The subscription is
            // kept in disposable so onDestroy can clear it.
            disposable.add(HttpUtils.setServiceWithToken(token, QTService::class.java, uid)
                .getSubscriptions().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SubscribleBean> {
                    override fun accept(subscribleBean: SubscribleBean) {
                        this@RadioHomeMvpActivity.lg("查询已购买信息 subscribleBean==" + subscribleBean)
                        BaseApplication.subscribleBean = subscribleBean
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        this@RadioHomeMvpActivity.lg("查询已购买信息 errot==" + e.message)
                    }
                }))
        } else {
            lg("查询已购买信息 token isNullOrEmpty")
        }
    }

}
