/*
 * Robolectric tests of the launcher splash screen. Each test launches it from the package's launch
 * intent, then reads which activity it starts next and, by reflection, its private adView field,
 * which holds the chosen ad platform object or null. The start_page preference stored through
 * SPUtil before launching decides whether a platform is used. The last test calls the splash's
 * private percentage helpers directly, and next() must follow splash() on the same activity.
 */
package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.ConnectivityManager;
import com.elmemex.ad.SplashADActivity;
import com.elmemex.ad.manager.BD_AD;
import com.elmemex.base.bean.ad.*;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import java.lang.reflect.*;
import java.util.List;
import org.junit.Test;

public class SplashTest extends AppTest {

    static SplashADActivity splash() throws Exception {
        return (SplashADActivity) follow(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /**
     * The one-element array lets the polling lambda keep the started intent; if waitFor gives up
     * first, the result is null.
     */
    static Intent next(SplashADActivity s) {
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted(s)) != null);
        return next[0];
    }

    private static Object adView(SplashADActivity s) throws Exception {
        Field f = SplashADActivity.class.getDeclaredField("adView");
        f.setAccessible(true);
        return f.get(s);
    }

    @Test
    public void launcherOpensHomeAfterOneSecond() throws Exception {
        SplashADActivity s = splash();
        // At 900 ms nothing may have started yet; the wait inside next() then lets the rest of the
        // one-second delay pass.
        idle(900);
        assertNull(nextStarted(s));
        assertEquals(RadioHomeMvpActivity.class.getName(), next(s).getComponent().getClassName());
        assertNull(adView(s));
    }

    @Test
    public void spreadScreenHandsToPlatformOnlyWithNetwork() throws Exception {
        // With status false the origin and percent are ignored: no platform object is made and
        // home still opens.
        SPUtil.getInstance().putString("start_page", "{\"spread_screen\":{\"status\":false,\"ad_origin\":\"bd\",\"ad_percent\":\"100\"}}");
        SplashADActivity off = splash();
        assertNull(adView(off));
        assertEquals(RadioHomeMvpActivity.class.getName(), next(off).getComponent().getClassName());
        // With status true and the whole share on "bd", a BD_AD is made; home must still open
        // afterwards and ad_splash_status must be stored as true.
        SPUtil.getInstance().putString("start_page", "{\"spread_screen\":{\"status\":true,\"ad_origin\":\"bd\",\"ad_percent\":\"100\"}}");
        SplashADActivity s = splash();
        assertTrue(adView(s) instanceof BD_AD);
        assertEquals(RadioHomeMvpActivity.class.getName(), next(s).getComponent().getClassName());
        assertTrue(SPUtil.getInstance().getBoolean("ad_splash_status", false));
        // Without an active network no platform object is made, even though the stored config
        // still asks for one, yet the splash still starts another activity.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s = splash();
        assertNull(adView(s));
        assertNotNull(next(s));
    }

    @Test
    public void percentSplit() throws Exception {
        Method beans = SplashADActivity.class.getDeclaredMethod("getOriginBean", StatusBean.class);
        Method pick = SplashADActivity.class.getDeclaredMethod("getAdOriginByPercent", List.class);
        beans.setAccessible(true);
        pick.setAccessible(true);
        SplashADActivity s = splash();
        // Names and percents split on "_" and pair by position, so "toutiao_bd" with "70_30" gives
        // toutiao 70 and bd 30, yet the list must hold bd first.
        List<?> list = (List<?>) beans.invoke(s, new StatusBean(true, 1, "toutiao_bd", "70_30"));
        assertEquals(2, list.size());
        OriginBean bd = (OriginBean) list.get(0), tt = (OriginBean) list.get(1);
        assertEquals("bd 30 toutiao 70", bd.getOrigin() + " " + bd.getPrecent() + " " + tt.getOrigin() + " " + tt.getPrecent());
        // Each row is origin, percent and the only pick allowed. 1000 draws per row make a pick
        // that strays even rarely fail, and the origin and percent text names the failing row.
        String[][] cases = {{"google", "10", "google"}, {"toutiao_bd", "100_0", "toutiao"}, {"toutiao_bd", "0_100", "bd"}};
        for (String[] c : cases) {
            Object beanList = beans.invoke(s, new StatusBean(true, 1, c[0], c[1]));
            for (int i = 0; i < 1000; i++) assertEquals(c[0] + " " + c[1], c[2], pick.invoke(s, beanList).toString());
        }
    }
}
