/*
 * Tests for RadioService as the home screen starts it: its foreground notification channel, the
 * media session, the notification action buttons stepping through the saved play list, and the
 * sleep timer. Before each test the player is released, the token cleared, home launched and the
 * service built from the intent home started. The test object then registers on EventBus so on()
 * records each StopRadioEvent status in order, and the tests compare that whole list.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.bean.*;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.*;
import com.elvitor.module.radio.ui.activity.*;
import com.elvitor.module.radio.ui.fragment.*;
import com.feisu.greendao.radio.RadioEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** RadioService as home starts it: foreground, media session, notification controls, sleep timer. */
public class RadioServiceTest extends AppTest {
    /**
     * StopRadioEvent statuses in the order they were posted after registration.
     */
    private final List<Integer> events = new ArrayList<>();
    private RadioHomeMvpActivity home;
    private RadioService service;

    @Subscribe
    public void on(StopRadioEvent e) {
        events.add(e.getStatus());
    }

    @Before
    public void startFromHome() {
        QTPlayerManager.release();
        BaseApplication.Companion.setToken(null);
        home = launch(RadioHomeMvpActivity.class, null);
        service = Robolectric.buildService(RadioService.class, startedService(RadioService.class)).create().get();
        EventBus.getDefault().register(this);
    }

    private static Notification shown() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
    }

    private static int which() {
        return SPUtil.getInstance().getInt("which", -1);
    }

    /**
     * Fires a notification action by index and returns the player state after pending work runs;
     * from the assertions, 0 is previous, 1 play or pause, 2 next and 3 stop.
     */
    private static PlaybackState press(Notification n, int button) throws Exception {
        n.actions[button].actionIntent.send();
        waitFor(() -> true);
        return player().getPlaybackState();
    }

    @Test
    public void foregroundWithChannelAndMediaSessionUntilExit() throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("radio_service"));
        assertEquals("radio_service", shadowOf(service).getLastForegroundNotification().getChannelId());
        // Reads the private mediaSession field of the MediaSessionManager singleton by reflection
        // to check that the session is active.
        Field session = MediaSessionManager.class.getDeclaredField("mediaSession");
        session.setAccessible(true);
        assertTrue(((MediaSession) session.get(MediaSessionManager.get())).isActive());
        // ExitEvent(false) must leave the service running, and ExitEvent(true) must stop it.
        EventBus.getDefault().post(new ExitEvent(false));
        assertFalse(shadowOf(service).isStoppedBySelf());
        EventBus.getDefault().post(new ExitEvent(true));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationButtonsStepWithinTheSavedList() throws Exception {
        RecyclerView suggest = tab(home, NetChannelMVPFragment.class).getView().findViewById(R.id.rv_tuijian);
        assertTrue(waitFor(() -> suggest.getAdapter().getItemCount() == 3));
        row(suggest, 0).performClick();
        PlayMvpActivity play = (PlayMvpActivity) follow(nextStarted(home));
        assertTrue(waitFor(() -> shown() != null));
        Notification n = shown();
        // The saved "play" list is the one the buttons step through; the notification title starts
        // at its first entry.
        List<RadioEntity> list = SPUtil.getInstance().getListData("play", RadioEntity.class);
        assertEquals(list.get(0).getTitle(), n.extras.getString(Notification.EXTRA_TITLE));
        // Next moves "which" to 1 and, while the play screen runs, updates its description.
        press(n, 2);
        assertEquals(1, which());
        assertEquals(list.get(1).getDescription(), ((TextView) play.findViewById(R.id.radio_desc)).getText().toString());
        // With the play screen marked as not running, the steps below act through the service
        // alone.
        BaseApplication.Companion.setPlayMvpActivityRunning(false);
        // Two previous presses from index 1 reach 0 and then stay there still playing; three next
        // presses from 0 stop at 2.
        press(n, 0);
        assertEquals(PlaybackState.PLAYING, press(n, 0));
        assertEquals(0, which());
        for (int i = 0; i < 3; i++) press(n, 2);
        assertEquals(2, which());
        settle();
        assertEquals(PlaybackState.PAUSE, press(n, 1));
        // After a pause the play or pause action's title must change to the play label.
        assertTrue(waitFor(() -> "播放".contentEquals(shown().actions[1].title)));
        assertEquals(PlaybackState.PLAYING, press(n, 1));
        assertEquals(PlaybackState.IDLE, press(n, 3));
        // Over the whole test only statuses 100 and then 0 may have been posted.
        assertEquals(List.of(100, 0), events);
    }

    private void pickTimer(int item) {
        pickTimer(tab(home, MineMvpFragment.class), item);
    }

    @Test
    public void sleepTimerStopsPlaybackAtZeroAndNoneCancels() {
        // Timer item 1 is ten minutes: at 599 s playback continues, by 601 s it is IDLE and status
        // 0 has been posted. Picking item 0 after item 1 cancels, so eleven minutes later it is
        // still playing.
        player().prepare(386);
        pickTimer(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PlaybackState.IDLE, player().getPlaybackState());
        assertEquals(List.of(0), events);
        player().prepare(386);
        pickTimer(1);
        pickTimer(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
    }
}
