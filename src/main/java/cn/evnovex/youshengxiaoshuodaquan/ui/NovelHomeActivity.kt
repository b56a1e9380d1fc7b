/*
 * Opens one book from the "bookid", "booktitle" and "booktype" extras; bookid and booktitle also
 * come from a tap on the novel notification. initView sets up the list and starts PlayService,
 * initData gets a token and loads the book's programs into the adapter, and a tapped row hands the
 * whole list and its index to QTAudioPlayer.
 */
package cn.evnovex.youshengxiaoshuodaquan.ui

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import cn.evnovex.youshengxiaoshuodaquan.R
import cn.evnovex.youshengxiaoshuodaquan.service.PlayService
import cn.evnovex.youshengxiaoshuodaquan.service.QTAudioPlayer
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.retrofitnet.HttpUtils
import com.elmemex.base.util.toast
import com.elvitor.module.radio.api.QTService
import com.elvitor.module.radio.bean.qt.AccessBodyBean
import com.elvitor.module.radio.bean.qt.MediaBean
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_novel_home.*

/** One book (an on-demand channel): its type and programs; a tapped program plays through QTAudioPlayer. */
@Route(path = "/novel/main/HomeActivity")
class NovelHomeActivity : BaseActivity() {
    private var bookId = 0
    private var bookTitle: String? = null
    private val adapter = object : BaseQuickAdapter<MediaBean.DataBean, BaseViewHolder>(R.layout.item_novel_program) {
        override fun convert(helper: BaseViewHolder, item: MediaBean.DataBean) {
            helper.setText(R.id.novel_program_title, item.title)
            // helper.position is the row's position in the adapter, used as the index into
            // adapter.data.
            helper.itemView.setOnClickListener { play(helper.position) }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_novel_home

    override fun initView() {
        // An absent extra gives book 0.
        bookId = intent.getIntExtra("bookid", 0)
        bookTitle = intent.getStringExtra("booktitle")
        setTitleText(bookTitle)
        novel_type_tv.text = intent.getStringExtra("booktype")
        novel_program_recycler.layoutManager = LinearLayoutManager(this)
        novel_program_recycler.adapter = adapter
        // Started here so PlayService is running before a program is tapped; AudioPlayer keeps its
        // context for the play notification.
        startService(Intent(this, PlayService::class.java))
    }

    override fun initData() {
        // Without a token one is fetched first and kept, as the radio screens do.
        val token = BaseApplication.token?.let { Observable.just(it) }
            ?: HttpUtils.setServiceForCode(QTService::class.java).getAccessToken(AccessBodyBean())
                .map { result -> result.data.access_token!!.also { BaseApplication.token = it } }
        // subscribeOn puts the token fetch and the media request on io; a null access_token throws
        // inside map and arrives as the error toast, and the DESTROY binding ends the chain with
        // the screen.
        token.flatMap { HttpUtils.setServiceWithToken(it, QTService::class.java).getMedia(bookId.toString(), "") }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ adapter.setNewData(it.data) }, { toast(it.message ?: it.toString()) })
    }

    private fun play(position: Int) {
        BaseApplication.lastRunPlayActivity = "NovelHomeActivity"
        // QTAudioPlayer copies adapter.data, so a later setNewData doesn't change the list being
        // played.
        QTAudioPlayer.instance.play(bookId, bookTitle, adapter.data, position)
    }

    override fun isActionBar(): Boolean = true
}
