/*
 * Loads one page of stations for a channel from QTService and hands them to a
 * ChannelContract.ModeCallBack as RadioEntity lists. getRadioList picks one of two request paths,
 * depending on whether BaseApplication holds a token. Both paths convert the response through
 * generateData.
 */
package com.elvitor.module.radio.mvp.channel

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BaseModule
import com.elmemex.base.baseclass.BaseMvpActivity
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.LogUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import com.elvitor.module.radio.api.QTService
import com.elvitor.module.radio.bean.qt.AccessBodyBean
import com.elvitor.module.radio.bean.qt.RadioListByCategory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class ChannelMode(private val act: BaseMvpActivity<*, *>) : BaseModule(act), ChannelContract.Mode {


    /**
     * Without a cached token, this fetches one, stores it in BaseApplication.token, then loads the
     * page. Later calls reuse the stored token until the server refuses it (HTTP 401), which
     * clears it so that the next call fetches a new one.
     */
    override fun getRadioList(callBack: ChannelContract.ModeCallBack, channelId: String, page: String) {
        if (BaseApplication.token == null) {
            // flatMap starts the page request only after the token response arrives; the chain
            // runs on the io scheduler and delivers results on the main thread.
            HttpUtils.setServiceForCode(QTService::class.java)
                    .getAccessToken(AccessBodyBean())
                    .flatMap { result ->
                        BaseApplication.token = result.data.access_token
                        // A null access_token throws inside flatMap, which routes it to the error
                        // Consumer and so to callBack.onError.
                        HttpUtils.setServiceWithToken(result.data.access_token
                                ?: throw NullPointerException(),
                                QTService::class.java).getRadioByCategory(page,
                                channelId = channelId)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(act.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(Consumer<RadioListByCategory>
                    {
                        LogUtils.e("ChannelMode token为空，重新请求token再请求数据回调 success==$it")
                        // In this path an empty page is reported as an error, not as an empty
                        // list.
                        if (!it.data.isEmpty()) {
                            val radioList = generateData(it, channelId)
                            // Only channel id "442" goes to showSuggestList; any other id, in both
                            // branches, goes to showRadioList.
                            if (channelId == "442") {
                                callBack.showSuggestList(radioList)
                            } else {
                                callBack.showRadioList(radioList)
                            }

                        } else {
                            callBack.onError(Throwable("没有此频道数据"))
                        }
                    }, Consumer<Throwable> { callBack.onError(it) })
        } else {
            // With a cached token, the request goes through the base module's activityRequest
            // helper with an observer instead of a hand-built chain.
            activityRequest(HttpUtils.setServiceWithToken(BaseApplication.token, QTService::class.java)
                    .getRadioByCategory(page, channelId = channelId), object : DisposableObserver<RadioListByCategory>() {
                override fun onComplete() {

                }

                // This branch does not check for empty data; an empty page arrives as an empty
                // list.
                override fun onNext(t: RadioListByCategory) {
                    //请求回调处理
                    val radioList = generateData(t, channelId)
                    if (channelId == "442") {
                        callBack.showSuggestList(radioList)
                    } else {
                        callBack.showRadioList(radioList)
                    }


                }

                override fun onError(e: Throwable) {
                    if ((e as? HttpException)?.code() == 401) BaseApplication.token = null
                    callBack.onError(e)
                }

            })
        }
    }

    /**
     * Copies each response item into a new RadioEntity in response order, tagging it with the
     * channel id; an empty response gives an empty list.
     */
    private fun generateData(t: RadioListByCategory, channelId: String): List<RadioEntity> {
        val radioList:MutableList<RadioEntity> = ArrayList()
        t.data.forEach {
            val radioEntity = RadioEntity()
            radioEntity.id = it.id
            radioEntity.description = it.description
            radioEntity.popularity = it.popularity
            radioEntity.title = it.title
            radioEntity.update_time = it.update_time
            // channelId must be a decimal number: "442" becomes 442L, while a non-numeric id
            // throws NumberFormatException here.
            radioEntity.parentId = channelId.toLong()
            val thumbs = it.thumbs
            radioEntity.small_thumb = thumbs.small_thumb
            radioEntity.medium_thumb = thumbs.medium_thumb
            radioEntity.large_thumb = thumbs.large_thumb
            radioList.add(radioEntity)
        }
        return radioList
    }

}
