/*
 * Runs a radio keyword search against QTService and turns each hit into a RadioEntity for the
 * callback. When BaseApplication.token is null, it first requests an access token, stores it and
 * chains the search onto that token; otherwise it reuses the stored token. A 401 on the reuse path
 * clears the token, so the following search takes the fetch path again. On both paths a null data
 * field is reported as an error, while any list, even an empty one, is passed on as a result.
 */
package com.elvitor.module.radio.mvp.search

import android.annotation.SuppressLint

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BaseModule
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.retrofitnet.HttpUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import com.elvitor.module.radio.api.QTService
import com.elvitor.module.radio.bean.qt.AccessBodyBean
import com.elvitor.module.radio.bean.qt.SearchResultBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class SearchMode(private val act: BaseMvpFragment<*, *>) : BaseModule(act), SearchContract.Mode {
    @SuppressLint("CheckResult")
    override fun searchRadio(key: String, callback: SearchContract.ModeCallBack) {
        // No cached token yet: fetch one first, then search with it
        if (BaseApplication.token == null) {
            HttpUtils.setServiceForCode(QTService::class.java)
                    .getAccessToken(body = AccessBodyBean())
                    .flatMap {
                        // The token is saved before the search runs, so it stays cached even if
                        // this search fails; a null access_token throws here and ends up in the
                        // error lambda below.
                        BaseApplication.token = it.data.access_token
                        HttpUtils.setServiceWithToken(it.data.access_token!!, QTService::class.java)
                                .searchRadio(key)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(act.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe({ t ->
                        if (t.data != null) {
                            val list = t.generateData()
                            callback.showSearchList(list)
                        } else {
                            callback.onError(Throwable("没有相关资源"))
                        }
                    }, { callback.onError(it) })
        } else {
            // The result handling below matches the fetch path above, so a change to one has to be
            // made in both.
            fragmentRequest(HttpUtils.setServiceWithToken(BaseApplication.token!!, QTService::class.java)
                    .searchRadio(key),
                    object : DisposableObserver<SearchResultBean>() {
                        override fun onNext(t: SearchResultBean) {
                            if (t.data != null) {
                                val list = t.generateData()
                                callback.showSearchList(list)
                            } else {
                                callback.onError(Throwable("没有相关资源"))
                            }
                        }

                        override fun onError(e: Throwable) {
                            // A refused token (HTTP 401) is cleared so that the next search
                            // fetches a new one.
                            if ((e as? HttpException)?.code() == 401) BaseApplication.token = null
                            callback.onError(e)
                        }

                        override fun onComplete() {}
                    })
        }
    }


    /**
     * Copies id, title and description as they are and maps thumb to small_thumb; the output keeps
     * the order of data, and an empty data list gives an empty list.
     */
    private fun SearchResultBean.generateData(): List<RadioEntity> {
        val list = arrayListOf<RadioEntity>()
        this.data.forEach {
            val entity = RadioEntity()
            entity.id = it.id
            entity.title = it.title
            entity.description = it.description
            entity.small_thumb = it.thumb
            list.add(entity)
        }
        return list
    }

}
