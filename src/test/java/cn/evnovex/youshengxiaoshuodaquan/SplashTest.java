package cn.evnovex.youshengxiaoshuodaquan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.elmemex.ad.SplashADActivity;
import com.elmemex.ad.manager.BD_AD;
import com.elmemex.base.bean.ad.AD;
import com.elmemex.base.bean.ad.OriginBean;
import com.elmemex.base.bean.ad.StatusBean;
import com.elmemex.base.util.SPUtil;
import com.elvitor.module.radio.ui.activity.RadioHomeMvpActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import org.junit.Test;

public class SplashTest extends AppTest {

    private static SplashADActivity splash() throws Exception {
        return (SplashADActivity) follow(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    private static Intent home(SplashADActivity s) {
        Intent[] next = {null};
        waitFor(() -> (next[0] = nextStarted(s)) != null);
        return next[0];
    }

    private static Object adView(SplashADActivity s) throws Exception {
        Field f = SplashADActivity.class.getDeclaredField("adView");
        f.setAccessible(true);
        return f.get(s);
    }

    private static void startPage(String origin, String percent) {
        SPUtil.getInstance().putString("start_page",
                "{\"spread_screen\":{\"status\":true,\"times\":3,\"ad_origin\":\"" + origin + "\",\"ad_percent\":\"" + percent + "\"}}");
    }

    @Test
    public void launcherOpensHomeAfterOneSecond() throws Exception {
        SplashADActivity s = splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(nextStarted(s));
        assertEquals(RadioHomeMvpActivity.class.getName(), home(s).getComponent().getClassName());
        assertNull(adView(s));
    }

    @Test
    public void spreadScreenHandsToPlatformOnlyWithNetwork() throws Exception {
        startPage("bd", "100");
        SplashADActivity s = splash();
        assertTrue(adView(s) instanceof BD_AD);
        assertEquals(RadioHomeMvpActivity.class.getName(), home(s).getComponent().getClassName());
        assertTrue(SPUtil.getInstance().getBoolean("ad_splash_status", false));

        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s = splash();
        assertNull(adView(s));
        assertNotNull(home(s));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void percentSplit() throws Exception {
        Method beans = SplashADActivity.class.getDeclaredMethod("getOriginBean", StatusBean.class);
        Method pick = SplashADActivity.class.getDeclaredMethod("getAdOriginByPercent", List.class);
        beans.setAccessible(true);
        pick.setAccessible(true);
        SplashADActivity s = splash();
        List<OriginBean> list = (List<OriginBean>) beans.invoke(s, new StatusBean(true, 1, "toutiao_bd", "70_30"));
        assertEquals(2, list.size());
        assertEquals(AD.AdOrigin.bd, list.get(0).getOrigin());
        assertEquals(30, list.get(0).getPrecent());
        assertEquals(AD.AdOrigin.toutiao, list.get(1).getOrigin());
        assertEquals(70, list.get(1).getPrecent());
        String[][] cases = {{"google", "10", "google"}, {"toutiao_bd", "100_0", "toutiao"}, {"toutiao_bd", "0_100", "bd"}};
        for (String[] c : cases) {
            Object beanList = beans.invoke(s, new StatusBean(true, 1, c[0], c[1]));
            for (int i = 0; i < 1000; i++) assertEquals(c[0] + " " + c[1], c[2], pick.invoke(s, beanList).toString());
        }
    }
}
