/*
 * Retrofit declarations for the QingTing open API, with each path taken from a QTUrl constant so
 * routes change in one place. getAccessToken posts an AccessBodyBean and is the only call whose
 * result is wrapped in HttpResult; the others deserialize straight into their beans. Channel calls
 * fill the {channel_id} placeholder through @Path, and the rest send their arguments as query
 * parameters. Each method returns an RxJava Observable, so no request is made until it is
 * subscribed.
 */
package com.elvitor.module.radio.api

import com.elmemex.base.baseclass.HttpResult
import com.elmemex.base.bean.SubscribleBean
import com.elvitor.module.radio.api.QTUrl.CATEGORY_LIST
import com.elvitor.module.radio.api.QTUrl.Channel_DETAIL
import com.elvitor.module.radio.api.QTUrl.Channel_PROGRAMS
import com.elvitor.module.radio.api.QTUrl.MEDIA
import com.elvitor.module.radio.api.QTUrl.SEARCH
import com.elvitor.module.radio.api.QTUrl.SUBSCRIPTIONS
import com.elvitor.module.radio.api.QTUrl.TOKEN
import com.elvitor.module.radio.bean.qt.AccessBodyBean
import com.elvitor.module.radio.bean.qt.DetailBean
import com.elvitor.module.radio.bean.qt.MediaBean
import com.elvitor.module.radio.bean.qt.ProgramBean
import com.elvitor.module.radio.bean.qt.RadioListByCategory
import com.elvitor.module.radio.bean.qt.SearchResultBean
import com.elvitor.module.radio.bean.qt.TokenBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Page and page size are sent as strings with defaults 1 and 30, and the channelId argument of
 * getRadioByCategory goes out as category_id. getMedia uses the on-demand path rather than the
 * live one and takes program_id as a query parameter.
 */
interface QTService {

    /**
     * 获取 access token
     */
    @POST(TOKEN)
    fun getAccessToken(
            @Body body: AccessBodyBean = AccessBodyBean()
    ): Observable<HttpResult<TokenBean>>

    /**
     * 按关键字搜索
     */
    @GET(SEARCH)
    fun searchRadio(
            @Query("keyword") keyword: String,
            @Query("type") type: String = "channel_live"
    ): Observable<SearchResultBean>

    /**
     * 按分类获取电台（分页）
     */
    @GET(CATEGORY_LIST)
    fun getRadioByCategory(
            @Query("page") page: String = "1",
            @Query("pagesize") pagesize: String = "30",
            @Query("category_id") channelId: String
    ): Observable<RadioListByCategory>

    /**
     * 获取电台详情
     */
    @GET(Channel_DETAIL)
    fun getDetail(
            @Path("channel_id") channel_id: String
    ): Observable<DetailBean>

    /**
     * 获取电台的节目单
     */
    @GET(Channel_PROGRAMS)
    fun getPrograms(
            @Path("channel_id") channelId: String
    ): Observable<ProgramBean>

    /**
     * 获取节目url
     */
    @GET(MEDIA)
    fun getMedia(
            @Path("channel_id") channelId: String,
            @Query("program_id") program_id: String
    ): Observable<MediaBean>



    /**
     * 获取订阅
     */
    @GET(SUBSCRIPTIONS)
    fun getSubscriptions(
    ): Observable<SubscribleBean>



}
