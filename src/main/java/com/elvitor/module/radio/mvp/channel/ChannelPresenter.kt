/*
 * Connects the channel view to ChannelMode: requests go to the model with the presenter itself as
 * callback, and each result is forwarded unchanged to the attached view.
 */
package com.elvitor.module.radio.mvp.channel

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.baseclass.BasePresenter

class ChannelPresenter(activity: BaseMvpActivity<*, *>) : BasePresenter<ChannelContract.View>(), ChannelContract.ModeCallBack {
    /**
     * In its token-fetch path, the model binds requests to this activity, so they stop when it is
     * destroyed.
     */
    private val channelMode = ChannelMode(activity)

    override fun showSuggestList(list: List<RadioEntity>) {
        view.showSuggestList(list)
    }

    fun getRadioListByChannelId(channelId: String, page: String) {
        channelMode.getRadioList(this, channelId, page)
    }

    override fun showRadioList(list: List<RadioEntity>) {
        view.showRadioList(list)
    }

    override fun onError(e: Throwable) {
        view.onError(e)
    }
}
