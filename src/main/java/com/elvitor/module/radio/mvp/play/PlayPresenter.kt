/*
 * Holds a PlayMode bound to the given activity; it defines no requests or callbacks itself.
 */
package com.elvitor.module.radio.mvp.play

import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.baseclass.BasePresenter

class PlayPresenter(activity: BaseMvpActivity<*, *>) : BasePresenter<PlayContract.View>(), PlayContract.ModeCallBack {
    private val playMode = PlayMode(activity)

}
