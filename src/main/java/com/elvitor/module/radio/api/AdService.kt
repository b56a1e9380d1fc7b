/*
 * Retrofit interface for one GET that fetches the AdsConfig; name and version have fixed defaults,
 * so callers usually pass only channel.
 */
package com.elvitor.module.radio.api

import com.elmemex.base.bean.ad.AdsConfig

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface AdService {

    /**
     * 获取广告配置
     */
    @GET("/ytkapplicaton/anListenAppConfig")
    fun getADConfig(
            @Query("name") name: String = "com.srwl.syjzsFM",
            @Query("channel") channel: String,
            @Query("version") version: String = "1.0"
    ): Observable<AdsConfig>

}
