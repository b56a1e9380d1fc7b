package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.bean.City;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.bean.event.LocateEvent;
import com.elvitor.module.radio.ui.activity.ChannelMvpActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.feisu.greendao.radio.SearchHistoryEntity;
import java.time.Duration;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {
    private RadioHomeMvpActivity home;
    private Fragment search;

    private void open() {
        home = HomeTest.home();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        search = HomeTest.tab(home, 1);
    }

    private <T extends View> T v(int id) {
        return search.getView().findViewById(id);
    }

    private void done() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void search(String key) {
        ((EditText) v(R.id.et_searchcontent)).setText(key);
        v(R.id.iv_search).performClick();
        done();
    }

    private int results() {
        return v(R.id.searchRecycler).getVisibility() == View.VISIBLE ? ((RecyclerView) v(R.id.searchRecycler)).getAdapter().getItemCount() : 0;
    }

    @SuppressWarnings("unchecked")
    private List<SearchHistoryEntity> history() {
        v(R.id.iv_del).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((com.chad.library.adapter.base.BaseQuickAdapter<SearchHistoryEntity, ?>) ((RecyclerView) v(R.id.lvSearchHistory)).getAdapter()).getData();
    }

    @Test
    public void searchTabFindsStationsAndOpensCityAndNet() {
        open();
        search("CNR");
        assertEquals(4, results());
        v(R.id.textView1).performClick();
        done();
        assertEquals(1, results());
        ((EditText) v(R.id.et_searchcontent)).setText("经济");
        ((EditText) v(R.id.et_searchcontent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        done();
        assertEquals(3, results());
        City city = new City();
        city.setProvince("安徽省");
        EventBus.getDefault().post(new LocateEvent(city));
        v(R.id.tv_currentCity).performClick();
        Intent local = nextStarted(home);
        assertEquals(ChannelMvpActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("111", local.getStringExtra("category_id"));
        v(R.id.tv_net).performClick();
        assertEquals("407", nextStarted(home).getStringExtra("category_id"));
    }

    @Test
    public void emptyKeywordToastsAndNoResultShows() {
        open();
        v(R.id.iv_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) v(R.id.et_searchcontent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        search("zzz");
        assertEquals(View.VISIBLE, v(R.id.search_no_result).getVisibility());
        assertEquals(search.getString(R.string.search_no_result), ((TextView) v(R.id.search_no_result)).getText().toString());
        assertEquals(0, results());
    }

    @Test
    public void historyNewestFirstTappedAndCleared() {
        open();
        search("CNR");
        search("安徽");
        List<SearchHistoryEntity> h = history();
        assertEquals("安徽", h.get(0).getKey());
        assertEquals("CNR", h.get(1).getKey());
        ((RecyclerView) v(R.id.lvSearchHistory)).findViewHolderForAdapterPosition(1).itemView.performClick();
        done();
        assertEquals("CNR", ((EditText) v(R.id.et_searchcontent)).getText().toString());
        assertEquals(4, results());
        assertEquals("CNR", history().get(0).getKey());
        v(R.id.tvClear).performClick();
        assertEquals("搜索历史清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, BaseApplication.Companion.getDaoSession().getSearchHistoryEntityDao().count());
        assertEquals(View.GONE, v(R.id.history_head).getVisibility());
    }

    @Test
    public void searchTokenFetchedReusedOrRejected() {
        open();
        BaseApplication.Companion.setToken(null);
        search("CNR");
        String token = BaseApplication.Companion.getToken();
        assertNotNull(token);
        assertEquals(4, results());
        search("安徽");
        assertEquals(token, BaseApplication.Companion.getToken());
        assertEquals(3, results());
        BaseApplication.Companion.setToken("bad");
        search("CNR");
        assertEquals(View.VISIBLE, v(R.id.search_no_result).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
    }
}
