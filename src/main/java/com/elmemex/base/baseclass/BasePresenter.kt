/*
 * view is lateinit: reading it before attachView throws.
 */
package com.elmemex.base.baseclass

abstract class BasePresenter<V : Any> {
    lateinit var view: V

    fun attachView(view: V) {
        this.view = view
    }
}
