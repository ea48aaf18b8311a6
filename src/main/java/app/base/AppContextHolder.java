/*
 * Abstract application base that publishes itself through the static instance once onCreate runs,
 * installs MultiDex before anything else, and registers an ActivityTracker for lifecycle
 * callbacks; onTerminate removes that registration and clears the static reference.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;


public abstract class AppContextHolder extends Application {
    /**
     * Null until onCreate runs and again after onTerminate, so readers such as CrashHandler depend
     * on onCreate having completed first.
     */
    public static AppContextHolder instance;
    public ActivityTracker activityTracker;

    static {
        // reading the default night mode forces AppCompatDelegate to initialize
        int defaultValue = AppCompatDelegate.getDefaultNightMode();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public AppContextHolder() {
        getClass().getSimpleName();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes held in secondary dex
        // files can be loaded.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        activityTracker = new ActivityTracker();

        HandlerThread asyncEventPipeline = new HandlerThread("Application-AsyncEventPipeline");
        asyncEventPipeline.start();
        new Handler(asyncEventPipeline.getLooper());
        registerActivityLifecycleCallbacks(activityTracker);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (activityTracker != null) {
            unregisterActivityLifecycleCallbacks(activityTracker);
            activityTracker = null;
        }
        instance = null;
    }
}
