/*
 * Base for screens: onCreate colors the status bar, sets the content, optionally below a 48dp
 * title bar, then calls initView and initData in that order, so views exist before data loads.
 * Loading is a lazily built progress dialog, dismissed in onDestroy.
 */
package com.elmemex.base.baseclass

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.elmemex.base.BaseApplication
import com.feisu.greendao.db.gen.DaoSession
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {
    lateinit var mContext: Context
    val daoSession: DaoSession
        get() = BaseApplication.daoSession
    private var titleView: TextView? = null
    /**
     * The lambda defers reading this until show, when the activity can host a dialog.
     */
    private val loading = Loading { this }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    /** true: the layout sits under a plain title bar that shows [setTitleText]. */
    open fun isActionBar(): Boolean = false

    /** A color resource for the status bar, or 0 to keep the theme's. */
    open fun getStatusBarColor(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        if (getStatusBarColor() != 0) {
            // getStatusBarColor returns a color resource id, resolved to a color here.
            window.statusBarColor = ContextCompat.getColor(this, getStatusBarColor())
        }
        if (isActionBar()) {
            val root = LinearLayout(this)
            root.orientation = LinearLayout.VERTICAL
            root.fitsSystemWindows = true
            val title = TextView(this)
            title.gravity = Gravity.CENTER
            title.textSize = 18f
            title.setTextColor(Color.BLACK)
            title.setBackgroundColor(Color.WHITE)
            // 48dp in pixels: at density 3.0 the bar is 144 px high.
            root.addView(title, ViewGroup.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt())
            // Inflated with attachToRoot, so the layout takes LinearLayout params and sits under
            // the title.
            layoutInflater.inflate(getLayoutId(), root, true)
            setContentView(root)
            titleView = title
        } else {
            setContentView(getLayoutId())
        }
        initView()
        initData()
    }

    fun setTitleText(text: String?) {
        // Does nothing when isActionBar is false, as no title view exists then.
        titleView?.text = text
    }

    fun showLoading() = loading.show()

    fun dismissLoading() = loading.dismiss()

    override fun onDestroy() {
        // A dialog still showing is closed before the window goes.
        dismissLoading()
        super.onDestroy()
    }
}

/** The "加载中..." dialog of BaseActivity and BaseFragment, made on first show. */
internal class Loading(private val context: () -> Context) {
    private var dialog: ProgressDialog? = null

    fun show() {
        (dialog ?: ProgressDialog(context()).also { it.setMessage("加载中..."); dialog = it }).show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
