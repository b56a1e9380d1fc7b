/*
 * Runs the radio search screen. A keyword comes from the edit box through the keyboard search
 * action, the search icon, a preset text view or a history entry, and each of these ends in
 * search(). search() saves the keyword to the greenDAO history table, sets isSearching, shows
 * loading and asks SearchPresenter for results. The presenter answers through showSearchList or
 * onError, and both clear the flag. MyWatcher keeps keyWord in step with the edit box and shows
 * the history list again when the box is emptied. An EventBus subscription, live from initView to
 * onDestroyView, writes the located province into the city label.
 */
package com.elvitor.module.radio.ui.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.feisu.greendao.db.gen.SearchHistoryEntityDao
import com.feisu.greendao.radio.CategoryBean
import com.feisu.greendao.radio.RadioEntity
import com.feisu.greendao.radio.SearchHistoryEntity
import com.elmemex.base.baseclass.BaseMvpFragment
import com.elmemex.base.util.IntentUtils
import com.elmemex.base.util.lg
import com.elmemex.base.util.toast
import com.elmemex.base.util.statusbarutil.StatusBarUtil
import com.elvitor.module.radio.R
import com.elvitor.module.radio.adapter.HistoryAdapter
import com.elvitor.module.radio.adapter.HotAdapter
import com.elvitor.module.radio.adapter.OnClickItemListener
import com.elvitor.module.radio.bean.event.LocateEvent
import com.elvitor.module.radio.mvp.search.SearchContract
import com.elvitor.module.radio.mvp.search.SearchPresenter
import com.elvitor.module.radio.ui.activity.ChannelMvpActivity

import kotlinx.android.synthetic.main.radio_fragment_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MVP view for SearchPresenter and as the single click listener for the preset words,
 * the search and delete icons, and the clear-history button.
 */
class SearchMvpFragment : BaseMvpFragment<SearchContract.View, SearchPresenter>(),
    SearchContract.View, View.OnClickListener {
    private lateinit var adapter: HotAdapter
    /**
     * Mirrors the edit box text, set by MyWatcher and by the keyboard action; it stays null until
     * one of those runs.
     */
    private var keyWord: String? = null
    private lateinit var searchHistoryAdapter: HistoryAdapter
    private lateinit var historyEntityList: List<SearchHistoryEntity>
    private lateinit var watcher: TextWatcher
    /**
     * Becomes true in search() and goes back to false only in showSearchList or onError, so any
     * new search is refused until the presenter answers.
     */
    private var isSearching = false


    override fun getLayoutId(): Int = R.layout.radio_fragment_search


    override fun createPresenter(): SearchPresenter = SearchPresenter(this)

    override fun initView() {
        StatusBarUtil.setImmersiveStatusBar(mActivity, true)
        lg("SearchMvpFragment ")
        EventBus.getDefault().register(this)
        initSearchView()
        initSearchHistory()

        tv_currentCity.setOnClickListener {

            //将搜索城市的电台, 直接跳转到 频道页面
            val cityName = search_city.text.toString()
            if (cityName == "定位失败") {
                return@setOnClickListener
            }
            // Loads every category row and takes the first whose title appears inside the city
            // label, so a label of "Guangdong Province" matches a category titled "Guangdong".
            val bean: CategoryBean? = daoSession.categoryBeanDao.queryBuilder().build().list().asSequence().find {
                cityName.contains(it.title)
            }

            // If no category title matches, the click does nothing.
            if (bean != null)
                IntentUtils.toActivity(
                    mActivity, ChannelMvpActivity::class.java, mutableMapOf(
                        Pair("category_id", bean.channelId.toString())
                        , Pair("title", bean.title)
                    )
                )
        }
        // Always opens the channel page with a fixed category id and title, whatever the city
        // label says.
        tv_net.setOnClickListener {
            IntentUtils.toActivity(
                mActivity, ChannelMvpActivity::class.java, mutableMapOf(
                    Pair("category_id", "407")
                    , Pair("title", "网络电台")
                )
            )
        }
    }

    private fun initSearchView() {

        // Returns true only for the search action so that it consumes it; other editor actions
        // return false and keep their default handling.
        et_searchcontent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = et_searchcontent.text.toString()
                if (!TextUtils.isEmpty(keyWord))
                    search(keyWord!!)
                else
                    toast("请输入搜索关键词")
                return@setOnEditorActionListener true
            }
            false
        }
        textView1.setOnClickListener(this)
        textView2.setOnClickListener(this)
        textView6.setOnClickListener(this)
        textView7.setOnClickListener(this)
        iv_search.setOnClickListener(this)
        iv_del.setOnClickListener(this)
        tvClear.setOnClickListener(this)

        watcher = MyWatcher()
        et_searchcontent.addTextChangedListener(watcher)

        searchRecycler.layoutManager = LinearLayoutManager(mActivity)
        adapter = HotAdapter(mActivity)
        searchRecycler.adapter = adapter


    }
    //region 搜索历史记录
    //初始化搜索历史记录的列表
    private fun initSearchHistory() {
        // Sorts the history newest first on the time column, which saveSearchHistory fills with
        // the current millis.
        historyEntityList =daoSession.searchHistoryEntityDao.queryBuilder()
            .orderDesc(SearchHistoryEntityDao.Properties.Time).list()
        lvSearchHistory.layoutManager = LinearLayoutManager(mActivity)
        // Clicking an entry starts a search and then puts its text in the box; setText fires
        // MyWatcher, which also updates keyWord.
        searchHistoryAdapter = HistoryAdapter(object : OnClickItemListener {
            override fun onClick(any: Any) {
                search(any.toString())
                et_searchcontent.setText(any.toString())
            }
        })
        lvSearchHistory.adapter = searchHistoryAdapter
        // The header shows only when there is at least one saved entry.
        if (!historyEntityList.isEmpty()) {
            visible(history_head)
            searchHistoryAdapter.setNewData(historyEntityList)
        } else {
            gone(history_head)
        }
    }

    private fun search(keyWord: String) {
        if (!TextUtils.isEmpty(keyWord)) {
            // Runs after the empty check, so an empty keyword gives the prompt toast even while a
            // search is in progress.
            if (isSearching) {//如果正在搜索不去接受新的搜索请求
                toast("搜索正在进行中...请勿重复点击")
                return
            }
            // The history is written before the request is sent, so the keyword is kept even if
            // the search later fails.
            saveSearchHistory(keyWord)
            isSearching = true
            showLoading()
            gone(search_no_result)
            gone(constraint_text)
            mPresenter.searchRadio(keyWord)
        } else {
            toast("请输入搜索关键词")
        }

    }

    //添加搜索历史记录
    private fun saveSearchHistory(key: String) {

        val entity = SearchHistoryEntity()
        entity.key = key
        entity.time = System.currentTimeMillis()
        // Uses insertOrReplace, so an entity whose primary key already exists is overwritten
        // rather than raising an error.
        daoSession.searchHistoryEntityDao.insertOrReplace(entity)
    }
    //endregion

    //显示搜索结果
    override fun showSearchList(list: List<RadioEntity>) {
        isSearching = false
        dismissLoading()
        if (list.isEmpty()) {
            visible(search_no_result)
            gone(searchRecycler)
        } else {
            // Hides the history list and header only when there are results; an empty result
            // leaves them as they were.
            gone(search_no_result, history_head, lvSearchHistory)
            visible(searchRecycler)
            adapter.setNewData(list)
        }
    }

    override fun onError(e: Throwable) {
        isSearching = false
        dismissLoading()
        // When the error has no message, only the loading indicator is dismissed, and the previous
        // results stay on screen.
        if (!TextUtils.isEmpty(e.message)) {
            visible(search_no_result)
            gone(searchRecycler)
            toast(e.message!!)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // setText runs MyWatcher.onTextChanged at once, which sets keyWord to this text before
            // search() reads it on the next line.
            textView1.id -> {
                et_searchcontent.setText(textView1.text.toString())
                search(keyWord!!)
            }
            textView2.id -> {
                et_searchcontent.setText(textView2.text.toString())
                search(keyWord!!)
            }
            textView6.id -> {
                et_searchcontent.setText(textView6.text.toString())
                search(keyWord!!)
            }
            textView7.id -> {
                et_searchcontent.setText(textView7.text.toString())
                search(keyWord!!)
            }
            iv_search.id -> {
                if (!TextUtils.isEmpty(keyWord))
                    search(keyWord!!)
                else
                    toast("请输入搜索关键词")
            }

            // Clears the box and reloads the history from the database, because searches since the
            // last load may have added rows.
            iv_del.id -> {
                et_searchcontent.setText("")
                gone(searchRecycler, search_no_result)

                historyEntityList =daoSession.searchHistoryEntityDao.queryBuilder()
                    .orderDesc(SearchHistoryEntityDao.Properties.Time).list()
                if (!historyEntityList.isEmpty()) {
                    visible(history_head, lvSearchHistory, constraint_text)
                    searchHistoryAdapter.setNewData(historyEntityList)
                } else {
                    gone(history_head, lvSearchHistory)
                }
            }
            // Clears the on-screen list first, then deletes every row in the history table.
            tvClear.id -> {
                gone(history_head, lvSearchHistory)
                searchHistoryAdapter.setNewData(ArrayList())
                daoSession.searchHistoryEntityDao.deleteAll()
                toast("搜索历史清除成功")
            }

        }
    }

    /**
     * Delivered on the main thread because it writes to a view. Registration is in initView and
     * removal in onDestroyView, so it lasts as long as the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateText(event: LocateEvent) {
        search_city.text = event.city.province
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun hideKeyboard() {
        // Returns quietly if the input method service cannot be obtained.
        val imm =
            mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        imm.hideSoftInputFromWindow(et_searchcontent.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showKeyboard() {
        val window = mActivity.window
        val decorView = window.decorView
        // Focuses the box and requests the keyboard 100 ms later on the decor view's message queue
        // instead of at once; the flag 0 asks for no special show mode.
        decorView.postDelayed(object : Runnable {
            override fun run() {
                val imm =
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        ?: return
                et_searchcontent.requestFocus()
                imm.showSoftInput(et_searchcontent, 0)
            }
        }, 100)
    }


    inner class MyWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            keyWord = s.toString()
            // A non-empty box shows the delete icon. An empty box hides the results, shows the
            // history again and makes the icon INVISIBLE, which keeps its layout space.
            if (!TextUtils.isEmpty(keyWord)) {
                iv_del.visibility = View.VISIBLE
            } else {
                visible(history_head, lvSearchHistory)
                gone(searchRecycler)
                iv_del.visibility = View.INVISIBLE
            }

        }

        /**
         * Keeps the cursor at the end after each edit, including text placed by setText from a
         * preset word or a history entry.
         */
        override fun afterTextChanged(s: Editable) {
            //光标移到文本末尾
            et_searchcontent.setSelection(s.length)
        }
    }


}
