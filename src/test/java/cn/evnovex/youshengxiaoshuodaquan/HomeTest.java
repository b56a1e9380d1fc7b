package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.RadioConstant;
import com.elmemex.base.bean.PlayEvent;
import com.elmemex.base.bean.StopRadioEvent;
import com.elmemex.base.bean.ad.TypeBean;
import com.elmemex.base.util.GsonUtils;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.RadioService;
import com.elvitor.module.radio.ui.activity.ChannelMvpActivity;
import com.elvitor.module.radio.ui.activity.PlayMvpActivity;
import com.elvitor.module.radio.ui.activity.ProvinceMvpActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.elvitor.module.radio.widget.ExitDialog;
import com.feisu.greendao.radio.RadioEntity;
import com.feisu.greendao.radio.UserTokenEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    private static final BaseApplication.Companion APP = BaseApplication.Companion;

    static RadioHomeMvpActivity home() {
        APP.setToken(null);
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, new Intent(app(), RadioHomeMvpActivity.class));
        settle();
        return home;
    }

    static Fragment tab(RadioHomeMvpActivity home, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
    }

    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static void tapRow(RecyclerView r, int i) {
        r.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Test
    public void homeTabsServiceLocateAndBack() {
        RadioHomeMvpActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) home.findViewById(R.id.tab_yidian)).isChecked());
        home.findViewById(R.id.tab_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(RadioService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertNotNull(APP.getLocateCity());
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adConfigStoredForChannel() {
        APP.setChannel(null);
        home();
        TypeBean oppo = GsonUtils.parseObject(SPUtil.getInstance().getString("start_page"), TypeBean.class);
        assertFalse(oppo.getSpread_screen().getStatus());
        assertEquals("toutiao_bd", oppo.getSpread_screen().getAd_origin());
        APP.setChannel("_huawei");
        home();
        assertTrue(GsonUtils.parseObject(SPUtil.getInstance().getString("start_page"), TypeBean.class).getSpread_screen().getStatus());
        APP.setChannel(null);
        System.setProperty("api.host", "http://127.0.0.1:1");
        try {
            home();
        } finally {
            System.setProperty("api.host", server.url());
        }
        assertTrue(GsonUtils.parseObject(SPUtil.getInstance().getString("start_page"), TypeBean.class).getSpread_screen().getStatus());
    }

    @Test
    public void storedTokenRestoredUnlessExpired() {
        UserTokenEntity e = new UserTokenEntity();
        e.setMAccessToken("stored");
        e.setMExpiresTime(1);
        APP.getDaoSession().getUserTokenEntityDao().insert(e);
        home();
        assertNotEquals("stored", APP.getToken());
        e.setMExpiresTime(Long.MAX_VALUE);
        APP.getDaoSession().getUserTokenEntityDao().update(e);
        home();
        assertEquals("stored", APP.getToken());
    }

    @Test
    public void playButtonOpensLastListOrToasts() {
        RadioHomeMvpActivity home = home();
        home.findViewById(R.id.homePlayBtn).performClick();
        assertEquals("没有播放记录", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(home));
        SPUtil.getInstance().putListData("play", Collections.singletonList(RadioConstant.INSTANCE.getLIST().get(1)));
        SPUtil.getInstance().putInt("which", 0);
        home.findViewById(R.id.homePlayBtn).performClick();
        Intent play = nextStarted(home);
        assertEquals(PlayMvpActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(387L, (long) ((List<RadioEntity>) play.getSerializableExtra("entityList")).get(0).getId());
    }

    @Test
    public void playButtonSpinsWhilePlaying() {
        QTPlayerManager.release();
        RadioHomeMvpActivity home = home();
        android.view.View btn = home.findViewById(R.id.homePlayBtn);
        float still = btn.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(still, btn.getRotation(), 0.01);
        EventBus.getDefault().post(new PlayEvent(true, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(still, btn.getRotation(), 1);
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            public void onConnected(fm.qingting.qtsdk.player.QTPlayer p) { p.play(); }
            public void onFair(fm.qingting.qtsdk.QTException e) { }
            public void onDisconnected() { }
        });
        EventBus.getDefault().post(new StopRadioEvent(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float stopped = btn.getRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, btn.getRotation(), 0.01);
        assertEquals(PlaybackState.IDLE, playerState());
    }

    @Test
    public void recommendTabOpensCategoriesAndRegions() {
        RadioHomeMvpActivity home = home();
        RecyclerView grid = list(tab(home, 0), R.id.recommend_category_recycler);
        assertEquals(RadioConstant.INSTANCE.getCATEGORY().size(), grid.getAdapter().getItemCount());
        tapRow(grid, 0);
        Intent channel = nextStarted(home);
        assertEquals(ChannelMvpActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("433", channel.getStringExtra("category_id"));
        tab(home, 0).getView().findViewById(R.id.recommend_province).performClick();
        Intent province = nextStarted(home);
        assertEquals(ProvinceMvpActivity.class.getName(), province.getComponent().getClassName());
        assertEquals(RadioConstant.INSTANCE.getPROVINCE().size(), province.getParcelableArrayListExtra("channel").size());
    }

    @Test
    public void netChannelTabListsSuggestionsAndHotRadios() {
        RadioHomeMvpActivity home = home();
        Fragment net = tab(home, 2);
        assertEquals(3, list(net, R.id.rv_tuijian).getAdapter().getItemCount());
        RecyclerView hot = list(net, R.id.hotRadio_netChanel);
        assertEquals(RadioConstant.INSTANCE.getLIST().size(), hot.getAdapter().getItemCount());
        tapRow(hot, 1);
        Intent play = nextStarted(home);
        assertEquals(PlayMvpActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, RadioConstant.INSTANCE.getClickPosion());
    }

    private static PlaybackState playerState() {
        PlaybackState[] s = {null};
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            public void onConnected(fm.qingting.qtsdk.player.QTPlayer p) { s[0] = p.getPlaybackState(); }
            public void onFair(fm.qingting.qtsdk.QTException e) { }
            public void onDisconnected() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return s[0];
    }
}
