/*
 * Shows one channel's radio entries as a vertical list that pages on pull-up, plus a horizontal
 * row of suggested entries, with the data fetched by ChannelPresenter. initView builds both lists
 * first and only then fires two presenter requests, and the presenter reports back through
 * showRadioList, showSuggestList or onError. The isLoadMore flag and the page counter are state
 * shared across onLoadmore, showRadioList and onError. They decide whether a result replaces the
 * list or is appended, and which page the next request asks for.
 */
package com.elvitor.module.radio.ui.activity

import android.support.v7.widget.LinearLayoutManager

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.util.lg
import com.elmemex.base.util.statusbarutil.StatusBarUtil
import com.elmemex.base.util.toast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.HotAdapter
import com.elvitor.module.radio.adapter.RecommendAdapter
import com.elvitor.module.radio.mvp.channel.ChannelContract
import com.elvitor.module.radio.mvp.channel.ChannelPresenter
import kotlinx.android.synthetic.main.radio_activity_channel.*

class ChannelMvpActivity : BaseMvpActivity<ChannelContract.View, ChannelPresenter>(), ChannelContract.View, OnLoadmoreListener {
    // Set only by onLoadmore and cleared by showRadioList or onError, so it marks one load-more
    // request as in flight.
    var isLoadMore = false
    override fun getLayoutId(): Int {
        return R.layout.radio_activity_channel
    }

    override fun createPresenter(): ChannelPresenter {
        return ChannelPresenter(this)
    }

    lateinit var hotAdapter: HotAdapter
    var channelId: String = ""
    // Sent to the presenter as a string, so page 3 goes out as "3".
    var page: Int = 1

    override fun initView() {
        StatusBarUtil.setImmersiveStatusBar(this, true)

        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnLoadmoreListener(this)//加载更多

        setTitleText(intent.getStringExtra("title"))
        channelId = intent.getStringExtra("category_id")
        channelRecycler.layoutManager = LinearLayoutManager(this)
        hotAdapter = HotAdapter(this)
        channelRecycler.adapter = hotAdapter
        // Must run before any request is issued, because showSuggestList touches the lateinit
        // entityList that this call creates.
        initSuggestAdapter()
        showLoading()
        // For channel "442" the first list comes from "440" page "2", while page stays 1, so the
        // first pull-up asks "442" for page "2".
        if (channelId.equals("442")) {

            mPresenter.getRadioListByChannelId("440", "2")

        } else {
            mPresenter.getRadioListByChannelId(channelId, page.toString())
        }


        // Issued for every channel, after the main request, with a fixed id and page that ignore
        // channelId and page.
        mPresenter.getRadioListByChannelId("442", "2")
    }

    //推荐地方
    override fun showSuggestList(list: List<RadioEntity>) {
        // entityList is the same list object RecommendAdapter was built with, so it is refilled in
        // place rather than replaced.
        entityList.clear()
        if (!list.isEmpty()) {
            entityList.addAll(list)
            rv_tuijian_nation.adapter?.notifyDataSetChanged()
        }
    }

    //推荐地方
    lateinit var entityList: ArrayList<RadioEntity>
    private fun initSuggestAdapter() {
        val layoutManager_nation = LinearLayoutManager(this)
        layoutManager_nation.orientation = LinearLayoutManager.HORIZONTAL
        rv_tuijian_nation.layoutManager = layoutManager_nation
        entityList = ArrayList<RadioEntity>()
        rv_tuijian_nation.adapter = RecommendAdapter(entityList, this)
    }

    /**
     * 上拉加载
     */
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // Page moves forward before the request, so the second pull-up asks for page 3, and
        // onError takes it back if the request fails.
        page += 1
        isLoadMore = true
        mPresenter.getRadioListByChannelId(channelId, page.toString())
    }

    override fun showRadioList(list: List<RadioEntity>) {
        dismissLoading()
        val TAG = "showRadioList"
        // A normal result replaces the adapter's data, while a load-more result is appended and
        // also stops the footer animation.
        if (!isLoadMore) {
            hotAdapter.setNewData(list)
            lg(TAG + " list==" + list.size)

        } else {
            lg("LoadMore $TAG list==" + list.size)
            hotAdapter.addData(list)
            isLoadMore = false
            refreshLayout.finishLoadmore()
        }
    }

    override fun onError(e: Throwable) {
        dismissLoading()
        // A failed load-more gives its page back and stops the footer, so the next one retries it.
        if (isLoadMore) {
            page -= 1
            isLoadMore = false
            refreshLayout.finishLoadmore()
        }
        // Falls back to toString when the exception carries no message.
        toast(e.message ?: e.toString())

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
