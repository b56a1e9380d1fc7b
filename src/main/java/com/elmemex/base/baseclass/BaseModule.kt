/*
 * A module is tied by its constructor to one screen, a BaseMvpActivity or a BaseMvpFragment; bind
 * schedules each observable and ends it on that screen's DESTROY event. requestToken further sorts
 * HttpResult answers by code for an RxRequestCallBack.
 */
package com.elmemex.base.baseclass

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Runs a module's requests on io, answers on the main thread, until its screen is destroyed. */
open class BaseModule {
    private var activity: BaseMvpActivity<*, *>? = null
    private var fragment: BaseMvpFragment<*, *>? = null

    constructor(activity: BaseMvpActivity<*, *>) {
        this.activity = activity
    }

    constructor(fragment: BaseMvpFragment<*, *>) {
        this.fragment = fragment
    }

    private fun <T> bind(observable: Observable<T>): Observable<T> {
        val scheduled = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val f = fragment
        // The fragment wins when set; otherwise the activity, which the other constructor always
        // set.
        return if (f != null) scheduled.compose(f.bindUntilEvent<T>(FragmentEvent.DESTROY))
        else scheduled.compose(activity!!.bindUntilEvent<T>(ActivityEvent.DESTROY))
    }

    /**
     * activityRequest and fragmentRequest both bind to whichever screen the module was built with.
     */
    fun <T> activityRequest(observable: Observable<T>, observer: Observer<T>) {
        bind(observable).subscribe(observer)
    }

    fun <T> fragmentRequest(observable: Observable<T>, observer: Observer<T>) {
        bind(observable).subscribe(observer)
    }

    fun <T> requestToken(observable: Observable<HttpResult<T>>, callBack: RxRequestCallBack<T>) {
        bind(observable).subscribe({ result ->
            when (result.code) {
                0 -> callBack.onSuccess(result)
                401 -> callBack.onTokenInvalid()
                else -> callBack.onFailed(result)
            }
        }, { e ->
            val result = HttpResult<T>()
            // A thrown error, e.g. a timeout, becomes a result with code -1, the error's message
            // and no data, so it reaches onFailed like a server failure.
            result.code = -1
            result.msg = e.message
            callBack.onFailed(result)
        })
    }
}
