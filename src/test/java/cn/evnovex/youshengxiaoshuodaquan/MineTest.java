/*
 * Tests for the mine tab: which screens its rows open, the sleep-timer choices and the toasts that
 * confirm them, and a login that shows the user name and stores a token row. The home activity
 * comes either from following the splash screen's next intent or from home(), and tab() finds the
 * mine fragment in it; the timer test first creates RadioService from the intent home started.
 */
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
import com.elvitor.module.radio.ui.fragment.MineMvpFragment;
import com.elvitor.module.radio.widget.*;
import com.feisu.greendao.radio.UserTokenEntity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class MineTest extends AppTest {

    /**
     * Taps the mine-tab view with this id and returns the class name of the activity it started; a
     * tap that starts nothing makes tap return null, and this then throws.
     */
    private static String opened(RadioHomeMvpActivity home, int id) {
        return tap(home, tab(home, MineMvpFragment.class).getView().findViewById(id)).getComponent().getClassName();
    }

    @Test
    public void mineTabOpensItsScreens() throws Exception {
        // Reaches home through the splash screen, as a user would.
        RadioHomeMvpActivity home = (RadioHomeMvpActivity) follow(SplashTest.next(SplashTest.splash()));
        assertEquals(AboutUsActivity.class.getName(), opened(home, R.id.rl_about_us));
        assertEquals(CollectionActivity.class.getName(), opened(home, R.id.rl_collection));
        assertEquals(FeedbackActivity.class.getName(), opened(home, R.id.rl_mine_feedback));
        // The update row must start no activity.
        assertNull(tap(home, tab(home, MineMvpFragment.class).getView().findViewById(R.id.rl_mine_update)));
        tab(home, MineMvpFragment.class).getView().findViewById(R.id.rl_mine_exit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
    }


    @Test
    public void timerLabelsToMinutes() {
        RadioHomeMvpActivity home = home();
        // Creates RadioService from the intent home queued, so the service exists before a timer
        // is picked.
        Robolectric.buildService(RadioService.class, shadowOf(app()).getNextStartedService()).create();
        Fragment mine = tab(home, MineMvpFragment.class);
        // Row 0 cancels the timer and shows the cancel string.
        pickTimer(mine, 0);
        assertEquals(mine.getString(R.string.timer_cancel), ShadowToast.getTextOfLatestToast());
        // Rows 1 to 6 map in order to these minute counts, row r expecting minutes[r - 1]: row 4
        // gives the 45-minute toast.
        int[] minutes = {10, 20, 30, 45, 60, 90};
        for (int row = 1; row <= minutes.length; row++) {
            pickTimer(mine, row);
            assertEquals("将在 " + minutes[row - 1] + " 分钟后停止播放", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loginSavesTokenAndShowsName() {
        Fragment mine = tab(home(), MineMvpFragment.class);
        mine.getView().findViewById(R.id.ll_login).performClick();
        TextView name = mine.getView().findViewById(R.id.user_name);
        // Login finishes later, so waitFor polls until the name label shows the user id "1000001".
        assertTrue(waitFor(() -> "1000001".contentEquals(name.getText())));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.getView().findViewById(R.id.user_level).isShown());
        // unique() expects exactly one token row; its expiry must lie after the current time.
        UserTokenEntity saved = BaseApplication.Companion.getDaoSession().getUserTokenEntityDao().queryBuilder().unique();
        assertEquals("1000001", saved.getMUserId());
        assertTrue(saved.getMExpiresTime() > System.currentTimeMillis());
        // A fresh home() must show the same name, read back from the stored token.
        assertEquals("1000001", ((TextView) tab(home(), MineMvpFragment.class).getView().findViewById(R.id.user_name)).getText().toString());
    }
}
