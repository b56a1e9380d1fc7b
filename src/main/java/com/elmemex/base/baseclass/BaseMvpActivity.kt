/*
 * Creates the presenter and attaches this screen before super.onCreate, so mPresenter is ready
 * when BaseActivity.onCreate calls initView and initData.
 */
package com.elmemex.base.baseclass

import android.os.Bundle

abstract class BaseMvpActivity<V : Any, P : BasePresenter<V>> : BaseActivity() {
    lateinit var mPresenter: P

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()
        mPresenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }
}
