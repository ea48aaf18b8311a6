package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellelio.ide.base.AppManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionWritesTheLogKillsActivitiesAndExits() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit;
        try {
            CrashHandler.instance.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            exit = "none";
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exit);
        assertTrue(activity.isFinishing());
        File log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "log/crash_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.matches("(?s)\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n\njava.lang.IllegalStateException: boom.*"));
    }
}
