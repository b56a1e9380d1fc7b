/*
 * Fetches access tokens and per-category radio lists through QTService for a fragment, and turns
 * each list into RadioEntity objects. getToken reports through the callback via requestToken and
 * can reach showToken, onError or onTokenInvalid. getRadioList shares the token through
 * BaseApplication.token. When none is stored, it chains a token request into the category request
 * with flatMap and stores the new token before using it. When one is stored, it reuses it and
 * clears it only on an HTTP 401. An empty category list is reported as an error, not as an empty
 * result.
 */
package com.elvitor.module.radio.mvp.recommend

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BaseModule
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.baseclass.HttpResult
import com.elmemex.base.baseclass.RxRequestCallBack
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.LogUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import com.elvitor.module.radio.api.QTService
import com.elvitor.module.radio.bean.qt.AccessBodyBean
import com.elvitor.module.radio.bean.qt.RadioListByCategory
import com.elvitor.module.radio.bean.qt.TokenBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * act supplies the lifecycle binding, so the uncached-token chain is disposed when the fragment
 * reaches DESTROY.
 */
class RecommendMode(private val act: BaseMvpFragment<*, *>) : BaseModule(act),
    RecommendContract.Mode {

    /**
     * This only reports the token to the callback; it does not store it in BaseApplication.token,
     * which getRadioList reads.
     */
    override fun getToken(callback: RecommendContract.ModeCallBack) {

        requestToken(
            HttpUtils.setServiceForCode(QTService::class.java).getAccessToken(),
            object : RxRequestCallBack<TokenBean>() {
                override fun onSuccess(httpResult: HttpResult<TokenBean>?) {
                    LogUtils.e("getAccessToken onNext==$httpResult")
                    // Safe calls make a missing result, data or access_token all end in onError,
                    // carrying the server msg, which may itself be null.
                    val access_token = httpResult?.data?.access_token
                    if (access_token != null) {
                        callback.showToken(access_token)
                    } else {
                        callback.onError(Throwable(httpResult?.msg))
                    }
                }

                // Server-side failures reach the same onError as a missing token, so the callback
                // cannot tell them apart.
                override fun onFailed(tHttpResult: HttpResult<TokenBean>?) {
                    callback.onError(Throwable(tHttpResult?.msg))
                }

                // This is the only path in this class that calls onTokenInvalid on the callback.
                override fun onTokenInvalid() {
                    callback.onTokenInvalid()
                }
            })
    }

    /**
     * Results go only to callBack. A channelId such as "405" ends up as parentId 405, while a
     * non-numeric id makes toLong throw in generateData.
     */
    override fun getRadioList(callBack: RecommendContract.ModeCallBack, channelId: String) {
        if (BaseApplication.token == null) {
            // No cached token yet: fetch one first, then load the channel's radios with it
            HttpUtils.setServiceForCode(QTService::class.java).getAccessToken(AccessBodyBean())
                .flatMap { result ->
                    BaseApplication.token = result.data.access_token
                    // The token is stored before the category call. If access_token is null, the
                    // stored token stays null and the !! throws inside flatMap, so
                    // callBack.onError receives the NullPointerException.
                    HttpUtils.setServiceWithToken(
                        result.data.access_token!!,
                        QTService::class.java
                    ).getRadioByCategory(channelId = channelId)
                }
                //订阅工作的线程
                .subscribeOn(Schedulers.io())
                //响应结果工作的线程 Android UI
                .observeOn(AndroidSchedulers.mainThread())
                .compose(act.bindUntilEvent(FragmentEvent.DESTROY))
                //订阅的结果：响应订阅者（订阅之者）：发送了请求之后得到的结果
                .subscribe({ category ->
                    if (category.data.isNotEmpty()) {
                        // generateData runs inside the subscriber, so a NumberFormatException from
                        // channelId ends up in the error lambda below.
                        val list = generateData(category, channelId)
                        callBack.showRadioList(list)
                    } else {
                        callBack.onError(Throwable("没有此频道数据"))
                    }
                }, { e ->
                    callBack.onError(e)
                })
        } else {
            // The cached token is reused until the server refuses it (HTTP 401), which clears it
            // so that the next call fetches a new one. Failures from this path reach onError, and
            // onTokenInvalid is never called here.
            fragmentRequest(
                HttpUtils.setServiceWithToken(
                    BaseApplication.token,
                    QTService::class.java
                ).getRadioByCategory(channelId = channelId),
                object : DisposableObserver<RadioListByCategory>() {
                    // The same empty-list rule as the first path applies, so both paths give the
                    // caller the same outcomes.
                    override fun onNext(t: RadioListByCategory) {
                        if (t.data.isNotEmpty()) {
                            val list = generateData(t, channelId)
                            callBack.showRadioList(list)
                        } else {
                            callBack.onError(Throwable("没有此频道数据"))
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Only a 401 discards the token. Other HTTP codes and network errors keep
                        // it, so the next call reuses the same token.
                        if ((e as? HttpException)?.code() == 401) BaseApplication.token = null
                        callBack.onError(e)
                    }

                    // Nothing to do here, because the whole list is delivered in onNext.
                    override fun onComplete() {

                    }
                })
        }
    }

    /**
     * Copies each item field by field in server order and flattens its thumbs into three fields.
     * Every entity gets the same parentId, parsed from channelId, so "12" gives 12 for all rows.
     */
    private fun generateData(t: RadioListByCategory,channelId:String): ArrayList<RadioEntity> {
        val list = arrayListOf<RadioEntity>()
        t.data.forEach {
            val entity = RadioEntity()
            entity.id = it.id
            entity.description = it.description
            entity.popularity = it.popularity
            entity.title = it.title
            entity.update_time = it.update_time
            entity.parentId = channelId.toLong()
            entity.small_thumb = it.thumbs.small_thumb
            entity.medium_thumb = it.thumbs.medium_thumb
            entity.large_thumb = it.thumbs.large_thumb
            list.add(entity)
        }
        return list
    }

}
