/*
 * Shows a horizontal recommended-station list filled asynchronously by RecommendPresenter, above a
 * vertical hot-station list filled at once from RadioConstant.LIST. entityList is one list shared
 * by reference with RecommendAdapter. showRadioList refills that list in place and then tells the
 * adapter to redraw. The token callbacks required by the contract are left as no-ops.
 */
package com.elvitor.module.radio.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.RadioConstant
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.util.toast
import com.elmemex.base.util.statusbarutil.StatusBarUtil
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.HotAdapter
import com.elvitor.module.radio.adapter.RecommendAdapter
import com.elvitor.module.radio.mvp.recommend.RecommendContract
import com.elvitor.module.radio.mvp.recommend.RecommendPresenter

class NetChannelMVPFragment : BaseMvpFragment<RecommendContract.View, RecommendPresenter>(),
    RecommendContract.View {

    lateinit var hotAdapter: HotAdapter



    override fun initView() {
        //沉浸式状态栏
        StatusBarUtil.setImmersiveStatusBar(mActivity, true)
        // The request is sent before initSuggestAdapter assigns entityList, so showRadioList must
        // run after initView returns.
        mPresenter.getRadioByChannelId("439")
        initSuggestAdapter()
        //热门广播
        initHotAdapter()
    }

    /*
    推荐电台列表
    */
    private fun initSuggestAdapter() {
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_tuijian).layoutManager =
            linearLayoutManager
        // RecommendAdapter receives this list object itself, so later changes made in
        // showRadioList show up through it.
        entityList = ArrayList<RadioEntity>()

        requireView().findViewById<RecyclerView>(R.id.rv_tuijian).adapter = RecommendAdapter(
            entityList,
            mActivity
        )

    }

    /*
    精选热门电台列表
     */
    private fun initHotAdapter() {
        requireView().findViewById<RecyclerView>(R.id.hotRadio_netChanel).layoutManager =
            LinearLayoutManager(mActivity)
        hotAdapter = HotAdapter(mActivity)
        requireView().findViewById<RecyclerView>(R.id.hotRadio_netChanel).adapter = hotAdapter
        // The hot list gets its data here, once, and the presenter never updates it.
        hotAdapter.setNewData(RadioConstant.LIST)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_net_channel
    }

    override fun createPresenter(): RecommendPresenter {
        return RecommendPresenter(this)
    }

    lateinit var entityList: ArrayList<RadioEntity>


    /**
     * The list is always cleared, but the adapter is refreshed only when new items arrive.
     */
    override fun showRadioList(list: List<RadioEntity>) {
        dismissLoading()
        entityList.clear()
        if (list.isNotEmpty()) {
            entityList.addAll(list)
            requireView().findViewById<RecyclerView>(R.id.rv_tuijian).adapter?.notifyDataSetChanged()
        }
    }

    override fun onError(e: Throwable) {
        dismissLoading()
        // Uses toString() when the throwable has no message.
        toast(e.message ?: e.toString())
    }

    override fun showToken(token: String) {
    }

    override fun onTokenInvalid() {
    }


}
