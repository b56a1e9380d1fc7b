/*
 * Recommend screen presenter that starts token and radio-list requests on a RecommendMode built
 * from the fragment and, as that mode's callback, passes every result or error straight to the
 * attached view.
 */
package com.elvitor.module.radio.mvp.recommend

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.baseclass.BasePresenter

class RecommendPresenter(f: BaseMvpFragment<*, *>) : BasePresenter<RecommendContract.View>(),
    RecommendContract.ModeCallBack {
    private val mode = RecommendMode(f)

    fun getAccessToken() {
        mode.getToken(this)
    }

    /**
     * Results arrive later through showRadioList or onError on this presenter, never as a return
     * value.
     */
    fun getRadioByChannelId(channelId: String){
        mode.getRadioList(this,channelId)
    }

    override fun showRadioList(list: List<RadioEntity>) {
        view.showRadioList(list)
    }

    override fun showToken(token: String) {
        view.showToken(token)
    }

    override fun onTokenInvalid() {
        view.onTokenInvalid()
    }

    override fun onError(e: Throwable) {
        view.onError(e)
    }

}
