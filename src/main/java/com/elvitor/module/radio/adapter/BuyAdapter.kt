/*
 * Binds each Channel into a purchase-record row showing its title, description, first podcaster's
 * nickname and a cover image. A tap routes by path string to a home screen, passing the channel's
 * id and title with a hide flag and a fixed type label.
 */
package com.elvitor.module.radio.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elmemex.base.util.IntentUtils
import com.elvitor.module.radio.R
import fm.qingting.qtsdk.entity.Channel

class BuyAdapter(private val activity: Activity) :
    BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.radio_item_buy) {
    override fun convert(helper: BaseViewHolder, item: Channel) {
        helper.setText(R.id.buy_title_tv, item.title)
        helper.setText(R.id.buy_description_tv, item.description)
        // The type text is set only when at least one podcaster exists; otherwise a recycled row
        // keeps whatever text it showed before.
        if (item.podcasters != null&&item.podcasters.size>0) helper.setText(
            R.id.buy_type_tv,
            item.podcasters[0].nickname
        )

        Glide.with(mContext)
            .load(item.thumbs.mediumThumb).placeholder(R.mipmap.radio_hot).centerCrop()
            //设置缓存策略
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(helper.getView<ImageView>(R.id.buy_cover_iv))

        helper.itemView.setOnClickListener {
          IntentUtils.toActivity("/novel/main/HomeActivity", mapOf("isHide" to true,"bookid" to item.getId(),"booktitle" to item.getTitle(),"booktype" to "购买记录"))

        }
    }
}
