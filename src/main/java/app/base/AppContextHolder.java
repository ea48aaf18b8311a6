package app.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import g.b.a.i_2;
import g.b.f.m0;

import java.io.File;
import java.util.Set;

/**
 * Application base; instance is set in onCreate and cleared in onTerminate.
 */
public abstract class AppContextHolder extends Application {
    public static AppContextHolder instance;
    public ActivityTracker activityTracker;

    static {
        // reading the field forces the class to initialize
        int defaultValue = i_2.a_4;
        m0.a = true;
    }

    public AppContextHolder() {
        getClass().getSimpleName();
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before getApplicationInfo can be read.
        super.attachBaseContext(base);
        Set<File> installedApks = g.q.a.a_4;
        Log.i("MultiDex", "Installing application");
        // When g.q.a.b is set, the whole block is skipped and only a log line is written.
        if (g.q.a.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = base.getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                g.q.a.c(base, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                        "secondary-dexes", "", true);
            } catch (Exception e) {
                // Any other failure here is rethrown, which stops the app from starting.
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException(new StringBuilder().append("MultiDex installation failed (")
                        .append(e.getMessage()).append(").").toString());
            }
            Log.i("MultiDex", "install done");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so code run later in startup can reach the application.
        instance = this;

        activityTracker = new ActivityTracker();

        HandlerThread asyncEventPipeline = new HandlerThread("Application-AsyncEventPipeline");
        asyncEventPipeline.start();
        new Handler(asyncEventPipeline.getLooper());
        // Registered in onCreate, so activities created from now on are tracked.
        registerActivityLifecycleCallbacks(activityTracker);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The null check makes a second onTerminate call harmless.
        if (activityTracker != null) {
            unregisterActivityLifecycleCallbacks(activityTracker);
            activityTracker = null;
        }
        instance = null;
    }
}
