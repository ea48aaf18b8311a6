/*
 * Checks that the application installs CrashHandler as the default uncaught-exception handler,
 * reports UMConfigure initialized, leaves a runtime config in GlobalRegistry, and sets night mode
 * from the key_theme preference. Night mode is off when the preference is unset and on when it is
 * true.
 */
package com.ellelio.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.CrashHandler;
import app.util.SpUtils;
import com.umeng.commonsdk.UMConfigure;
import core.registry.GlobalRegistry;

@RunWith(RobolectricTestRunner.class)
public class AndroidIDEApplicationTest {

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
    }

    @Test
    public void startInstallsCrashHandlerAndTakesNightModeFromThePreference() {
        AndroidIDEApplication app = (AndroidIDEApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already created the app, so onCreate ran once before this line.
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());
        // Clearing the cached settings instances makes onCreate read the preference afresh. The
        // handler is reset before each onCreate, so every call starts from the same default as the
        // first.
        SpUtils.instances.clear();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(UMConfigure.initialized);
        assertNotNull(GlobalRegistry.instance().getRuntimeConfig());

        SpUtils.getInstance().prefs.edit().putBoolean("key_theme", true).commit();
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
