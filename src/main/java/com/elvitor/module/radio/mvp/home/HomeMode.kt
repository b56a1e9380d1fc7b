/*
 * Fetches the ad configuration for a channel and keeps its start_page entry as a JSON string in
 * SPUtil storage. It then passes the same string to the callback; errors go to callBack.onError.
 */
package com.elvitor.module.radio.mvp.home

import com.elmemex.base.api.AdService
import com.elmemex.base.baseclass.BaseModule
import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.bean.ad.AdsConfig
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import io.reactivex.observers.DisposableObserver

class HomeMode(act: BaseMvpActivity<*, *>) : BaseModule(act), HomeContract.Mode {
    fun requestADConfig(callBack: HomeContract.ModeCallBack, channel: String) {
        activityRequest(HttpUtils.setServiceForCode(AdService::class.java).getADConfig(channel = channel),
            object : DisposableObserver<AdsConfig>() {
                override fun onNext(config: AdsConfig) {
                    // The splash reads this JSON back as a TypeBean.
                    val startPage = GsonUtils.toJson(config.data?.get("start_page"))
                    // The value is stored before the callback runs, so a reader triggered by
                    // showADConfig already finds the new value.
                    SPUtil.getInstance().putString("start_page", startPage)
                    callBack.showADConfig(startPage)
                }

                override fun onError(e: Throwable) {
                    callBack.onError(e)
                }

                override fun onComplete() {
                }
            })
    }

}
