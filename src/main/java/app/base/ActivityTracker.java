/*
 * Mirrors activity lifecycle events into the shared AppManager: each created activity is added,
 * each destroyed one is removed, and the resumed one is recorded as current.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ellelio.ide.base.AppManager;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public AppManager manager = AppManager.getInstance();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        manager.addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        manager.removeActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only clears the record when the paused activity is still the one stored as current, so
        // pausing any other activity leaves the record untouched.
        if (manager.getCurrentActivity() == activity) {
            manager.setCurrentActivity(null);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        manager.setCurrentActivity(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
}
