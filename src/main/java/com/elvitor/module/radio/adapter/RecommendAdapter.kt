/*
 * Binds each RadioEntity to a cover and a title. A tap opens PlayMvpActivity with the whole list,
 * after storing the tapped index in RadioConstant.clickPosion. Because the list is held by
 * reference, not copied, the caller must notify this adapter after changing it.
 */
package com.elvitor.module.radio.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.elmemex.base.RadioConstant
import com.elmemex.base.util.GlideRoundTransform
import com.elmemex.base.util.IntentUtils
import com.elvitor.module.radio.R
import com.elvitor.module.radio.ui.activity.PlayMvpActivity
import com.feisu.greendao.radio.RadioEntity

/**
 * Horizontal suggestion row over the caller's own list, which the caller refills in place.
 */
class RecommendAdapter(private val list: ArrayList<RadioEntity>, private val activity: Activity) :
    RecyclerView.Adapter<RecommendAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.recommend_iv)
        val name: TextView = view.findViewById(R.id.recommend_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.radio_item_recommend, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.title
        Glide.with(activity)
            .load(item.small_thumb).transform(CenterCrop(activity), GlideRoundTransform(activity))
            .placeholder(R.mipmap.radio_hot)
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(holder.cover)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time instead of the bound position, so it stays right
            // if items moved after binding. It is NO_POSITION (-1) when the item is gone.
            RadioConstant.clickPosion = holder.adapterPosition
            IntentUtils.toActivity(activity, PlayMvpActivity::class.java, mutableMapOf("entityList" to list))
        }
    }
}
