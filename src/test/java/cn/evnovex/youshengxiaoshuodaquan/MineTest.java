package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import cn.evnovex.youshengxiaoshuodaquan.ui.AboutUsActivity;
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.elmemex.base.BaseApplication;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.RadioService;
import com.elvitor.module.radio.ui.activity.CollectionActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.elvitor.module.radio.widget.ExitDialog;
import com.elvitor.module.radio.widget.TimingDialog;
import com.feisu.greendao.radio.UserTokenEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.QTPlayer;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends AppTest {

    private static Fragment mine(RadioHomeMvpActivity home) {
        return HomeTest.tab(home, 3);
    }

    private static String started(RadioHomeMvpActivity home, Fragment mine, int id) {
        mine.getView().findViewById(id).performClick();
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void mineTabOpensItsScreens() throws Exception {
        Intent[] next = {null};
        android.app.Activity splash = follow(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        waitFor(() -> (next[0] = nextStarted(splash)) != null);
        RadioHomeMvpActivity home = (RadioHomeMvpActivity) follow(next[0]);
        Fragment mine = mine(home);
        assertEquals(AboutUsActivity.class.getName(), started(home, mine, R.id.rl_about_us));
        assertEquals(CollectionActivity.class.getName(), started(home, mine, R.id.rl_collection));
        assertEquals(FeedbackActivity.class.getName(), started(home, mine, R.id.rl_mine_feedback));
        mine.getView().findViewById(R.id.rl_mine_exit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }

    private static void pickTimer(Fragment mine, int row) {
        mine.getView().findViewById(R.id.rl_timing).performClick();
        TimingDialog dialog = (TimingDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = dialog.findViewById(R.id.timing_recycler);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timerLabelsToMinutes() {
        RadioHomeMvpActivity home = HomeTest.home();
        Robolectric.buildService(RadioService.class, shadowOf(app()).getNextStartedService()).create();
        Fragment mine = mine(home);
        pickTimer(mine, 0);
        assertEquals(mine.getString(R.string.timer_cancel), ShadowToast.getTextOfLatestToast());
        QTPlayer[] player = {null};
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            public void onConnected(QTPlayer p) { player[0] = p; p.play(); }
            public void onFair(fm.qingting.qtsdk.QTException e) { }
            public void onDisconnected() { }
        });
        pickTimer(mine, 1);
        assertEquals("将在 10 分钟后停止播放", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(590));
        assertEquals(PlaybackState.PLAYING, player[0].getPlaybackState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(PlaybackState.IDLE, player[0].getPlaybackState());
    }

    @Test
    public void loginSavesTokenAndShowsName() {
        RadioHomeMvpActivity home = HomeTest.home();
        Fragment mine = mine(home);
        mine.getView().findViewById(R.id.ll_login).performClick();
        TextView name = mine.getView().findViewById(R.id.user_name);
        assertTrue(waitFor(() -> "1000001".contentEquals(name.getText())));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.user_level).getVisibility());
        UserTokenEntity saved = BaseApplication.Companion.getDaoSession().getUserTokenEntityDao().queryBuilder().unique();
        assertEquals("1000001", saved.getMUserId());
        assertTrue(saved.getMExpiresTime() > System.currentTimeMillis());
        TextView again = mine(HomeTest.home()).getView().findViewById(R.id.user_name);
        assertEquals("1000001", again.getText().toString());
    }
}
