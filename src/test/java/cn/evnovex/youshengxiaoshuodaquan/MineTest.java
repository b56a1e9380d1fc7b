package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import cn.evnovex.youshengxiaoshuodaquan.ui.AboutUsActivity;
import android.widget.TextView;
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.elmemex.base.BaseApplication;
import com.elvitor.module.radio.service.RadioService;
import com.elvitor.module.radio.ui.activity.*;
import com.elvitor.module.radio.widget.*;
import com.feisu.greendao.radio.UserTokenEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class MineTest extends AppTest {

    private static String opened(RadioHomeMvpActivity home, int id) {
        return HomeTest.tap(home, HomeTest.tab(home, 3).getView().findViewById(id)).getComponent().getClassName();
    }

    @Test
    public void mineTabOpensItsScreens() throws Exception {
        RadioHomeMvpActivity home = (RadioHomeMvpActivity) follow(SplashTest.next(SplashTest.splash()));
        assertEquals(AboutUsActivity.class.getName(), opened(home, R.id.rl_about_us));
        assertEquals(CollectionActivity.class.getName(), opened(home, R.id.rl_collection));
        assertEquals(FeedbackActivity.class.getName(), opened(home, R.id.rl_mine_feedback));
        HomeTest.tab(home, 3).getView().findViewById(R.id.rl_mine_exit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    private static void pickTimer(Fragment mine, int row) {
        mine.getView().findViewById(R.id.rl_timing).performClick();
        TimingDialog dialog = (TimingDialog) ShadowDialog.getLatestDialog();
        HomeTest.idle(100);
        HomeTest.tapRow(null, dialog.findViewById(R.id.timing_recycler), row);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timerLabelsToMinutes() {
        RadioHomeMvpActivity home = HomeTest.home();
        Robolectric.buildService(RadioService.class, shadowOf(app()).getNextStartedService()).create();
        Fragment mine = HomeTest.tab(home, 3);
        pickTimer(mine, 0);
        assertEquals(mine.getString(R.string.timer_cancel), ShadowToast.getTextOfLatestToast());
        QTPlayer[] player = {null};
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            public void onConnected(QTPlayer p) { (player[0] = p).play(); }
            public void onFair(fm.qingting.qtsdk.QTException e) { }
            public void onDisconnected() { }
        });
        pickTimer(mine, 1);
        assertEquals("将在 10 分钟后停止播放", ShadowToast.getTextOfLatestToast());
        HomeTest.idle(590_000);
        assertEquals(PlaybackState.PLAYING, player[0].getPlaybackState());
        HomeTest.idle(15_000);
        assertEquals(PlaybackState.IDLE, player[0].getPlaybackState());
    }

    @Test
    public void loginSavesTokenAndShowsName() {
        Fragment mine = HomeTest.tab(HomeTest.home(), 3);
        mine.getView().findViewById(R.id.ll_login).performClick();
        TextView name = mine.getView().findViewById(R.id.user_name);
        assertTrue(waitFor(() -> "1000001".contentEquals(name.getText())));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.getView().findViewById(R.id.user_level).isShown());
        UserTokenEntity saved = BaseApplication.Companion.getDaoSession().getUserTokenEntityDao().queryBuilder().unique();
        assertEquals("1000001", saved.getMUserId());
        assertTrue(saved.getMExpiresTime() > System.currentTimeMillis());
        assertEquals("1000001", ((TextView) HomeTest.tab(HomeTest.home(), 3).getView().findViewById(R.id.user_name)).getText().toString());
    }
}
