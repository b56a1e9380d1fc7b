/*
 * Declares a Retrofit interface whose single GET call fetches an ad configuration as an RxJava
 * Observable, with query defaults.
 */
package com.elmemex.base.api

import com.elmemex.base.bean.ad.AdsConfig

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface AdService{
    @GET("/ytkapplicaton/anListenAppConfig")
    fun getADConfig(@Query("name") name: String = "com.srwl.syjzsFM", @Query("channel") channel: String, @Query("version") version: String = "1.0"): Observable<AdsConfig>
}
