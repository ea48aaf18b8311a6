/*
 * Checks that CrashHandler, given an uncaught exception, writes a dated crash log, finishes open
 * activities and ends the process, and that a previous handler still runs after those steps.
 * System.exit is blocked by a SecurityManager whose checkExit throws. The exit status therefore
 * comes back as the message "exit N" instead of stopping the JVM.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    /** Lets an uncaught exception through the handler; returns how the process was ended. */
    @SuppressWarnings("removal")
    private static String crash(Thread.UncaughtExceptionHandler previousHandler) {
        // The handler's stored default is swapped for previousHandler only for this call and put
        // back in finally, so later tests see the handler as it was.
        Thread.UncaughtExceptionHandler installed = CrashHandler.instance.defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(installed);
        CrashHandler.instance.defaultHandler = previousHandler;
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // checkPermission allows everything, so only exit is blocked.
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            CrashHandler.instance.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returned without calling System.exit.
            return "none";
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(previous);
            CrashHandler.instance.defaultHandler = installed;
        }
    }

    private static void assertLogWritten() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "log/crash_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()));
        // The log must open with a yyyy-MM-dd HH:mm:ss stamp, then a blank line, then the
        // exception's toString. (?s) lets .* run over the stack trace lines.
        assertTrue(text.matches("(?s)\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n\njava.lang.IllegalStateException: boom.*"));
    }

    @Test
    public void uncaughtExceptionWritesTheLogKillsActivitiesAndExits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no previous handler, the handler itself exits with status 0.
        assertEquals("exit 0", crash(null));
        assertTrue(activity.isFinishing());
        assertLogWritten();
    }

    @Test
    public void aPreviousHandlerThatEndsTheProcessRunsAfterTheLogAndTheKill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Status 10 can only come from the previous handler. Because exit throws, the log and the
        // finished activity checked afterwards show those steps came before it.
        assertEquals("exit 10", crash((thread, error) -> System.exit(10)));
        assertTrue(activity.isFinishing());
        assertLogWritten();
    }
}
