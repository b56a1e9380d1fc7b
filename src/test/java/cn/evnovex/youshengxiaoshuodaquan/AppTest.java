/*
 * Provides the base class for the Robolectric tests, starting one ApiServer for the whole class
 * and resetting the EventBus singleton before every test. Most helpers drive the main looper:
 * waitFor advances the looper clock in 50 ms steps until a condition holds, and settle runs the
 * full budget. Others read what the app asked Android to start, and follow launches that intent
 * the way the system would. The tab and row helpers find fragments and list rows so that
 * subclasses can click through screens.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import apistub.ApiServer;
import com.elmemex.base.BaseApplication;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.player.QTPlayer;
import fm.qingting.qtsdk.player.QTPlayerManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Host side of the tests: the API stand-in on this machine, the main looper, and starting what the app asks to start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static so that one server serves every test in a class; startServer and stopServer bracket
     * the class run.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The EventBus is static: subscribers of earlier tests' screens must not answer this test's events. */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        // Clearing the cached default instance makes the next EventBus.getDefault() build a new
        // bus that has no subscribers.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds, letting background requests finish. */
    protected static boolean waitFor(BooleanSupplier done) {
        // The loop runs at most 200 rounds of 50 ms on the looper clock, about 10 simulated
        // seconds, and returns false when the condition never held. The real 10 ms sleep gives
        // worker threads time to deliver results back to the looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    protected static void settle() {
        // The condition never holds, so this always runs all 200 rounds and drains every pending
        // task and delayed message.
        waitFor(() -> false);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, resume and becoming visible, so views
        // and fragments exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, from an activity or the application context, or null. */
    protected static Intent nextStarted(Activity from) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Checks the application's queue first, and only if it is empty checks the activity's
        // queue. With a null activity, the application's result is returned as is, even when it is
        // null.
        return next != null || from == null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as Android would. */
    protected static Activity follow(Intent next) throws ClassNotFoundException {
        // Takes the class name from the intent's component, so the intent must name an explicit
        // component.
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * A short alias for the application's companion object, which holds the token used by the app.
     */
    static final BaseApplication.Companion APP = BaseApplication.Companion;

    /** Home, as the splash opens it, with no cached token. */
    protected static RadioHomeMvpActivity home() {
        // The token is cleared before launch so that home starts without a cached token.
        APP.setToken(null);
        RadioHomeMvpActivity home = launch(RadioHomeMvpActivity.class, new Intent(app(), RadioHomeMvpActivity.class));
        // Lets home's initial requests finish before callers inspect its views.
        settle();
        return home;
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static Intent tap(Activity from, View v) {
        v.performClick();
        // Returns whatever start the click caused, or null if there was none.
        return nextStarted(from);
    }

    protected static <F extends Fragment> F tab(FragmentActivity home, Class<F> cls) {
        // Returns the first attached fragment of the class, or null if none is present.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** Picks a row of the mine tab's sleep timer dialog. */
    protected static void pickTimer(Fragment mine, int row) {
        mine.getView().findViewById(com.elvitor.module.radio.R.id.rl_timing).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(com.elvitor.module.radio.R.id.timing_recycler);
        // The RecyclerView only creates holders for rows that are laid out, so the list is
        // scrolled first and then polled until the row exists.
        rows.scrollToPosition(row);
        waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
        row(rows, row).performClick();
    }

    protected static View row(RecyclerView list, int position) {
        // Position must already have a view holder; row does not scroll.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last intent that started a service of this class, or null. */
    protected static Intent startedService(Class<?> cls) {
        Intent i, found = null;
        while ((i = shadowOf(app()).getNextStartedService()) != null) if (i.getComponent().getClassName().equals(cls.getName())) found = i;
        return found;
    }

    protected static QTPlayer player() {
        // A one-element array lets the anonymous callback store the player, since a local variable
        // captured there must stay effectively final.
        QTPlayer[] p = {null};
        QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
            public void onConnected(QTPlayer player) { p[0] = player; }
            public void onFair(QTException e) {}
            public void onDisconnected() {}
        });
        // Returns null if the player does not connect within waitFor's limit.
        waitFor(() -> p[0] != null);
        return p[0];
    }
}
