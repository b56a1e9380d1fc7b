/*
 * Singleton object holding shared string constants, one mutable index and three mutable lists of
 * seed data for radio stations, provinces and categories. All members live in one Kotlin object,
 * so the lists are built once on first access to the object and then shared by every caller in the
 * process; changes made through any reference are seen everywhere.
 */
package com.elmemex.base

import com.feisu.greendao.radio.CategoryBean
import com.feisu.greendao.radio.RadioEntity

/**
 * 常量
 */
object  RadioConstant {
    const val DB = "DB"
    /**
     * Plain mutable global that starts at 0; whatever one caller writes here is what every other
     * reader sees next.
     */
    var clickPosion = 0
    const val CATEGORY_ID = "category_id"
    const val ENTITY = "entity"
    const val ENTITYLIST = "entityList"
    const val TITLE = "title"
    const val CHANNEL = "channel"
    const val imageUrl =  "imageUrl"
    const val PLAY = "play"
    const val which = "which"
    /**
     * Five station entries, each built from a numeric id, a name, a description and an image URL,
     * in the order the RadioEntity constructor takes them. Being a mutableListOf, callers can add
     * or remove stations, which changes the list for everyone.
     */
    val LIST = mutableListOf(
        RadioEntity(
            386,
            "CNR中国之声",
            "中国之声――中央人民广播电台最悠久的第一套节目，中国国家电台最具权威的新闻综合广播；全天24小时不间断播音，遍布海内外数百家电台、与上千名记者全面合作",
            "http://pic.qingting.fm/2018/1113/20181113140542543.jpg!200"
        ),
        RadioEntity(
            387,
            "CNR经济之声",
            "中央人民广播电台经济之声是中国最有影响力的财经广播，也是唯一一套覆盖全国的财经专业媒体，覆盖全国3亿多以城市为主体的广播听众。经济之声立足于“国家级现代传媒机构”的定位，传播全球最新财经资讯，引领经济话语，是中国最具成长性的专业财经媒体",
            "http://pic.qingting.fm/2014/0330/20140330110805324.jpg!200"
        ),
        RadioEntity(
            1005,
            "CRI环球资讯",
            "中国国际广播电台环球资讯广播CRI NewsRadio，集合国际台独特的资源优势和语言优势，四大新闻板块，辅以整点、半点快递，实现新闻的24小时滚动播出",
            "http://pic.qingting.fm/2014/0330/20140330111553248.jpg!200"
        ),
        RadioEntity(
            388,
            "CNR音乐之声",
            "有一种快乐，在空中听见，Music Radio旋律在蔓延......",
            "http://pic.qingting.fm/2018/1031/20181031112049.jpeg!200"
        ),
        RadioEntity(
            4985,
            "CNR中国交通广播",
            "中央人民广播电台中国交通广播，助力京津冀，服务中国出行",
            "http://pic.qingting.fm/2017/0208/20170208175843902.jpg!200"
        ))

    /**
     * Thirty-one region entries, each an id, a name and a resource id resolved through the R class
     * of this package; the first points at a mipmap resource, the rest at drawables. Entries are
     * not ordered by id (99 sits after 327), so code must look up by id rather than by position.
     */
    val PROVINCE = mutableListOf(
        CategoryBean(111, "安徽", R.mipmap.anhui),
        CategoryBean(129, "福建", R.drawable.fujian),
        CategoryBean(139, "江西", R.drawable.jiangxi),
        CategoryBean(151, "山东", R.drawable.shandong),
        CategoryBean(169, "河南", R.drawable.henan),
        CategoryBean(187, "湖北", R.drawable.hubei),
        CategoryBean(202, "湖南", R.drawable.hunan),
        CategoryBean(217, "广东", R.drawable.guangdong),
        CategoryBean(239, "广西", R.drawable.guangxi),
        CategoryBean(254, "海南", R.drawable.hainan),
        CategoryBean(257, "重庆", R.drawable.chongqing),
        CategoryBean(259, "四川", R.drawable.sicuan),
        CategoryBean(281, "贵州", R.drawable.guizhou),
        CategoryBean(291, "云南", R.drawable.yunnan),
        CategoryBean(316, "陕西", R.drawable.shanxi),
        CategoryBean(327, "甘肃", R.drawable.ganshu),
        CategoryBean(99, "浙江", R.drawable.zhejiang),
        CategoryBean(357, "新疆", R.drawable.xijiang),
        CategoryBean(308, "西藏", R.drawable.xizang),
        CategoryBean(342, "青海", R.drawable.qinghai),
        CategoryBean(351, "宁夏", R.drawable.ningxia),
        CategoryBean(3, "北京", R.drawable.beijing),
        CategoryBean(5, "天津", R.drawable.tianjin),
        CategoryBean(7, "河北", R.drawable.hebei),
        CategoryBean(83, "上海", R.drawable.shanghai),
        CategoryBean(19, "山西", R.drawable.sanxi),
        CategoryBean(31, "内蒙古", R.drawable.neimenggu),
        CategoryBean(44, "辽宁", R.drawable.liaoning),
        CategoryBean(59, "吉林", R.drawable.jilin),
        CategoryBean(69, "黑龙江", R.drawable.heilongjiang),
        CategoryBean(85, "江苏", R.drawable.jiangsu)
    )

    /**
     * Thirteen category entries with ids between 429 and 442, listed out of numeric order, so a
     * list index is not an id.
     */
    val CATEGORY = mutableListOf(
        CategoryBean(433, "资讯台", R.drawable.icon_news_black),
        CategoryBean(442, "音乐台", R.drawable.icon_music_black),
        CategoryBean(429, "交通台", R.drawable.icon_traffic_black),
        CategoryBean(439, "经济台", R.drawable.icon_ecomic_black),
        CategoryBean(432, "文艺台", R.drawable.icon_literature_black),
        CategoryBean(441, "都市台", R.drawable.icon_city_black),
        CategoryBean(430, "体育台", R.drawable.icon_spot_black),
        CategoryBean(431, "双语台", R.drawable.icon_mutlang_black),
        CategoryBean(440, "综合台", R.drawable.icon_all_black),
        CategoryBean(438, "生活台", R.drawable.icon_life_black),
        CategoryBean(435, "旅游台", R.drawable.icon_tourist_black),
        CategoryBean(436, "曲艺台", R.drawable.icon_song_black),
        CategoryBean(434, "方言台", R.drawable.icon_locate_black)

    )
}
