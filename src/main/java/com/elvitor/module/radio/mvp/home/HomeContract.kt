/*
 * The home MVP contract: View and Mode are empty markers, and ModeCallBack's defaults only log, so
 * implementers override what they need.
 */
package com.elvitor.module.radio.mvp.home

import com.elmemex.base.util.LogUtils

interface HomeContract {
    interface View

    interface Mode

    /**
     * HomeMode has already stored the config when showADConfig is called.
     */
    interface ModeCallBack {
        fun showADConfig(startPage: String) {
            LogUtils.e("requestADConfig start_page==$startPage")
        }

        fun onError(e: Throwable) {
            LogUtils.e("requestADConfig error==${e.message}")
        }
    }
}
