/*
 * onFailed also receives code -1 with the exception's message when the request throws rather than
 * answering.
 */
package com.elmemex.base.baseclass

/** Outcome of [BaseModule.requestToken]: code 0 success, 401 token invalid, anything else failed. */
abstract class RxRequestCallBack<T> {
    abstract fun onSuccess(httpResult: HttpResult<T>?)
    abstract fun onFailed(tHttpResult: HttpResult<T>?)
    abstract fun onTokenInvalid()
}
