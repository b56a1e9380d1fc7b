/*
 * Checks channel screens against the local ApiServer: list sizes after the first page and after
 * paging, region navigation, token handling and error toasts. Each test starts with no token, and
 * toast checks clear the last toast so a later check cannot pass on an earlier message.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.RadioConstant;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.ui.activity.*;
import com.elvitor.module.radio.ui.fragment.*;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Channel lists from home's categories and regions, their paging, token paths and errors. */
public class ChannelTest extends AppTest {
    @Before
    public void noToken() {
        // Runs before each test, so token state left by one test does not reach the next.
        BaseApplication.Companion.setToken(null);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so the contains check returns false
        // rather than throwing.
        boolean shown = waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
        // Reset even after a match, so the next toasted call has to see a new toast.
        ShadowToast.reset();
        return shown;
    }

    private static ChannelMvpActivity channel(String id) {
        // The category id goes in as a String extra, the same way the region grid passes it.
        return launch(ChannelMvpActivity.class, new Intent(app(), ChannelMvpActivity.class).putExtra("category_id", id));
    }

    @Test
    public void categoryFromHomeLoadsPageByPage() throws Exception {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        row(tab(home, RecommendMvpFragment.class).getView().findViewById(R.id.recommend_category_recycler), 0).performClick();
        ChannelMvpActivity ch = (ChannelMvpActivity) follow(nextStarted(home));
        RecyclerView list = ch.findViewById(R.id.channelRecycler);
        // The first page holds 30 rows and the nation list 2, as the local server answers for this
        // category.
        assertTrue(waitFor(() -> count(list) == 30 && count(ch.findViewById(R.id.rv_tuijian_nation)) == 2));
        list.scrollBy(0, 100000);
        // Scrolling to the end loads the next page, which adds 3 rows to reach 33.
        assertTrue(waitFor(() -> count(list) == 33));
        list.scrollBy(0, 100000);
        // Another scroll past the end is given time to run; the count staying at 33 with no toast
        // shows that nothing more was loaded or reported.
        settle();
        assertEquals(33, count(list));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionGridOpensItsChannels() throws Exception {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        tab(home, RecommendMvpFragment.class).getView().findViewById(R.id.recommend_province).performClick();
        Activity grid = follow(nextStarted(home));
        RecyclerView cells = grid.findViewById(R.id.provinceRecycler);
        // The grid shows one cell per entry of PROVINCE.
        assertEquals(RadioConstant.INSTANCE.getPROVINCE().size(), count(cells));
        row(cells, 0).performClick();
        ChannelMvpActivity ch = (ChannelMvpActivity) follow(nextStarted(grid));
        // The first cell opens category id "111", which the server answers with 3 channels.
        assertEquals("111", ch.getIntent().getStringExtra("category_id"));
        assertTrue(waitFor(() -> count(ch.findViewById(R.id.channelRecycler)) == 3));
    }

    @Test
    public void musicListsPageTwoOf440() {
        ChannelMvpActivity ch = channel("442");
        assertTrue(waitFor(() -> count(ch.findViewById(R.id.channelRecycler)) == 5));
        // Category 442 yields 5 channels whose parentId is 440.
        assertEquals(440L, ch.hotAdapter.getData().get(0).getParentId());
    }

    @Test
    public void failedLoadMoreGivesPageBackAndRefusedTokenIsRenewed() {
        ChannelMvpActivity ch = channel("433");
        RecyclerView list = ch.findViewById(R.id.channelRecycler);
        assertTrue(waitFor(() -> count(list) == 30));
        // The "expired" token set after the first page makes the next page request fail with 401.
        BaseApplication.Companion.setToken("expired");
        list.scrollBy(0, 100000);
        assertTrue(toasted("401"));
        // The page number stays at 1 after the failure, so the same page is asked for again.
        assertEquals(1, ch.getPage());
        // Scrolling back up and down again starts a new load-more, which succeeds and brings the
        // list to 33.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> count(list) == 33));
    }

    @Test
    public void emptyPageOnFetchedTokenOrFailedRequestToasts() {
        ChannelMvpActivity empty = channel("9999");
        // Category 9999 shows the expected toast text while the nation list still fills with its 2
        // entries.
        assertTrue(toasted("没有此频道数据"));
        assertTrue(waitFor(() -> count(empty.findViewById(R.id.rv_tuijian_nation)) == 2));
        BaseApplication.Companion.setToken("expired");
        channel("433");
        // With the "expired" token set, opening category 433 reports 401 instead of loading.
        assertTrue(toasted("401"));
    }

    @Test
    public void netChannelTokenPaths() {
        NetChannelMVPFragment net = tab(launch(RadioHomeMvpActivity.class, null), NetChannelMVPFragment.class);
        assertTrue(waitFor(() -> count(net.getView().findViewById(R.id.rv_tuijian)) == 3));
        // Loading the tab with no token leaves a token in place afterwards.
        assertNotNull(BaseApplication.Companion.getToken());
        net.mPresenter.getRadioByChannelId("9999");
        assertTrue(toasted("没有此频道数据"));
        BaseApplication.Companion.setToken(null);
        // The same empty-channel toast appears both with and without a cached token.
        net.mPresenter.getRadioByChannelId("9999");
        assertTrue(toasted("没有此频道数据"));
        BaseApplication.Companion.setToken("expired");
        net.mPresenter.getRadioByChannelId("439");
        assertTrue(toasted("401"));
        // After a 401, the cached token is null again.
        assertNull(BaseApplication.Companion.getToken());
        net.onError(new NullPointerException());
        // onError puts the exception's class name in the toast text.
        assertTrue(toasted("NullPointerException"));
    }
}
