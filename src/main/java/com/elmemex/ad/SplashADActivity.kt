/*
 * Shows the start-screen ad. It reads the config string stored under "start_page", parses it into
 * a TypeBean, and, if its spread_screen entry is on and the device is online, picks one ad network
 * by the configured percentages and passes this screen's views to an AbsADParent subclass to
 * display. When there is no config, the switch is off or the device is offline, it opens the home
 * route after one second. Control runs onCreate, showAd, showByType, changeAdByTime, showByOrigin.
 * A FinishSplash event on the EventBus, registered in onCreate and unregistered in onDestroy,
 * closes the screen.
 */
package com.elmemex.ad

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.elmemex.ad.bean.event.FinishSplash
import com.elmemex.ad.manager.AbsADParent
import com.elmemex.ad.manager.BD_AD
import com.elmemex.ad.manager.Google_AD
import com.elmemex.ad.manager.TT_AD
import com.elmemex.base.BaseApplication
import com.elmemex.base.bean.ad.AD
import com.elmemex.base.bean.ad.OriginBean
import com.elmemex.base.bean.ad.StatusBean
import com.elmemex.base.bean.ad.TypeBean
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.LogUtils
import com.elmemex.base.util.NetworkUtils
import com.elmemex.base.util.SPUtil
import java.util.HashMap
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ad/main/SplashADActivity")
class SplashADActivity : AppCompatActivity() {
    private var container: FrameLayout? = null//splash广告容器
    private val page = "start_page"
    private var skipView: TextView? = null//用于跳转到app的跳过view
    private var isLoading = false
    private val isRunning = true
    private var adView: AbsADParent? = null//adview
    /**
     * Filled by getShowTypeAndOrigin, which only ever puts an AD.AdType.SPLASH key in it.
     */
    private var map: HashMap<AD.AdType, List<OriginBean>>? = null
    //app icon
    private var logo: ImageView? = null
    private var nativeAdLayout: FrameLayout? = null
    /**
     * Stays null when nothing is stored under the "start_page" key.
     */
    private var pageBean: TypeBean? = null


    /**
     * 判断开屏广告是否打开，返回广告类型与来源列表
     */
    private fun getShowTypeAndOrigin(): HashMap<AD.AdType, List<OriginBean>> {
        // Stays empty unless pageBean and its spread_screen are both non-null; showByType treats
        // an empty map as no configuration.
        val map = HashMap<AD.AdType, List<OriginBean>>()
        var splash_ad: StatusBean? = null
        if (pageBean != null) {
            splash_ad = pageBean!!.spread_screen
        }
        if (splash_ad != null) {
            map[AD.AdType.SPLASH] = getOriginBean(splash_ad)
            // Saves the switch and the times value to preferences as a side effect of building the
            // map.
            SPUtil.getInstance().putBoolean("ad_splash_status", splash_ad.status)
            SPUtil.getInstance().putLong("ad_spread_period", splash_ad.times.toLong())
        }

        return map
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The later methods get their context from FeedbackAPI.activity and finish it, so it must
        // be set before showAd runs.
        FeedbackAPI.activity = this
        EventBus.getDefault().register(this)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash_ad)
        container = findViewById(R.id.ad_splash_container)
        skipView = findViewById(R.id.ad_skip_view)
        logo = findViewById(R.id.ad_app_logo)
        // Called after the views are bound, because showByOrigin passes container and logo to the
        // ad view.
        showAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishSplash(event: FinishSplash) {
        // A FinishSplash event with a false flag is ignored.
        if (event.boolean) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        BaseApplication.isFromStart = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Returning true consumes Back and Home, so these keys do not leave the splash screen.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    fun showAd() {
        // A missing or empty string leaves pageBean null, which leads to goHome through an empty
        // map.
        val pageStr = SPUtil.getInstance().getString(page)
        if (!TextUtils.isEmpty(pageStr)) {
            pageBean = GsonUtils.parseObject(pageStr, TypeBean::class.java)
        }
        showByType()

    }

    /**
     * 获取开关
     */
    private fun showByType() {
        //hashmap的键值 和data里的键值是对应的，为adtype
        map = getShowTypeAndOrigin()
        if (map == null || map!!.size == 0) {
            LogUtils.e(TAG, "START_PAGE无配置数据")
            goHome()
            return
        }
        map!!.keys.forEach { type -> //遍历hashmap
            val originList = map!![type]
            originList?.let {
                changeAdByTime(type = type, originList = it)
            }
        }
    }

    /**
     * 根据时间切换广告
     */
    private fun changeAdByTime(type: AD.AdType, originList: List<OriginBean>) {
        when (type) {
            AD.AdType.SPLASH -> {
                // This is reached only with a SPLASH key in the map, which already needed pageBean
                // and spread_screen to be non-null.
                if (pageBean!!.spread_screen == null) {
                    return
                }
                if (pageBean!!.spread_screen!!.status) {
                    // Offline, this goes home without showing an ad.
                    if (!NetworkUtils.isConnected(FeedbackAPI.activity.applicationContext)) {
                        goHome()
                    } else {
                        showByOrigin(getAdOriginByPercent(originList), type)
                    }
                } else goHome()
            }
            else -> {
            }
        }
    }

    private fun goHome() {
        // When isLoading is true, the screen closes without navigating. Otherwise the home route
        // opens after 1000 ms, posted on the application handler.
        if (isLoading) {
            FeedbackAPI.activity.finish()
        } else {
            BaseApplication.handler.postDelayed({
                IntentUtils.toActivity("/content/main/HomeActivity")
            }, 1000)
        }
    }

    /**
     * 通过类型来展示，切换广告平台
     */
    private fun showByOrigin(origin: AD.AdOrigin, type: AD.AdType) {
        when (origin) {
            AD.AdOrigin.google -> {
                adView = Google_AD()
            }
            AD.AdOrigin.bd -> {
                adView = BD_AD()
            }
            AD.AdOrigin.toutiao -> {
                adView = TT_AD()
            }
            else -> {

            }
        }
        // All setters run before showAdView so the ad view has its activity, views and page when
        // it starts loading.
        this.adView!!.setActivity(FeedbackAPI.activity)
        this.adView!!.setContainer(container)//必须先初始化后才能赋值。
        this.adView!!.setNativeAdLayout(nativeAdLayout)
        this.adView!!.setPage(page)
        this.adView!!.setLogo(logo)
        this.adView!!.setLoading(isLoading)
        //一次索引 各种网络判断
        if (!NetworkUtils.isConnected(FeedbackAPI.activity.applicationContext)) {
            if (container != null) {
                container!!.visibility = View.GONE
                LogUtils.i(TAG, "关闭网络，不显示banner容器")
            }
        } else if (!isRunning && AD.AdType.BANNER == type) {
            LogUtils.i(TAG, "已经到时间关闭了，不能展示广告~~")
        } else {
            this.adView!!.showAdView(type)
        }
    }

    /**
     * 按比例进行实际的广告渠道分配
     */
    private fun getAdOriginByPercent(originList: List<OriginBean>): AD.AdOrigin {
        // A single source is returned without drawing a random number.
        if (originList.size == 1) {
            return originList[0].origin
        }
        val originTT = originList[0]
        val originBD = originList[1]
        // The draw is 0 to 100 inclusive, so there are 101 possible values.
        val random = Random().nextInt(101)
        // Only the first two entries are used. With precents 30 and 70, 30 < 70, so a draw below
        // 30 picks the first (30 of 101 values). With 70 and 30, a draw of 30 or more picks the
        // first (71 of 101 values).
        return if (originTT.precent < originBD.precent) {
            if (random < originTT.precent) return originTT.origin else originBD.origin
        } else {
            if (random >= originBD.precent) return originTT.origin else originBD.origin
        }
    }

    /**
     * 按下划线拆分广告来源和对应比例
     */
    private fun getOriginBean(statusBean: StatusBean): List<OriginBean> {
        // Example: ad_origin "bd_toutiao" and ad_percent "40_60" give one underscore and two
        // passes. Pass one takes "toutiao" with 60 and cuts the strings to "bd" and "40". Pass two
        // finds no underscore and takes "bd" with 40. The list is built from the last segment
        // backward.
        var originStr = statusBean.ad_origin
        var percentStr = statusBean.ad_percent
        val originStrNew = originStr.replace("_", "")
        val underscoreCount = originStr.length - originStrNew.length
        val list = mutableListOf<OriginBean>()
        if (underscoreCount >= 0) {
            for (index in 0..underscoreCount) {
                val originBean = OriginBean()
                val indexOfOrigin = originStr.lastIndexOf("_")
                // valueOf throws IllegalArgumentException when the segment matches no AD.AdOrigin
                // name.
                originBean.origin =
                    AD.AdOrigin.valueOf(originStr.substring(indexOfOrigin + 1, originStr.length))
                // An index of -1, which happens on the last pass, leaves the string whole.
                if (indexOfOrigin > 0) {
                    originStr = originStr.substring(0, indexOfOrigin)
                }

                val indexOfPercent = percentStr.lastIndexOf("_")
                // toInt throws NumberFormatException on a non-numeric segment. The percent string
                // needs at least as many segments as the origin string.
                originBean.precent =
                    percentStr.substring(indexOfPercent + 1, percentStr.length).toInt()
                if (indexOfPercent > 0) {
                    percentStr = percentStr.substring(0, indexOfPercent)
                }

                list.add(originBean)
            }
        }
        return list
    }

    companion object {
        val TAG: String = "SplashADActivity"
    }


}
