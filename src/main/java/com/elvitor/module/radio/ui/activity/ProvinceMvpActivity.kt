/*
 * Shows a list passed in through the intent's "channel" extra in a three-column grid, with the
 * title also read from the intent. The presenter is created, but initView only binds the passed
 * data and makes no presenter call.
 */
package com.elvitor.module.radio.ui.activity

import android.support.v7.widget.GridLayoutManager

import com.elmemex.base.baseclass.BaseMvpActivity
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.ProvinceAdapter
import com.elvitor.module.radio.mvp.province.ProvinceContract
import com.elvitor.module.radio.mvp.province.ProvincePresenter
import kotlinx.android.synthetic.main.radio_activity_province.*

class ProvinceMvpActivity : BaseMvpActivity<ProvinceContract.View, ProvincePresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.radio_activity_province
    }

    override fun createPresenter(): ProvincePresenter {
        return ProvincePresenter(this)
    }

    lateinit var provinceAdapter: ProvinceAdapter
    override fun initView() {

        setTitleText(intent.getStringExtra("title"))
        provinceAdapter = ProvinceAdapter()
        provinceRecycler.layoutManager = GridLayoutManager(this, 3)
        provinceRecycler.adapter = provinceAdapter
        // The extra must be a parcelable ArrayList of the items ProvinceAdapter shows, and it is
        // set once with no paging.
        provinceAdapter.setNewData(intent.getParcelableArrayListExtra("channel"))

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun isActionBar(): Boolean {
        return true
    }


}
