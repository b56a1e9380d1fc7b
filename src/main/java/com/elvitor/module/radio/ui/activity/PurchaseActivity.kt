/*
 * Shows the channels behind the entries in BaseApplication.subscribleBean as a purchase list. A
 * background coroutine asks QTSDK for each entry's channel. Each successful callback appends to
 * the shared list and pushes that whole list to BuyAdapter on the UI thread. The list therefore
 * grows in the order the callbacks arrive, and failed lookups are simply left out.
 */
package com.elvitor.module.radio.ui.activity

import android.support.v7.widget.LinearLayoutManager

import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.lg
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.BuyAdapter

import fm.qingting.qtsdk.QTSDK
import fm.qingting.qtsdk.callbacks.QTCallback
import fm.qingting.qtsdk.entity.Channel

import kotlinx.android.synthetic.main.radio_activity_purchase.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PurchaseActivity : BaseActivity() {
    var list = ArrayList<Channel>()
    override fun getLayoutId(): Int {
        return R.layout.radio_activity_purchase
    }

    lateinit var adapter: BuyAdapter
    override fun initView() {
        setTitleText("购买记录")
        adapter = BuyAdapter(this)
        recycler_buy.layoutManager=LinearLayoutManager(this)
        recycler_buy.adapter=adapter
       GlobalScope.launch {
           // When subscribleBean is null no request is made and the list stays empty.
           if (null != BaseApplication.subscribleBean) {
               for (i in 0 until BaseApplication.subscribleBean!!.data.size) {
                   QTSDK.requestChannelOnDemand(
                       BaseApplication.subscribleBean!!.data[i].channel_id,
                       QTCallback<Channel> { channel, e ->
                           if (e == null && channel != null) {
                               list.add(channel)
                               // The same list object is handed over each time, so the adapter
                               // shows every channel received so far.
                               runOnUiThread { adapter.setNewData(list) }
                           }
                       }
                   )
               }
           }
           // This can run before any callback has returned, so the logged list may still be empty.
           lg("adapter setNewData  list==$list")
       }


    }

    override fun isActionBar(): Boolean {
        return true
    }
}
