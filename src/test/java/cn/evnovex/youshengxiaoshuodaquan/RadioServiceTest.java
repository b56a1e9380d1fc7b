package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import com.elmemex.base.bean.ExitEvent;
import com.elmemex.base.bean.StopRadioEvent;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.MediaSessionManager;
import com.elvitor.module.radio.service.RadioService;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.elvitor.module.radio.ui.fragment.MineMvpFragment;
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
import org.robolectric.shadows.ShadowDialog;

public class RadioServiceTest extends AppTest {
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
        home = launch(RadioHomeMvpActivity.class, null);
        service = Robolectric.buildService(RadioService.class, startedService(RadioService.class)).create().get();
    }

    @Test
    public void foregroundWithChannelAndMediaSessionUntilExit() throws Exception {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("radio_service"));
        assertEquals("radio_service", shadowOf(service).getLastForegroundNotification().getChannelId());
        Field session = MediaSessionManager.class.getDeclaredField("mediaSession");
        session.setAccessible(true);
        assertTrue(((MediaSession) session.get(MediaSessionManager.get())).isActive());
        EventBus.getDefault().post(new ExitEvent(false));
        assertFalse(shadowOf(service).isStoppedBySelf());
        EventBus.getDefault().post(new ExitEvent(true));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void pickTimer(int item) {
        tab(home, MineMvpFragment.class).getView().findViewById(R.id.rl_timing).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.timing_recycler);
        waitFor(() -> rows.findViewHolderForAdapterPosition(item) != null);
        row(rows, item).performClick();
    }

    private static void play() {
        player().prepare(386);
        waitFor(() -> player().getPlaybackState() == PlaybackState.PLAYING);
    }

    private static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    @Test
    public void sleepTimerStopsPlaybackAtZeroAndNoneCancels() {
        EventBus.getDefault().register(this);
        play();
        pickTimer(1);
        pass(Duration.ofMinutes(10).minusSeconds(1));
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
        pass(Duration.ofSeconds(2));
        assertEquals(PlaybackState.IDLE, player().getPlaybackState());
        assertEquals(List.of(0), events);
        play();
        pickTimer(1);
        pickTimer(0);
        pass(Duration.ofMinutes(11));
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
        assertEquals(List.of(0), events);
    }
}
