package com.elvitor.module.radio.mvp.home

import com.elmemex.base.baseclass.BaseModule
import com.elmemex.base.baseclass.BaseMvpActivity

class HomeMode(act: BaseMvpActivity<*, *>) : BaseModule(act), HomeContract.Mode {
    /**
     * channel is never null. HomePresenter substitutes "_oppo" when it has none.
     */
    fun requestADConfig(callBack: HomeContract.ModeCallBack, channel: String) {

    }

}
