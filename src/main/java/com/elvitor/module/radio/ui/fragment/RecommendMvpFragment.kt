/*
 * Shows the category grid and opens the region list. As the presenter's view, it also keeps
 * BaseApplication.token in step with the token it reports. Station lists passed back are not shown
 * here; that callback only ends the loading state.
 */
package com.elvitor.module.radio.ui.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elmemex.base.BaseApplication
import com.elmemex.base.RadioConstant
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.util.toast
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.ProvinceAdapter
import com.elvitor.module.radio.mvp.recommend.RecommendContract
import com.elvitor.module.radio.mvp.recommend.RecommendPresenter
import com.elvitor.module.radio.ui.activity.ProvinceMvpActivity
import com.feisu.greendao.radio.RadioEntity

/**
 * Home's first tab: the station categories, and an entry to the regions.
 */
class RecommendMvpFragment : BaseMvpFragment<RecommendContract.View, RecommendPresenter>(),
    RecommendContract.View {

    override fun getLayoutId(): Int = R.layout.radio_fragment_recommend

    override fun createPresenter(): RecommendPresenter = RecommendPresenter(this)

    override fun initView() {
        // requireView throws if the view does not exist yet, so initView must run after the layout
        // is inflated.
        val recycler = requireView().findViewById<RecyclerView>(R.id.recommend_category_recycler)
        recycler.layoutManager = GridLayoutManager(mActivity, 3)
        val adapter = ProvinceAdapter()
        recycler.adapter = adapter
        adapter.setNewData(RadioConstant.CATEGORY)

        requireView().findViewById<View>(R.id.recommend_province).setOnClickListener {
            val intent = Intent(mActivity, ProvinceMvpActivity::class.java)
            // The extra takes an ArrayList of Parcelables, so PROVINCE is copied into one.
            intent.putParcelableArrayListExtra("channel", ArrayList(RadioConstant.PROVINCE))
            intent.putExtra("title", getString(R.string.radio_province_title))
            startActivity(intent)
        }
    }

    override fun showToken(token: String) {
        BaseApplication.token = token
    }

    override fun onTokenInvalid() {
        // Setting null leaves later readers of BaseApplication.token with no token.
        BaseApplication.token = null
    }

    override fun showRadioList(list: List<RadioEntity>) {
        dismissLoading()
    }

    override fun onError(e: Throwable) {
        dismissLoading()
        // Falls back to toString when the exception has no message.
        toast(e.message ?: e.toString())
    }
}
