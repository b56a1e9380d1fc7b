/*
 * Search contract: the mode runs a keyword search and answers through a callback whose two methods
 * mirror those of the view.
 */
package com.elvitor.module.radio.mvp.search

import com.feisu.greendao.radio.RadioEntity

interface SearchContract {
    interface View {
        fun showSearchList(list: List<RadioEntity>)
        fun onError(e: Throwable)
    }

    interface Mode {
        fun searchRadio(key: String, callback: ModeCallBack)
    }

    interface ModeCallBack {
        fun showSearchList(list: List<RadioEntity>)
        fun onError(e: Throwable)
    }
}
