/*
 * Shows each saved search key as a row and hands that key to the listener when the row is tapped.
 */
package com.elvitor.module.radio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.feisu.greendao.radio.SearchHistoryEntity
import com.elvitor.module.radio.R

class HistoryAdapter(private var listener: OnClickItemListener) :
    BaseQuickAdapter<SearchHistoryEntity,
            BaseViewHolder>(R.layout.radio_item_radio_search_history) {
    /**
     * helper is nullable in this override, so a null holder makes binding do nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: SearchHistoryEntity) {
        helper?.setText(R.id.radio_search_history, item.key)
        helper?.itemView?.setOnClickListener {
            listener.onClick(item.key)
        }
    }
}
