/*
 * Binds CategoryBean items into tiles for province or station-type categories. Each tile's icon is
 * a local drawable picked by matching the title, and a tap opens ChannelMvpActivity with the
 * category's channelId and title. When the list uses a GridLayoutManager, every item is made to
 * take one span.
 */
package com.elvitor.module.radio.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.feisu.greendao.radio.CategoryBean
import com.elmemex.base.util.IntentUtils
import com.elvitor.module.radio.R
import com.elvitor.module.radio.ui.activity.ChannelMvpActivity
import android.widget.ImageView

class ProvinceAdapter : BaseQuickAdapter<CategoryBean,BaseViewHolder>(R.layout.radio_item_province) {
    override fun convert(helper: BaseViewHolder, item: CategoryBean) {
        helper.setText(R.id.fm_name,item.title)

        // Glide loads a drawable resource id here rather than a URL, showing the placeholder until
        // it is decoded.
        Glide.with(mContext)
            .load(getItemResourceId(item.title)).placeholder(R.mipmap.radio_hot)
            //设置缓存策略
            .diskCacheStrategy(DiskCacheStrategy.RESULT)
            .into(helper.getView<ImageView>(R.id.item_hot_iv))

        helper.itemView.setOnClickListener {
            // channelId is converted to a string, so the receiving screen gets category_id as
            // text.
            IntentUtils.toActivity(mContext,ChannelMvpActivity::class.java,mutableMapOf("category_id" to item.channelId.toString(),"title" to item.title))
        }
    }

    /**
     * Matching is on the exact title text; any title not listed, or spelled with extra spaces or
     * other characters, falls to the else branch and gets radio_hot. Both province names and
     * station-type names are listed, so one adapter can serve either list.
     */
    private fun getItemResourceId(title: String):Int {
        return when(title) {
            "云南" -> R.drawable.yunnan
            "北京" -> R.drawable.beijing
            "吉林" -> R.drawable.jilin
            "四川" -> R.drawable.sicuan
            "天津" -> R.drawable.tianjin
            "宁夏" -> R.drawable.ningxia
            "安徽" -> R.mipmap.anhui
            "山东" -> R.drawable.shandong
            "山西" -> R.drawable.sanxi
            "广东" -> R.drawable.guangdong
            "广西" -> R.drawable.guangxi
            "新疆" -> R.drawable.xijiang
            "江苏" -> R.drawable.jiangsu
            "江西" -> R.drawable.jiangxi
            "河北" -> R.drawable.hebei
            "河南" -> R.drawable.henan
            "浙江" -> R.drawable.zhejiang
            "海南" -> R.drawable.hainan
            "湖北" -> R.drawable.hubei
            "湖南" -> R.drawable.hunan
            "甘肃" -> R.drawable.ganshu
            "福建" -> R.drawable.fujian
            "西藏" -> R.drawable.xizang
            "贵州" -> R.drawable.guizhou
            "辽宁" -> R.drawable.liaoning
            "重庆" -> R.drawable.chongqing
            "陕西" -> R.drawable.shanxi
            "黑龙江" -> R.drawable.heilongjiang
            "上海" -> R.drawable.shanghai
            "青海" -> R.drawable.qinghai
            "内蒙古" -> R.drawable.neimenggu
            "交通台" -> R.drawable.icon_traffic_black
            "体育台" -> R.drawable.icon_spot_black
            "双语台" -> R.drawable.icon_mutlang_black
            "旅游台" -> R.drawable.icon_tourist_black
            "文艺台" -> R.drawable.icon_literature_black
            "方言台" -> R.drawable.icon_locate_black
            "曲艺台" -> R.drawable.icon_song_black
            "生活台" -> R.drawable.icon_life_black
            "综合台" -> R.drawable.icon_all_black
            "经济台" -> R.drawable.icon_ecomic_black
            "资讯台" -> R.drawable.icon_news_black
            "都市台" -> R.drawable.icon_city_black
            "音乐台" -> R.drawable.icon_music_black
            else -> R.mipmap.radio_hot
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager gets the lookup; other layout managers are left as they are.
        if (layoutManager != null && layoutManager is GridLayoutManager)
            // This replaces any lookup set by the super call, so every position, header or footer
            // rows included, takes exactly one span.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a span count of 3, for example, every row holds three tiles.
                    return 1
                }
            }
    }
}
