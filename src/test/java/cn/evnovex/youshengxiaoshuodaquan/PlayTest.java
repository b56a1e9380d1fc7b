package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.RadioConstant;
import com.elmemex.base.bean.StopRadioEvent;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.LockRadioService;
import com.elvitor.module.radio.ui.activity.PlayMvpActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import com.elvitor.module.radio.ui.fragment.NetChannelMVPFragment;
import com.feisu.greendao.radio.RadioEntity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

public class PlayTest extends AppTest {
    private final List<RadioEntity> hot = RadioConstant.INSTANCE.getLIST();

    @Before
    public void reset() {
        QTPlayerManager.release();
        RadioConstant.INSTANCE.setClickPosion(0);
    }

    /** Opens the play screen as a tap on the net channel tab's hot row does. */
    static PlayMvpActivity playFromHotRow(int position) throws Exception {
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, null);
        RecyclerView rows = tab(home, NetChannelMVPFragment.class).getView().findViewById(R.id.hotRadio_netChanel);
        row(rows, position).performClick();
        PlayMvpActivity play = (PlayMvpActivity) follow(nextStarted(home));
        waitFor(() -> player().getPlaybackState() == PlaybackState.PLAYING);
        return play;
    }

    private static RadioEntity stored(long id) {
        return BaseApplication.Companion.getDaoSession().getRadioEntityDao().load(id);
    }

    private String shown(PlayMvpActivity play) {
        return ((TextView) play.findViewById(R.id.radio_desc)).getText().toString();
    }

    @Test
    public void hotRowPlaysStationAndStartsLockService() throws Exception {
        PlayMvpActivity play = playFromHotRow(0);
        assertEquals(PlaybackState.PLAYING, player().getPlaybackState());
        assertTrue(play.findViewById(R.id.play_start).isSelected());
        assertEquals(hot.get(0).getDescription(), shown(play));
        assertEquals(hot.size(), SPUtil.getInstance().getListData("play", RadioEntity.class).size());
        assertNotNull(startedService(LockRadioService.class));
        play.findViewById(R.id.play_start).performClick();
        assertEquals(PlaybackState.PAUSE, player().getPlaybackState());
        assertFalse(play.findViewById(R.id.play_start).isSelected());
        play.findViewById(R.id.play_start).performClick();
        assertTrue(waitFor(() -> player().getPlaybackState() == PlaybackState.PLAYING));
        EventBus.getDefault().post(new StopRadioEvent(0));
        assertFalse(play.findViewById(R.id.play_start).isSelected());
    }

    @Test
    public void previousAndNextStayWithinTheList() throws Exception {
        PlayMvpActivity play = playFromHotRow(0);
        View prev = play.findViewById(R.id.play_previous), next = play.findViewById(R.id.play_next);
        assertFalse(prev.isEnabled());
        assertTrue(next.isEnabled());
        for (int i = 1; i < hot.size(); i++) next.performClick();
        int last = hot.size() - 1;
        assertTrue(prev.isEnabled());
        assertFalse(next.isEnabled());
        assertEquals(last, SPUtil.getInstance().getInt("which", -1));
        assertEquals(last, RadioConstant.INSTANCE.getClickPosion());
        EventBus.getDefault().post(new StopRadioEvent(100));
        assertEquals(hot.get(last).getDescription(), shown(play));
        EventBus.getDefault().post(new StopRadioEvent(-100));
        assertEquals(hot.get(last - 1).getDescription(), shown(play));
        for (int i = 0; i < hot.size(); i++) EventBus.getDefault().post(new StopRadioEvent(-100));
        assertFalse(prev.isEnabled());
        EventBus.getDefault().post(new StopRadioEvent(100));
        assertEquals(hot.get(1).getDescription(), shown(play));

        ArrayList<RadioEntity> one = new ArrayList<>(hot.subList(0, 1));
        RadioConstant.INSTANCE.setClickPosion(0);
        PlayMvpActivity single = launch(PlayMvpActivity.class, new Intent(app(), PlayMvpActivity.class).putExtra("entityList", one));
        assertFalse(single.findViewById(R.id.play_previous).isEnabled());
        assertFalse(single.findViewById(R.id.play_next).isEnabled());
    }

    @Test
    public void favouriteToggleAndHistoryAreStored() throws Exception {
        PlayMvpActivity play = playFromHotRow(1);
        long id = hot.get(1).getId();
        assertTrue(stored(id).getHeard());
        assertFalse(stored(id).getCollected());
        View star = play.findViewById(R.id.favorite_ImageView);
        star.performClick();
        assertTrue(star.isSelected());
        assertTrue(stored(id).getCollected());
        star.performClick();
        assertFalse(stored(id).getCollected());
        star.performClick();
        play.findViewById(R.id.play_next).performClick();
        assertTrue(stored(hot.get(2).getId()).getHeard());
        play.findViewById(R.id.play_previous).performClick();
        assertTrue(star.isSelected());
        assertTrue(stored(id).getCollected());
        assertTrue(stored(id).getHeard());
    }
}
