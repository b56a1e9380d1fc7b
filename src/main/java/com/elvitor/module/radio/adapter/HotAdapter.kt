/*
 * Binds RadioEntity items into radio rows with a rounded, center-cropped thumbnail. A tap stores
 * the row position on the item and in RadioConstant.clickPosion, fills an empty thumbnail, then
 * opens PlayMvpActivity with the whole data list. When setNeedDelete has turned deletion on, a
 * long press passes the item to the listener given to setDeleteListener.
 */
package com.elvitor.module.radio.adapter

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.RadioConstant
import com.elmemex.base.util.GlideRoundTransform
import com.elmemex.base.util.IntentUtils
import com.elvitor.module.radio.R
import com.elvitor.module.radio.ui.activity.PlayMvpActivity

class HotAdapter(internal val activity: Activity) :
    BaseQuickAdapter<RadioEntity, BaseViewHolder>(R.layout.radio_item_hot) {
    private var listener: OnClickItemListener? = null
    private var needDelete:Boolean = false

    override fun convert(helper: BaseViewHolder, item: RadioEntity) {
        helper.setText(R.id.fm_name, item.title)
        helper.setText(R.id.fm_radio, item.description)
        // CenterCrop runs before GlideRoundTransform, so corners are rounded on the already
        // cropped image.
        Glide.with(mContext)
            .load(item.small_thumb).transform(CenterCrop(mContext), GlideRoundTransform(mContext))
            .placeholder(R.mipmap.radio_hot)
            //设置缓存策略
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(helper.getView<ImageView>(R.id.item_hot_iv))
        helper.itemView.setOnClickListener {
            item.position = helper.position
            RadioConstant.clickPosion = helper.position
            // The entry in mData is filled in place before the list is handed over, so the player
            // receives a non-empty small_thumb for the tapped entry.
            if (TextUtils.isEmpty(mData[helper.position].small_thumb))
                mData[helper.position].small_thumb = "http://pic.qingting.fm/2019/0306/20190306114349.png!200"
            IntentUtils.toActivity(mContext, PlayMvpActivity::class.java,mutableMapOf("entityList" to mData))
        }
        // needDelete is read at bind time, so changing it only affects rows bound afterwards; a
        // recycled row bound with it off loses the long press it had.
        if (needDelete) {
            // 长按时把该条目交给删除监听
            helper.itemView.setOnLongClickListener {
                listener?.onClick(item)
                // Returning true consumes the long press, so no click fires after it.
                true
            }
        } else helper.itemView.setOnLongClickListener(null)
    }

    fun setNeedDelete(needDelete:Boolean){
        this.needDelete = needDelete
    }

    fun setDeleteListener(listener:OnClickItemListener) {
        this.listener = listener
    }
}
