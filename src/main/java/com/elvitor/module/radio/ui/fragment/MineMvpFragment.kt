/*
 * A settings-style page for the radio module in which each row opens another screen, the feedback
 * page, an update check or a sleep-timer dialog. Logging in through QTSDK stores the returned
 * token as the single row of the greenDAO userTokenEntityDao table and posts it on EventBus.
 * setUserInfo later reads that row back on resume and on visibility changes. The shared `dialog`
 * field carries the TimingDialog from the click that opens it to the item callback that dismisses
 * it.
 */
package com.elvitor.module.radio.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.feisu.greendao.radio.UserTokenEntity
import com.elmemex.base.baseclass.BaseFragment
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.lg
import com.elmemex.base.util.toast
import com.elvitor.module.radio.R
import com.elvitor.module.radio.service.QuitTimer
import com.elvitor.module.radio.ui.activity.PurchaseActivity
import com.elvitor.module.radio.widget.ItemClickPresenter
import com.elvitor.module.radio.widget.TimingDialog

import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.QTSDK
import fm.qingting.qtsdk.callbacks.QTAuthCallBack
import fm.qingting.qtsdk.entity.UserToken

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.tencent.bugly.beta.Beta

import org.greenrobot.eventbus.EventBus

class MineMvpFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.radio_fragment_mine
    }

    /**
     * Clicking a row only starts another screen, SDK page or dialog; the one state this fragment
     * keeps is the timing dialog.
     */
    override fun initView() {
        lg( "MineMvpFragment ")
        requireView().findViewById<RelativeLayout>(R.id.rl_timing).setOnClickListener {
            // The dialog is stored in the field before show(), so the item callback can dismiss
            // the same instance through `dialog`.
            dialog =
                    TimingDialog(mActivity, object : ItemClickPresenter<Any> {
                        override fun onItemClick(view: View?, item: Any) {
                            lg(item.toString())

                            // The item is a label from R.array.timer_text, and startTimer turns it
                            // into minutes.
                            startTimer(item)

                            dialog?.dismiss()
                        }

                    }, resources.getStringArray(R.array.timer_text).toList())

            dialog?.setTitle("定时关闭")
            dialog!!.show()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_about_us).setOnClickListener {
            IntentUtils.toActivity("/app/main/AboutUsActivity")
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_collection).setOnClickListener {
            IntentUtils.toActivity("/content/main/CollectionActivity")
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_purchase).setOnClickListener {
            IntentUtils.toActivity(mActivity, PurchaseActivity::class.java, emptyMap())
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_mine_feedback).setOnClickListener {
            FeedbackAPI.openFeedbackActivity()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_mine_exit).setOnClickListener {
            mActivity.onBackPressed()

        }

        requireView().findViewById<RelativeLayout>(R.id.rl_mine_update).setOnClickListener {
            Beta.checkUpgrade(true, false)
        }

        requireView().findViewById<LinearLayout>(R.id.ll_login).setOnClickListener {
            loginQT()
        }
    }

    /**
     * A null token ends onComplete without a toast or a view change, so the user gets no feedback
     * in that case.
     */
    private fun loginQT() {
        QTSDK.startAuthorize(mActivity, object : QTAuthCallBack {
            override fun onComplete(userToken: UserToken?) {
                if (userToken == null) {
                    return
                }
                val userTokenEntity = UserTokenEntity()
                userTokenEntity.mAccessToken = userToken.accessToken
                // expiresIn goes through toInt() before being stored as text, so any fractional
                // part is dropped.
                userTokenEntity.mExpiresIn = userToken.expiresIn.toInt().toString()
                userTokenEntity.mExpiresTime = userToken.expiresTime
                userTokenEntity.mRefreshToken = userToken.refreshToken
                userTokenEntity.mUserId = userToken.userId
                // The nickname is filled with the user id.
                userTokenEntity.nickName = userToken.userId
                userTokenEntity.mTokenType = userToken.tokenType

                daoSession?.userTokenEntityDao?.apply {
                    // Clearing the table before inserting keeps it to one row, which setUserInfo
                    // needs because it reads with unique().
                    deleteAll()
                    insertOrReplace(userTokenEntity)
                }
                lg("QTSDK  userToken==${userTokenEntity}")
                toast("登录成功")
                // Subscribers elsewhere receive the same entity that was just saved.
                EventBus.getDefault().post(userTokenEntity)
                requireView().findViewById<TextView>(R.id.user_name).setText("${userToken.userId}")
                requireView().findViewById<TextView>(R.id.user_level).visibility = View.GONE
            }

            override fun onCancel() {
                toast("登录取消")
            }

            override fun onException(e: QTException?) {
                toast("登录异常:${e?.message}")
                lg("登录异常:${e?.message}")
            }
        })
    }

    /**
     * The fragment may get this call while it has no view, so setUserInfo looks up views through
     * the nullable `view`.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        setUserInfo()
    }

    /**
     * Shows the stored user id only while mExpiresTime, compared as epoch milliseconds, is still
     * later than now. If the token has expired or no row exists, the views are left as they are.
     */
    private fun setUserInfo() {
        daoSession?.userTokenEntityDao?.apply {
            queryBuilder().build().unique()?.let {
                if (!TextUtils.isEmpty("${it.mExpiresTime}")) {
                    if (System.currentTimeMillis() < it.mExpiresTime) {
                        view?.findViewById<TextView>(R.id.user_name)?.apply {
                            text = it.mUserId
                            requireView().findViewById<TextView>(R.id.user_level).visibility =
                                    View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setUserInfo()

    }

    /**
     * Set by the timing row's click listener and read again in that dialog's item callback.
     */
    var dialog: TimingDialog? = null

    /**
     * Converts a dialog label into minutes and then milliseconds, and starts QuitTimer with that
     * value. For example, "45分钟后" gives 45 × 60 000 = 2 700 000 ms.
     */
    internal fun startTimer(item: Any?) {
        var time: Long = 0
        // A label that matches no branch leaves time at 0, so QuitTimer.start(0) is called and the
        // cancel toast is shown.
        when (item) {
            "10分钟后" -> time = 10
            "20分钟后" -> time = 20
            "30分钟后" -> time = 30
            "45分钟后" -> time = 45
            "60分钟后" -> time = 60
            "90分钟后" -> time = 90
        }

        // The Int product 60 000 is widened to Long when multiplied by time, so the result stays a
        // Long.
        val actionTime: Long = 1000 * 60 * time
        QuitTimer.start(actionTime)
        if (time > 0) {
            toast(getString(R.string.timer_set, "" + time))
        } else {
            toast(getString(R.string.timer_cancel))
        }
    }

    /**
     * Every click is handled by the lambdas set in initView, so this override is empty.
     */
    override fun onClick(v: View?) {
    }
}
