/*
 * Province presenter for ProvinceContract.View that builds its ProvinceMode from the activity it
 * receives and acts as that model's callback.
 */
package com.elvitor.module.radio.mvp.province

import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.baseclass.BasePresenter

class ProvincePresenter(activity: BaseMvpActivity<*,*>) : BasePresenter<ProvinceContract.View>(),
    ProvinceContract.ModeCallBack {
    private val provinceMode = ProvinceMode(activity)

}
