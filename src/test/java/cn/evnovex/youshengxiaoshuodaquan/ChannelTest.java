package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.RadioConstant;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.ui.activity.ChannelMvpActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.elvitor.module.radio.ui.fragment.NetChannelMVPFragment;
import com.elvitor.module.radio.ui.fragment.RecommendMvpFragment;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChannelTest extends AppTest {
    @Before
    public void noToken() {
        BaseApplication.Companion.setToken(null);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private ChannelMvpActivity channel(String id) {
        Intent i = new Intent(app(), ChannelMvpActivity.class).putExtra("category_id", id).putExtra("title", id);
        return launch(ChannelMvpActivity.class, i);
    }

    @Test
    public void categoryFromHomeLoadsPageByPage() throws Exception {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        RecyclerView cats = tab(home, RecommendMvpFragment.class).getView().findViewById(R.id.recommend_category_recycler);
        row(cats, 0).performClick();
        ChannelMvpActivity ch = (ChannelMvpActivity) follow(nextStarted(home));
        assertEquals("433", ch.getIntent().getStringExtra("category_id"));
        RecyclerView list = ch.findViewById(R.id.channelRecycler), suggest = ch.findViewById(R.id.rv_tuijian_nation);
        assertTrue(waitFor(() -> count(list) == 30 && count(suggest) == 2));
        list.scrollBy(0, 100000);
        assertTrue(waitFor(() -> count(list) == 33));
        list.scrollBy(0, 100000);
        settle();
        assertEquals(33, count(list));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void provinceGridOpensItsChannels() throws Exception {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        tab(home, RecommendMvpFragment.class).getView().findViewById(R.id.recommend_province).performClick();
        android.app.Activity grid = follow(nextStarted(home));
        RecyclerView cells = grid.findViewById(R.id.provinceRecycler);
        assertEquals(RadioConstant.INSTANCE.getPROVINCE().size(), count(cells));
        row(cells, 0).performClick();
        ChannelMvpActivity ch = (ChannelMvpActivity) follow(nextStarted(grid));
        assertEquals("111", ch.getIntent().getStringExtra("category_id"));
        assertTrue(waitFor(() -> count(ch.findViewById(R.id.channelRecycler)) == 3));
    }

    @Test
    public void musicCategoryListsPageTwoOf440AndSuggests442() {
        ChannelMvpActivity ch = channel("442");
        RecyclerView list = ch.findViewById(R.id.channelRecycler);
        assertTrue(waitFor(() -> count(list) == 5 && count(ch.findViewById(R.id.rv_tuijian_nation)) == 2));
        assertEquals(440L, ch.hotAdapter.getData().get(0).getParentId());
    }

    @Test
    public void failedOrEmptyRequestsToast() {
        ChannelMvpActivity empty = channel("9999");
        assertTrue(waitFor(() -> "没有此频道数据".equals(ShadowToast.getTextOfLatestToast()) && count(empty.findViewById(R.id.rv_tuijian_nation)) == 2));
        ShadowToast.reset();
        BaseApplication.Companion.setToken("expired");
        channel("433");
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("401")));
    }

    @Test
    public void netChannelTokenPaths() {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        NetChannelMVPFragment net = tab(home, NetChannelMVPFragment.class);
        assertTrue(waitFor(() -> count(net.getView().findViewById(R.id.rv_tuijian)) == 3));
        assertNotNull(BaseApplication.Companion.getToken());
        net.mPresenter.getRadioByChannelId("9999");
        assertTrue(waitFor(() -> "没有此频道数据".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        BaseApplication.Companion.setToken(null);
        net.mPresenter.getRadioByChannelId("9999");
        assertTrue(waitFor(() -> "没有此频道数据".equals(ShadowToast.getTextOfLatestToast())));
        ShadowToast.reset();
        BaseApplication.Companion.setToken("expired");
        net.mPresenter.getRadioByChannelId("439");
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("401")));
    }
}
