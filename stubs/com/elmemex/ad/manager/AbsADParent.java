// Stand-in for the ad module's platform base (the ad SDKs are not rebuilt): takes what the splash hands
// it, shows no ad, and hands on as the splash does without one.
package com.elmemex.ad.manager;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmemex.base.BaseApplication;
import com.elmemex.base.bean.ad.AD;
import com.elmemex.base.util.IntentUtils;

public abstract class AbsADParent {
    protected Activity activity;
    protected FrameLayout container;
    protected FrameLayout nativeAdLayout;
    protected String page;
    protected ImageView logo;
    protected boolean loading;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void setNativeAdLayout(FrameLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    // No ad: when loading, close the activity; otherwise open home after 1 s.
    public void showAdView(AD.AdType type) {
        if (loading) {
            activity.finish();
        } else {
            BaseApplication.handler.postDelayed(() -> IntentUtils.toActivity("/content/main/HomeActivity"), 1000);
        }
    }
}
