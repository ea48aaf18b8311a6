/*
 * Process-wide registry of live activities plus the one currently resumed. addActivity,
 * removeActivity and killAll change the list under the instance lock, and killAll finishes each
 * listed activity before emptying the list. The current activity is a separate field that is set
 * and read without that lock.
 */
package com.ellelio.ide.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities alive in the app, kept by ActivityTracker, and the one resumed now.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Finishes every tracked activity. */
    public synchronized void killAll() {
        // The loop runs over a copy, so a removeActivity reached from finish on the same thread
        // cannot change the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
