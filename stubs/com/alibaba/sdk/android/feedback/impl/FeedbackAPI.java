// Stand-in for the feedback SDK's entry point: holds the current activity and opens a plain feedback form.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeedbackAPI {
    public static Activity activity;

    public static void openFeedbackActivity() {
        Context context = activity.getApplicationContext();
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
