/*
 * Forwards ad configuration requests to HomeMode with itself as callback, substituting a fixed
 * default channel string when the caller passes null.
 */
package com.elvitor.module.radio.mvp.home

import com.elmemex.base.baseclass.BasePresenter
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity

class HomePresenter(activity: RadioHomeMvpActivity) : BasePresenter<HomeContract.View>(), HomeContract.ModeCallBack {
    private val homeMode = HomeMode(activity)

    fun requestADConfig(channel: String?) {
        if (channel != null) {
            homeMode.requestADConfig(this, channel)
        } else {
            homeMode.requestADConfig(this, "_oppo")
        }
    }

}
