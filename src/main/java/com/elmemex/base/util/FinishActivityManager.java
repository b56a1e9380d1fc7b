/*
 * Weak references let added activities be collected normally; finishActivity walks the list under
 * the same lock as addActivity, finishing matches and dropping cleared entries.
 */
package com.elmemex.base.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Keeps activities that other parts (e.g. broadcast receivers) may have to close by class. */
public class FinishActivityManager {
    private static final FinishActivityManager MANAGER = new FinishActivityManager();
    /**
     * Cleared references are removed only during finishActivity.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static FinishActivityManager getManager() {
        return MANAGER;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * An exact class match: subclasses are not finished, while every live instance of cls is.
     */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null) {
                it.remove();
            } else if (activity.getClass() == cls) {
                activity.finish();
                it.remove();
            }
        }
    }
}
