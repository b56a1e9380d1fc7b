/*
 * Tests for the play screen opened from the hot list and for the lock screen. playFromHotRow
 * launches home, taps a hot row, follows the play screen it starts and waits for playback; tests
 * then step through the list with buttons and StopRadioEvent statuses and check the "which"
 * preference and the RadioEntity rows in the database. hot is RadioConstant's LIST and last its
 * final index, so every bound follows that list's size. From the assertions, status 100 steps
 * forward, -100 steps back and 0 stops, each clamped at the ends of the list.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.RadioConstant;
import com.elmemex.base.bean.StopRadioEvent;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.LockRadioService;
import com.elvitor.module.radio.ui.activity.*;
import com.elvitor.module.radio.ui.fragment.NetChannelMVPFragment;
import com.feisu.greendao.radio.RadioEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The play screen and the lock screen over the hot list. */
public class PlayTest extends AppTest {
    private final List<RadioEntity> hot = RadioConstant.INSTANCE.getLIST();
    /**
     * Final index of the hot list: 4 for five entries.
     */
    private final int last = hot.size() - 1;

    @Before
    public void reset() {
        // Releases the player and resets the click position to 0, so every test starts at the
        // first station.
        QTPlayerManager.release();
        RadioConstant.INSTANCE.setClickPosion(0);
    }

    private static PlayMvpActivity playFromHotRow(int position) throws Exception {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        row(tab(home, NetChannelMVPFragment.class).getView().findViewById(R.id.hotRadio_netChanel), position).performClick();
        PlayMvpActivity play = (PlayMvpActivity) follow(nextStarted(home));
        // The waitFor result is ignored here; each test checks playback state itself.
        waitFor(() -> player().getPlaybackState() == PlaybackState.PLAYING);
        return play;
    }

    /**
     * greenDAO load returns null when no row has this key, so callers that dereference it expect
     * the row to exist.
     */
    private static RadioEntity stored(long id) {
        return BaseApplication.Companion.getDaoSession().getRadioEntityDao().load(id);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Posts a StopRadioEvent with the given status, as the service would.
     */
    private static void post(int status) {
        EventBus.getDefault().post(new StopRadioEvent(status));
    }

    @Test
    public void hotRowPlaysAndPausesStation() throws Exception {
        PlayMvpActivity play = playFromHotRow(0);
        View start = play.findViewById(R.id.play_start);
        // A selected start button marks playback; clicking it pauses and clears the mark, and a
        // second click resumes.
        assertTrue(start.isSelected());
        assertEquals(hot.get(0).getDescription(), text(play, R.id.radio_desc));
        start.performClick();
        assertEquals(PlaybackState.PAUSE, player().getPlaybackState());
        assertFalse(start.isSelected());
        start.performClick();
        assertTrue(waitFor(() -> player().getPlaybackState() == PlaybackState.PLAYING));
        // Status 0 must clear the selected state.
        post(0);
        assertFalse(start.isSelected());
    }

    @Test
    public void previousAndNextStayWithinTheList() throws Exception {
        PlayMvpActivity play = playFromHotRow(0);
        View prev = play.findViewById(R.id.play_previous), next = play.findViewById(R.id.play_next);
        // At index 0 previous is disabled; after last clicks on next, next is disabled and "which"
        // holds last.
        assertFalse(prev.isEnabled());
        for (int i = 0; i < last; i++) next.performClick();
        assertTrue(prev.isEnabled());
        assertFalse(next.isEnabled());
        assertEquals(last, SPUtil.getInstance().getInt("which", -1));
        // At the last item 100 cannot move further, so the -100 after it lands on last - 1: with
        // five items, index 4 stays 4, then becomes 3.
        post(100);
        post(-100);
        assertEquals(hot.get(last - 1).getDescription(), text(play, R.id.radio_desc));
        // More -100 posts than items stop at 0 and disable previous; one 100 then moves to index
        // 1.
        for (int i = 0; i < hot.size(); i++) post(-100);
        assertFalse(prev.isEnabled());
        post(100);
        assertEquals(1, RadioConstant.INSTANCE.getClickPosion());
    }

    @Test
    public void favouriteAndHistoryAreStored() throws Exception {
        PlayMvpActivity play = playFromHotRow(1);
        long id = hot.get(1).getId();
        // Playing a station marks its row heard.
        assertTrue(stored(id).getHeard());
        View star = play.findViewById(R.id.favorite_ImageView);
        star.performClick();
        assertTrue(stored(id).getCollected());
        star.performClick();
        assertFalse(stored(id).getCollected());
        // The third tap leaves item 1 collected; after next, item 2 is heard and the star
        // unselected, and previous returns to item 1 with the star selected again.
        star.performClick();
        play.findViewById(R.id.play_next).performClick();
        assertTrue(stored(hot.get(2).getId()).getHeard());
        assertFalse(star.isSelected());
        play.findViewById(R.id.play_previous).performClick();
        assertTrue(star.isSelected());
    }

    @Test
    public void screenOnWhilePlayingShowsLockScreen() throws Exception {
        playFromHotRow(1);
        // Creates LockRadioService from its started intent so the screen-on broadcasts reach it.
        Robolectric.buildService(LockRadioService.class, startedService(LockRadioService.class)).create();
        player().pause();
        // While paused, screen-on must start nothing; only after play() does it open the lock
        // screen.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        assertNull(nextStarted(null));
        player().play();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        ScreenOfRadioActivity lock = (ScreenOfRadioActivity) follow(nextStarted(null));
        assertEquals(hot.get(1).getDescription(), text(lock, R.id.title_tv));
        assertTrue(text(lock, R.id.date_show_tv).matches("\\d+月\\d+日"));
        assertTrue(text(lock, R.id.week_show_tv).startsWith("星期"));
        ((TextView) lock.findViewById(R.id.time_show_tv)).setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // waitFor with a condition already true is used just to let pending work run.
        waitFor(() -> true);
        assertTrue(text(lock, R.id.time_show_tv).matches("\\d+:\\d\\d"));
    }

    @Test
    public void lockScreenStaysWithinTheListAndLeaves() {
        // The lock screen gets the whole hot list and starts at index 0, the position reset() set.
        Intent intent = new Intent(app(), ScreenOfRadioActivity.class).putExtra("entityList", new ArrayList<>(hot));
        ActivityController<ScreenOfRadioActivity> shown = Robolectric.buildActivity(ScreenOfRadioActivity.class, intent).setup();
        ScreenOfRadioActivity lock = shown.get();
        View prev = lock.findViewById(R.id.iv_prev), next = lock.findViewById(R.id.iv_next);
        assertFalse(prev.isEnabled());
        // A click on the disabled previous button, and the extra clicks past the end, must send no
        // broadcast, so exactly last "next" broadcasts are counted.
        prev.performClick();
        for (int i = 0; i < hot.size(); i++) next.performClick();
        assertFalse(next.isEnabled());
        assertEquals(hot.get(last).getTitle(), text(lock, R.id.title_tv));
        // Previous from the last item sends "pre" and sets the click position to last - 1.
        prev.performClick();
        assertEquals(last - 1, RadioConstant.INSTANCE.getClickPosion());
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals(last, sent.stream().filter(i -> "next".equals(i.getStringExtra("extra"))).count());
        assertEquals("pre", sent.get(sent.size() - 1).getStringExtra("extra"));
        lock.findViewById(R.id.close_iv).performClick();
        assertTrue(lock.isFinishing());
        shown.destroy();
        // After destroy the app's running flag for the lock screen must be false.
        assertFalse(BaseApplication.Companion.isScreenOfRadioActivityRunning());

        ScreenOfRadioActivity slid = launch(ScreenOfRadioActivity.class, intent);
        View parent = slid.findViewById(R.id.radio_screen_parent_slideview);
        long t = SystemClock.uptimeMillis();
        float right = parent.getWidth() * 0.8f;
        // A drag from x 5 through 40 to 80% of the width, all at y 100, must count as a swipe and
        // finish the activity.
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, right}, {MotionEvent.ACTION_UP, right}})
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], 100, 0));
        assertTrue(slid.isFinishing());
    }
}
