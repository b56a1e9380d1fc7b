package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elmemex.base.bean.City;
import com.elvitor.module.radio.bean.event.LocateEvent;
import com.elvitor.module.radio.ui.activity.*;
import com.elvitor.module.radio.ui.fragment.SearchMvpFragment;
import com.feisu.greendao.radio.SearchHistoryEntity;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.*;

public class SearchTest extends AppTest {
    private RadioHomeMvpActivity home;
    private Fragment search;

    private void open() {
        home = home();
        search = tab(home, SearchMvpFragment.class);
    }

    /**
     * Looks the id up in the fragment's current view on every call, so after the fragment is
     * detached and reattached it finds views in the rebuilt layout.
     */
    private <T extends View> T v(int id) {
        return search.getView().findViewById(id);
    }

    private void type(String key) {
        ((EditText) v(R.id.et_searchcontent)).setText(key);
    }

    /**
     * Takes the most recent dialog Robolectric recorded, which the helpers treat as the search's
     * loading dialog. It waits until that dialog is hidden, then lets 100 ms of queued work run so
     * the result list is bound before anything counts it.
     */
    private void done() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        idle(100);
    }

    private void search(String key) {
        type(key);
        v(R.id.iv_search).performClick();
        done();
    }

    /**
     * Counts 0 whenever the result list is not shown, so a hidden list still holding rows from an
     * earlier search reads as no results.
     */
    private int results() {
        return v(R.id.searchRecycler).isShown() ? ((RecyclerView) v(R.id.searchRecycler)).getAdapter().getItemCount() : 0;
    }

    /**
     * Clicks iv_del and idles before reading, then returns the history adapter's live data list,
     * which the tests read as newest first.
     */
    private List<SearchHistoryEntity> history() {
        v(R.id.iv_del).performClick();
        idle(100);
        return ((BaseQuickAdapter<SearchHistoryEntity, ?>) ((RecyclerView) v(R.id.lvSearchHistory)).getAdapter()).getData();
    }

    @Test
    public void searchTabFindsStationsAndOpensCityAndNet() {
        open();
        search("CNR");
        assertEquals(4, results());
        // done() follows, so this click is expected to start a search that shows the loading
        // dialog and to leave exactly 1 row.
        v(R.id.textView1).performClick();
        done();
        assertEquals(1, results());
        type("经济");
        ((EditText) v(R.id.et_searchcontent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        done();
        assertEquals(3, results());
        // Detach and attach with commitNow run synchronously and rebuild the fragment's view
        // before the locate event is posted, so the city buttons checked next belong to the new
        // view.
        home.getSupportFragmentManager().beginTransaction().detach(search).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(search).commitNow();
        City city = new City();
        city.setProvince("安徽省");
        // The located province decides the current-city button's category: with 安徽省 it must open
        // ChannelMvpActivity with category_id "111", and the network button must carry "407".
        EventBus.getDefault().post(new LocateEvent(city));
        Intent local = tap(home, v(R.id.tv_currentCity));
        assertEquals(ChannelMvpActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("111", local.getStringExtra("category_id"));
        assertEquals("407", tap(home, v(R.id.tv_net)).getStringExtra("category_id"));
    }

    @Test
    public void emptyKeywordToastsAndNoResultShows() {
        open();
        v(R.id.iv_search).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion passes only if the keyboard action raises the toast again,
        // not by reading the one left by the icon click.
        ShadowToast.reset();
        ((EditText) v(R.id.et_searchcontent)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        search("zzz");
        // An unmatched key shows the no-result view and leaves the list hidden or empty, which
        // results() reads as 0.
        assertTrue(v(R.id.search_no_result).isShown());
        assertEquals(0, results());
    }

    @Test
    public void historyNewestFirstTappedAndCleared() {
        open();
        search("CNR");
        search("安徽");
        List<SearchHistoryEntity> h = history();
        // The later search, "安徽", must come first, followed by "CNR".
        assertEquals("安徽 CNR", h.get(0).getKey() + " " + h.get(1).getKey());
        // Tapping the second row reruns its key: the box is filled with "CNR", the 4 results
        // return, and "CNR" moves back to the top of the history.
        tap(home, row(v(R.id.lvSearchHistory), 1));
        done();
        assertEquals("CNR", ((EditText) v(R.id.et_searchcontent)).getText().toString());
        assertEquals(4, results());
        assertEquals("CNR", history().get(0).getKey());
        v(R.id.tvClear).performClick();
        assertEquals("搜索历史清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing must empty the stored table too, not just the list, and must hide the history
        // header.
        assertEquals(0, APP.getDaoSession().getSearchHistoryEntityDao().count());
        assertFalse(v(R.id.history_head).isShown());
    }

    @Test
    public void searchTokenFetchedReusedOrRejected() {
        open();
        // A null token forces the app to fetch one before searching; the token it stores must then
        // be reused unchanged for the next search.
        APP.setToken(null);
        search("CNR");
        String token = APP.getToken();
        assertNotNull(token);
        assertEquals(4, results());
        search("安徽");
        assertEquals(token, APP.getToken());
        assertEquals(3, results());
        // A token the server does not know makes this search fail, with a toast naming 401 and the
        // no-result view. The next search must succeed without the test restoring a token, so the
        // app has to recover on its own.
        APP.setToken("bad");
        search("CNR");
        assertTrue(v(R.id.search_no_result).isShown());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("401"));
        search("CNR");
        assertEquals(4, results());
    }
}
