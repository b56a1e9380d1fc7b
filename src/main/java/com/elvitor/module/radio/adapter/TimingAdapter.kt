/*
 * Lists plain strings as timing options and reports the tapped row's view and string to the
 * ItemClickPresenter given at construction.
 */
package com.elvitor.module.radio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elvitor.module.radio.R
import com.elvitor.module.radio.widget.ItemClickPresenter

class TimingAdapter (private val listener:ItemClickPresenter<Any>) : BaseQuickAdapter<String,BaseViewHolder>(R.layout.radio_item_timing){
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.itemName,item)
        helper.itemView.setOnClickListener{
            // it is the clicked item view.
            listener.onItemClick(it,item)
        }
    }
}
