/*
 * The presenter is made and attached in onCreate, which runs before onViewCreated, so initView and
 * initData can use mPresenter.
 */
package com.elmemex.base.baseclass

import android.os.Bundle

abstract class BaseMvpFragment<V : Any, P : BasePresenter<V>> : BaseFragment() {
    lateinit var mPresenter: P

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = createPresenter()
        mPresenter.attachView(this as V)
    }
}
