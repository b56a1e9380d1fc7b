package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.elmemex.base.RadioConstant;
import com.elvitor.module.radio.R;
import com.elvitor.module.radio.service.LockRadioService;
import com.elvitor.module.radio.ui.activity.ScreenOfRadioActivity;
import com.feisu.greendao.radio.RadioEntity;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LockScreenTest extends AppTest {
    private final List<RadioEntity> hot = RadioConstant.INSTANCE.getLIST();

    @Before
    public void reset() {
        QTPlayerManager.release();
        RadioConstant.INSTANCE.setClickPosion(0);
    }

    private static String text(ScreenOfRadioActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOnWhileRadioPlaysShowsLockScreen() throws Exception {
        PlayTest.playFromHotRow(1);
        Robolectric.buildService(LockRadioService.class, startedService(LockRadioService.class)).create().startCommand(0, 1);
        player().pause();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        assertNull(nextStarted(null));
        player().play();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null));
        ScreenOfRadioActivity lock = (ScreenOfRadioActivity) follow(nextStarted(null));
        assertEquals(1, RadioConstant.INSTANCE.getClickPosion());
        assertEquals(hot.get(1).getDescription(), text(lock, R.id.title_tv));
        assertTrue(text(lock, R.id.date_show_tv).matches("\\d+月\\d+日"));
        assertTrue(text(lock, R.id.week_show_tv).startsWith("星期"));
        ((TextView) lock.findViewById(R.id.time_show_tv)).setText("");
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        waitFor(() -> true);
        assertTrue(text(lock, R.id.time_show_tv).matches("\\d+:\\d\\d"));
    }

    @Test
    public void lockScreenControlsStayWithinTheListAndLeave() {
        Intent intent = new Intent(app(), ScreenOfRadioActivity.class).putExtra("entityList", (Serializable) new ArrayList<>(hot));
        ScreenOfRadioActivity lock = launch(ScreenOfRadioActivity.class, intent);
        View prev = lock.findViewById(R.id.iv_prev), next = lock.findViewById(R.id.iv_next);
        assertFalse(prev.isEnabled());
        prev.performClick();
        assertEquals(0, RadioConstant.INSTANCE.getClickPosion());
        for (int i = 0; i < hot.size(); i++) next.performClick();
        int last = hot.size() - 1;
        assertFalse(next.isEnabled());
        assertTrue(prev.isEnabled());
        assertEquals(last, RadioConstant.INSTANCE.getClickPosion());
        assertEquals(hot.get(last).getTitle(), text(lock, R.id.title_tv));
        prev.performClick();
        assertEquals(hot.get(last - 1).getTitle(), text(lock, R.id.title_tv));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("pre", sent.get(sent.size() - 1).getStringExtra("extra"));
        assertEquals(last, sent.stream().filter(i -> "next".equals(i.getStringExtra("extra"))).count());
        lock.findViewById(R.id.close_iv).performClick();
        assertTrue(lock.isFinishing());

        ScreenOfRadioActivity slid = launch(ScreenOfRadioActivity.class, intent);
        View parent = slid.findViewById(R.id.radio_screen_parent_slideview);
        long t = SystemClock.uptimeMillis();
        float y = parent.getHeight() / 2f;
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, parent.getWidth() * 0.8f}, {MotionEvent.ACTION_UP, parent.getWidth() * 0.8f}})
            parent.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        assertTrue(slid.isFinishing());
    }
}
