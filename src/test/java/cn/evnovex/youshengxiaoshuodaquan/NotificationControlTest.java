package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.bean.StopRadioEvent;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.RadioService;
import com.elvitor.module.radio.ui.activity.PlayMvpActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.elvitor.module.radio.ui.fragment.NetChannelMVPFragment;
import com.feisu.greendao.radio.RadioEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationControlTest extends AppTest {
    private final List<Integer> events = new ArrayList<>();
    private RadioHomeMvpActivity home;

    @Subscribe
    public void on(StopRadioEvent e) {
        events.add(e.getStatus());
    }

    @Before
    public void startService() {
        QTPlayerManager.release();
        BaseApplication.Companion.setToken(null);
        home = launch(RadioHomeMvpActivity.class, null);
        Robolectric.buildService(RadioService.class, startedService(RadioService.class)).create();
    }

    private static Notification shown() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
    }

    private static void press(String extra) {
        app().sendBroadcast(new Intent("radio").putExtra("extra", extra));
        waitFor(() -> true);
    }

    @Test
    public void notificationButtonsDriveThePlayScreen() throws Exception {
        RecyclerView suggest = tab(home, NetChannelMVPFragment.class).getView().findViewById(R.id.rv_tuijian);
        assertTrue(waitFor(() -> suggest.getAdapter().getItemCount() == 3));
        row(suggest, 0).performClick();
        PlayMvpActivity play = (PlayMvpActivity) follow(nextStarted(home));
        assertTrue(waitFor(() -> shown() != null));
        List<RadioEntity> list = SPUtil.getInstance().getListData("play", RadioEntity.class);
        assertEquals(list.get(0).getTitle(), shown().extras.getString(Notification.EXTRA_TITLE));
        shown().actions[2].actionIntent.send();
        assertTrue(waitFor(() -> SPUtil.getInstance().getInt("which", -1) == 1));
        assertEquals(list.get(1).getDescription(), ((TextView) play.findViewById(R.id.radio_desc)).getText().toString());
        shown().actions[1].actionIntent.send();
        assertTrue(waitFor(() -> player().getPlaybackState() == PlaybackState.PAUSE));
        assertFalse(play.findViewById(R.id.play_start).isSelected());
    }

    @Test
    public void receiverStepsOverSavedListWithinItsEnds() {
        BaseApplication.Companion.setPlayMvpActivityRunning(false);
        EventBus.getDefault().register(this);
        List<RadioEntity> list = new ArrayList<>();
        for (long id : new long[] {386, 387, 388}) list.add(new RadioEntity(id, "t" + id, "d" + id, ""));
        SPUtil.getInstance().putListData("play", list);
        SPUtil.getInstance().putInt("which", 0);
        press("pre");
        assertEquals(0, SPUtil.getInstance().getInt("which", -1));
        assertEquals(PlaybackState.IDLE, player().getPlaybackState());
        press("next");
        press("next");
        press("next");
        assertEquals(2, SPUtil.getInstance().getInt("which", -1));
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
        press("play");
        assertEquals(PlaybackState.PAUSE, player().getPlaybackState());
        assertTrue(waitFor(() -> shown() != null && "播放".contentEquals(shown().actions[1].title)));
        press("play");
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
        press("stop");
        assertEquals(PlaybackState.IDLE, player().getPlaybackState());
        assertEquals(List.of(0), events);
        SPUtil.getInstance().putInt("which", -1);
        press("play");
        assertEquals(PlaybackState.IDLE, player().getPlaybackState());
    }
}
