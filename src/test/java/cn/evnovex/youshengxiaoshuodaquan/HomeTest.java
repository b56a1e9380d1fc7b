/*
 * Robolectric tests for the radio home screen: its four-page pager and the tab buttons kept in
 * step with it, the service and city lookup it starts, the start-page ad config it stores for each
 * channel, reuse of a stored login token, the spinning play button, and the list rows that open
 * channel, province and play screens. Each test gets the home activity from home() and checks the
 * explicit intents a tap returns with spawned. RC supplies the expected ids and sizes, so these
 * tests follow its data rather than fixed copies.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.bean.*;
import com.elmemex.base.bean.ad.TypeBean;
import com.elmemex.base.util.*;
import com.elvitor.module.radio.service.RadioService;
import com.elvitor.module.radio.ui.activity.*;
import com.elvitor.module.radio.ui.fragment.*;
import com.elvitor.module.radio.widget.ExitDialog;
import com.feisu.greendao.radio.*;
import java.time.Duration;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class HomeTest extends AppTest {
    /**
     * Shared RadioConstant instance; its LIST, PROVINCE and click position are the values the
     * screens under test read and write.
     */
    static final com.elmemex.base.RadioConstant RC = com.elmemex.base.RadioConstant.INSTANCE;

    /**
     * Needs the fragment's view to exist already; before it is created getView() is null and this
     * throws.
     */
    static RecyclerView list(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /**
     * Compares by fully qualified class name and expects an explicit intent; with no component
     * getComponent() is null and this throws.
     */
    private static boolean spawned(Intent i, Class<?> c) {
        return i.getComponent().getClassName().equals(c.getName());
    }

    /**
     * Parses the JSON that home() stored under "start_page" into a TypeBean, so call it only after
     * a home() in the same test.
     */
    private static TypeBean startPage() {
        return GsonUtils.parseObject(SPUtil.getInstance().getString("start_page"), TypeBean.class);
    }

    @Test
    public void homeTabsServiceLocateAndBack() {
        RadioHomeMvpActivity home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Paging to index 2 must check tab_yidian, and clicking tab_mine must move the pager to
        // index 3, so the sync is tested in both directions.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) home.findViewById(R.id.tab_yidian)).isChecked());
        home.findViewById(R.id.tab_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        // getNextStartedService removes the intent it returns, so any later check for a started
        // service would see the following intent.
        assertTrue(spawned(shadowOf(app()).getNextStartedService(), RadioService.class));
        assertNotNull(APP.getLocateCity());
        // Back on home is expected to open an ExitDialog and show it, not to finish the activity.
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adConfigStoredForChannel() {
        // With no channel the stored splash ad is off and from toutiao_bd; with "_huawei" it is
        // on.
        APP.setChannel(null);
        home();
        assertFalse(startPage().getSpread_screen().getStatus());
        assertEquals("toutiao_bd", startPage().getSpread_screen().getAd_origin());
        APP.setChannel("_huawei");
        home();
        assertTrue(startPage().getSpread_screen().getStatus());
        APP.setChannel(null);
        // A closed local port makes the config request fail; the status must still be the true
        // stored by the "_huawei" run, so a failed fetch may not overwrite it. The finally block
        // restores the mock server URL for later tests even if home() throws.
        System.setProperty("api.host", "http://127.0.0.1:1");
        try {
            home();
        } finally {
            System.setProperty("api.host", server.url());
        }
        assertTrue(startPage().getSpread_screen().getStatus());
    }

    @Test
    public void storedTokenRestoredUnlessExpired() {
        // An expiry of 1 must count as expired, so home() issues a new token instead of "stored".
        // The row is then rewritten with that token and an expiry of Long.MAX_VALUE, and the next
        // home() must reuse it unchanged.
        UserTokenEntity e = new UserTokenEntity();
        e.setMAccessToken("stored");
        e.setMExpiresTime(1);
        APP.getDaoSession().getUserTokenEntityDao().insert(e);
        home();
        String issued = APP.getToken();
        assertNotEquals("stored", issued);
        e.setMAccessToken(issued);
        e.setMExpiresTime(Long.MAX_VALUE);
        APP.getDaoSession().getUserTokenEntityDao().update(e);
        home();
        assertEquals(issued, APP.getToken());
    }

    @Test
    public void playButtonOpensLastListOrToasts() {
        RadioHomeMvpActivity home = home();
        // With no saved play list the tap starts no activity (tap gives null) and a toast is shown
        // instead.
        assertNull(tap(home, home.findViewById(R.id.homePlayBtn)));
        assertEquals("没有播放记录", ShadowToast.getTextOfLatestToast());
        // Saves a one-entry list (LIST element 1) and index 0; the play button must then pass that
        // list on, and its first entry has id 387.
        SPUtil.getInstance().putListData("play", Collections.singletonList(RC.getLIST().get(1)));
        SPUtil.getInstance().putInt("which", 0);
        Intent play = tap(home, home.findViewById(R.id.homePlayBtn));
        assertTrue(spawned(play, PlayMvpActivity.class));
        assertEquals(387L, (long) ((List<RadioEntity>) play.getSerializableExtra("entityList")).get(0).getId());
    }

    @Test
    public void playButtonSpinsWhilePlaying() {
        // Releasing the player first keeps a player still playing from an earlier test from
        // starting the spin; buildActivity is used here so the controller can destroy the activity
        // at the end.
        fm.qingting.qtsdk.player.QTPlayerManager.release();
        ActivityController<RadioHomeMvpActivity> home = Robolectric.buildActivity(RadioHomeMvpActivity.class).setup();
        View btn = home.get().findViewById(R.id.homePlayBtn);
        idle(1000);
        assertEquals(0, btn.getRotation(), 0.01);
        EventBus.getDefault().post(new PlayEvent(true, null));
        idle(1000);
        // With delta 1 this passes only if the rotation is more than one degree away from 0.
        assertNotEquals(0, btn.getRotation(), 1);
        // After the stop event and a short idle the rotation must stay fixed through another idle.
        EventBus.getDefault().post(new StopRadioEvent(0));
        idle(100);
        float stopped = btn.getRotation();
        idle(1000);
        assertEquals(stopped, btn.getRotation(), 0.01);
        // This play event comes just before destroy, so a spin still running after destroy would
        // fail the last assertion.
        EventBus.getDefault().post(new PlayEvent(true, null));
        home.destroy();
        float destroyed = btn.getRotation();
        idle(1000);
        assertEquals(destroyed, btn.getRotation(), 0.01);
    }

    @Test
    public void recommendTabOpensCategoriesAndRegions() {
        RadioHomeMvpActivity home = home();
        RecyclerView grid = list(tab(home, RecommendMvpFragment.class), R.id.recommend_category_recycler);
        // The first category row must open ChannelMvpActivity with category_id "433" as a string
        // extra.
        Intent channel = tap(home, row(grid, 0));
        assertTrue(spawned(channel, ChannelMvpActivity.class));
        assertEquals("433", channel.getStringExtra("category_id"));
        // The province entry must pass every PROVINCE entry as the parcelable list "channel",
        // checked by size.
        Intent province = tap(home, tab(home, RecommendMvpFragment.class).getView().findViewById(R.id.recommend_province));
        assertTrue(spawned(province, ProvinceMvpActivity.class));
        assertEquals(RC.getPROVINCE().size(), province.getParcelableArrayListExtra("channel").size());
    }

    @Test
    public void netChannelTabListsSuggestionsAndHotRadios() {
        RadioHomeMvpActivity home = home();
        // The suggestion list must hold exactly three items.
        assertEquals(3, list(tab(home, NetChannelMVPFragment.class), R.id.rv_tuijian).getAdapter().getItemCount());
        RecyclerView hot = list(tab(home, NetChannelMVPFragment.class), R.id.hotRadio_netChanel);
        // Tapping hot row 1 must open the play screen and set RC's click position to that row
        // index, 1.
        assertTrue(spawned(tap(home, row(hot, 1)), PlayMvpActivity.class));
        assertEquals(1, RC.getClickPosion());
    }
}
