/*
 * Presenter that hands a search keyword to SearchMode and, acting as its callback, forwards the
 * result list or error straight to the attached view.
 */
package com.elvitor.module.radio.mvp.search

import com.feisu.greendao.radio.RadioEntity
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.baseclass.BasePresenter

class SearchPresenter(fragment: BaseMvpFragment<*, *>) : BasePresenter<SearchContract.View>(), SearchContract.ModeCallBack {
    private val searchMode = SearchMode(fragment)

    fun searchRadio(key: String) {
        searchMode.searchRadio(key, this)
    }

    override fun showSearchList(list: List<RadioEntity>) {
        view.showSearchList(list)
    }

    override fun onError(e: Throwable) {
        view.onError(e)
    }
}
