/*
 * Province model built on BaseModule from an activity; it implements ProvinceContract.Mode without
 * adding members.
 */
package com.elvitor.module.radio.mvp.province

import com.elmemex.base.baseclass.BaseModule
import com.elmemex.base.baseclass.BaseMvpActivity

class ProvinceMode(act: BaseMvpActivity<*,*>) : BaseModule(act), ProvinceContract.Mode
