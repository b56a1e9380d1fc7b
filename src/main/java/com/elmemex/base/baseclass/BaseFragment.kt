/*
 * Fragment counterpart of BaseActivity: onCreateView inflates getLayoutId without attaching, and
 * onViewCreated then runs initView and initData, so both can reach the view. mActivity, set in
 * onAttach, hosts the loading dialog.
 */
package com.elmemex.base.baseclass

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.base.BaseApplication
import com.feisu.greendao.db.gen.DaoSession
import com.trello.rxlifecycle2.components.support.RxFragment

abstract class BaseFragment : RxFragment() {
    lateinit var mActivity: Activity
    val daoSession: DaoSession
        get() = BaseApplication.daoSession
    private val loading = Loading { mActivity }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a context that isn't an Activity.
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /** The support library's Fragment has no requireView(); the view from [getLayoutId]. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet")

    fun visible(vararg views: View?) {
        // Null entries are skipped, so views that may be absent can be passed.
        views.forEach { it?.visibility = View.VISIBLE }
    }

    fun gone(vararg views: View?) {
        views.forEach { it?.visibility = View.GONE }
    }

    fun showLoading() = loading.show()

    fun dismissLoading() = loading.dismiss()

    override fun onDestroyView() {
        // Closed with the view, since the fragment itself may outlive it.
        dismissLoading()
        super.onDestroyView()
    }
}
