/*
 * Process start-up: sets the shared handler, SPUtil, a greenDAO session on radio.db, ARouter with
 * its route groups and the channel meta-data, and seeds the regions table on the first run. The
 * companion then carries process-wide state, such as the cached token and the play screen that ran
 * last, which screens read and write directly.
 */
package com.elmemex.base

import android.app.Application
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.elmemex.base.bean.City
import com.elmemex.base.bean.SubscribleBean
import com.elmemex.base.util.SPUtil
import com.feisu.greendao.db.gen.DaoMaster
import com.feisu.greendao.db.gen.DaoSession

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        handler = Handler(Looper.getMainLooper())
        SPUtil.getInstance().init(this)
        // Must be set before any screen reads BaseActivity.daoSession, which returns this field.
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "radio.db").writableDb).newSession()
        ARouter.init(this)
        registerRoutes()
        // metaData is null when the manifest declares none, leaving channel null.
        channel = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL")
        // The regions table is filled once; SearchMvpFragment looks the located city up in it.
        if (!SPUtil.getInstance().getBoolean(RadioConstant.DB, false)) {
            daoSession.categoryBeanDao.insertOrReplaceInTx(RadioConstant.PROVINCE)
            // The flag is written after the insert; insertOrReplace replaces rows rather than
            // adding them, so a repeat after a crash in between adds no duplicates.
            SPUtil.getInstance().putBoolean(RadioConstant.DB, true)
        }
    }

    /**
     * ARouter's dex scan finds no routes outside a device build, so the groups its compiler
     * generates (one per first path segment) are added here.
     */
    private fun registerRoutes() {
        for (group in listOf("ad", "app", "content", "novel")) {
            // The escapes keep a literal $$, so "novel" gives ARouter$$Group$$novel; a missing
            // class throws and ends onCreate.
            val cls = Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$$group")
            ARouter.getInstance().addRouteGroup(cls.newInstance() as IRouteGroup)
        }
    }

    companion object {
        lateinit var instance: BaseApplication
        lateinit var handler: Handler
        lateinit var daoSession: DaoSession
        var token: String? = null
        var channel: String? = null
        var subscribleBean: SubscribleBean? = null
        var locateCity: City? = null
        var isFromStart = true
        var isPlayMvpActivityRunning = false
        var isBookPlayActivityRunning = false
        var lastRunPlayActivity: String? = null
        var isScreenOff = false
        var isScreenOfRadioActivityRunning = false
    }
}
