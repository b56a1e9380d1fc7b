/*
 * Tests for the novel side: the purchase list filtered to known books, the book page with its
 * program list, and PlayService handling "novel" broadcasts, the stop action and ExitEvent by
 * driving one QTPlayer and updating notification 1001. Before each test the token, subscription
 * and QTAudioPlayer are cleared and a new player is obtained, its reference kept in player for the
 * assertions. The send helper and the service's own intents both act on that single player, so
 * each step in the notification test depends on where the one before left the program and state.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import cn.evnovex.youshengxiaoshuodaquan.service.PlayService;
import cn.evnovex.youshengxiaoshuodaquan.service.QTAudioPlayer;
import cn.evnovex.youshengxiaoshuodaquan.ui.NovelHomeActivity;
import com.elmemex.base.BaseApplication;
import com.elmemex.base.bean.ExitEvent;
import com.elvitor.module.radio.ui.activity.PurchaseActivity;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import fm.qingting.player.controller.PlaybackState;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.api.QTUserCenter;
import fm.qingting.qtsdk.player.QTPlayer;
import fm.qingting.qtsdk.player.QTPlayerManager;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** Purchased books (J15), the book page (J17) and the novel player's service and notification commands (J16). */
public class NovelTest extends AppTest {
    /**
     * A one-element array so the anonymous callback can set the player and the static helpers can
     * read it; null until onConnected runs.
     */
    private static final QTPlayer[] player = {null};

    @Before
    public void reset() {
        // Clears login and subscription so state left by an earlier test cannot satisfy the login
        // waits early.
        QTUserCenter.setUserToken(null);
        BaseApplication.Companion.setToken(null);
        BaseApplication.Companion.setSubscribleBean(null);
        QTAudioPlayer.instance.reset();
        // The old player is released before a new one is requested; idling the main looper lets
        // onConnected run before the test starts.
        QTPlayerManager.release();
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            public void onConnected(QTPlayer p) { player[0] = p; }
            public void onFair(QTException e) {}
            public void onDisconnected() {}
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void purchasedBookOpensAndPlays() throws Exception {
        // Two subscriptions for user 1000001, book ids 999 and 200002; both appear in the
        // subscription data, yet only one row is expected in the list.
        server.addSubscription("1000001", 999);
        server.addSubscription("1000001", 200002);
        RadioHomeMvpActivity home = (RadioHomeMvpActivity) follow(SplashTest.next(SplashTest.splash()));
        assertTrue(waitFor(() -> home.findViewById(R.id.ll_login) != null));
        home.findViewById(R.id.ll_login).performClick();
        assertTrue(waitFor(() -> BaseApplication.Companion.getSubscribleBean() != null));
        assertEquals(2, BaseApplication.Companion.getSubscribleBean().getData().size());

        Intent opened = tap(home, home.findViewById(R.id.rl_purchase));
        assertEquals(PurchaseActivity.class.getName(), opened.getComponent().getClassName());
        Activity buy = follow(opened);
        RecyclerView rows = buy.findViewById(R.id.recycler_buy);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        // settle() gives pending work time, so a second row arriving late would break the count
        // that follows.
        settle();
        assertEquals("the unknown channel is skipped", 1, rows.getChildCount());
        assertEquals("西游记有声书", text(rows.getChildAt(0), R.id.buy_title_tv));
        assertEquals("主播小林", text(rows.getChildAt(0), R.id.buy_type_tv));
        rows.getChildAt(0).performClick();
        // The row must open the book page with bookid 200002 as an int extra.
        Intent next = nextStarted(buy);
        assertEquals(200002, next.getIntExtra("bookid", 0));

        Activity book = follow(next);
        assertEquals("购买记录", text(book.getWindow().getDecorView(), R.id.novel_type_tv));
        RecyclerView programs = book.findViewById(R.id.novel_program_recycler);
        assertTrue(waitFor(() -> programs.getChildCount() == 2));
        // The book page must have started PlayService.
        assertTrue(shadowOf(app()).getAllStartedServices().stream()
                .anyMatch(i -> PlayService.class.getName().equals(i.getComponent().getClassName())));
        programs.getChildAt(1).performClick();
        // Tapping the second program must bring the shared player to PLAYING, and
        // QTAudioPlayer.instance and INSTANCE must be one object.
        assertTrue(waitFor(() -> player[0].getPlaybackState() == PlaybackState.PLAYING));
        assertSame(QTAudioPlayer.instance, QTAudioPlayer.INSTANCE);
    }

    @Test
    public void notificationCommandsActOnTheNovelPlayer() throws Exception {
        // Creates PlayService before the book page, so it exists for the broadcasts and start
        // commands below.
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class).create();
        // Opens book 200001 directly with a title extra; its program list must hold three entries.
        Activity book = launch(NovelHomeActivity.class, new Intent().putExtra("bookid", 200001).putExtra("booktitle", "三国演义评书"));
        RecyclerView programs = book.findViewById(R.id.novel_program_recycler);
        assertTrue(waitFor(() -> programs.getChildCount() == 3));
        programs.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertPlaying(PlaybackState.PLAYING, "第一回 宴桃园豪杰三结义");
        // The notification's content intent must lead back to book 200001.
        assertEquals(200001, shadowOf(notifications().getNotification(1001).contentIntent).getSavedIntent().getIntExtra("bookid", 0));
        // "pre" on the first program keeps it, and three "next" from the first of three programs
        // stop on the third, so stepping stops at both ends.
        send("pre");
        assertPlaying(PlaybackState.PLAYING, "第一回 宴桃园豪杰三结义");
        send("next");
        send("next");
        send("next");
        assertPlaying(PlaybackState.PLAYING, "第三回 议温明董卓叱丁原");
        // "playNovel" switches between pause and play.
        send("playNovel");
        assertPlaying(PlaybackState.PAUSE, "第三回 议温明董卓叱丁原");
        send("playNovel");
        assertPlaying(PlaybackState.PLAYING, "第三回 议温明董卓叱丁原");
        // The stop action sent as a start command only pauses, while the "stop" broadcast takes
        // the player to IDLE.
        service.withIntent(new Intent("cn.evnovex.youshengxiaoshuodaquan.ACTION_STOP")).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(PlaybackState.PAUSE, player[0].getPlaybackState());
        send("stop");
        assertEquals(PlaybackState.IDLE, player[0].getPlaybackState());

        // ExitEvent(false) leaves the service running; ExitEvent(true) stops it, clears INSTANCE
        // and cancels notification 1001, after which "pre" must leave the player IDLE.
        EventBus.getDefault().post(new ExitEvent(false));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        EventBus.getDefault().post(new ExitEvent(true));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(QTAudioPlayer.INSTANCE);
        assertNull(notifications().getNotification(1001));
        send("pre");
        assertEquals(PlaybackState.IDLE, player[0].getPlaybackState());
        service.destroy();
    }

    /**
     * Broadcasts the "novel" action with the command in "extra", then runs the main looper so the
     * receiver has acted before the caller asserts.
     */
    private static void send(String extra) {
        app().sendBroadcast(new Intent("novel").putExtra("extra", extra));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Checks the player state and the title of notification 1001; a missing notification throws
     * rather than failing cleanly.
     */
    private static void assertPlaying(PlaybackState state, String program) {
        assertEquals(state, player[0].getPlaybackState());
        assertEquals(program, notifications().getNotification(1001).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
