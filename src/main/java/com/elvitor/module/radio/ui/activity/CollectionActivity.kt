/*
 * Lists the stored stations marked collected and lets the user remove them from that set. Each
 * removal updates the row and reloads. A CollectionFragmentShowEvent on the event bus also
 * reloads, so the list follows changes made elsewhere.
 */
package com.elvitor.module.radio.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.elmemex.base.baseclass.BaseActivity
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.HotAdapter
import com.elvitor.module.radio.adapter.OnClickItemListener
import com.elvitor.module.radio.bean.event.CollectionFragmentShowEvent
import com.feisu.greendao.radio.RadioEntity
import kotlinx.android.synthetic.main.radio_activity_collection.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/content/main/CollectionActivity")
class CollectionActivity : BaseActivity() {
    private lateinit var adapter: HotAdapter

    override fun getLayoutId(): Int = R.layout.radio_activity_collection

    override fun initView() {
        setTitleText(getString(R.string.radio_collection))
        adapter = HotAdapter(this)
        adapter.setNeedDelete(true)
        // Uncollecting keeps the row in the database; only the collected flag changes.
        adapter.setDeleteListener(object : OnClickItemListener {
            override fun onClick(any: Any) {
                val entity = any as RadioEntity
                entity.collected = false
                daoSession.radioEntityDao.update(entity)
                refresh()
            }
        })
        recycler_collection.layoutManager = LinearLayoutManager(this)
        recycler_collection.adapter = adapter
        refresh()
        // Registration comes after adapter is set, so an event cannot reach refresh before the
        // lateinit field exists; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    private fun refresh() {
        // Filters in memory after loading every row; e.g. 5 stored stations with 2 collected show
        // 2 items.
        adapter.setNewData(daoSession.radioEntityDao.loadAll().filter { it.collected })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollectionChanged(event: CollectionFragmentShowEvent) {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isActionBar(): Boolean = true
}
