/*
 * Shows the about screen under BaseActivity's title bar, since isActionBar returns true: the app's
 * name, and its version name read from the package manager and put into the about_version format
 * string.
 */
package cn.evnovex.youshengxiaoshuodaquan.ui

import cn.evnovex.youshengxiaoshuodaquan.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.elmemex.base.baseclass.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

@Route(path = "/app/main/AboutUsActivity")
class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        setTitleText(getString(R.string.about_us))
        about_name_tv.setText(R.string.app_name)
        about_version_tv.text =
            getString(R.string.about_version, packageManager.getPackageInfo(packageName, 0).versionName)
    }

    override fun isActionBar(): Boolean = true
}
