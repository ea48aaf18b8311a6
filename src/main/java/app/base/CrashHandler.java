/*
 * Writes the uncaught exception's stack trace, preceded by a timestamp, to a crash log under the
 * app's external files directory, then calls killAll on AppManager, passes the exception to any
 * stored previous handler and exits. Writing needs AppContextHolder.instance to be set; any write
 * failure is printed and skipped so shutdown still proceeds.
 */
package app.base;

import com.ellelio.ide.base.AppManager;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * One handler built eagerly and shared through this static field.
     */
    public static CrashHandler instance = new CrashHandler();
    public Thread.UncaughtExceptionHandler defaultHandler;

    public void uncaughtException(Thread thread, Throwable th) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);

        printWriter.close();
        String stackTrace = stringWriter.toString();

        try {
            String logDir = AppContextHolder.instance.getExternalFilesDir("") + "/log";
            String crashLogPath = logDir + "/crash_log.txt";

            File crashLog = new File(crashLogPath);
            // The directory chain and the file are created only when the log is missing; if that
            // fails, opening the FileWriter below throws and the outer catch takes it.
            if (!crashLog.exists()) {
                File logDirFile = crashLog.getParentFile();
                logDirFile.mkdirs();
                crashLog.createNewFile();
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String currentTime = dateFormat.format(new Date());

            StringBuilder crashText = new StringBuilder();
            crashText.append(currentTime).append("\n\n").append(stackTrace);
            // Stays null if the FileWriter constructor throws, so the finally block closes only a
            // writer that actually opened.
            Closeable openWriter = null;

            try {
                // FileWriter opens without append, so each crash overwrites the previous log
                // instead of adding to it.
                BufferedWriter writer = new BufferedWriter(new FileWriter(crashLog));
                openWriter = writer;
                writer.write(crashText.toString());
                writer.flush();
            } finally {
                if (openWriter != null) {
                    try {
                        openWriter.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        } catch (Exception writeError) {
            writeError.printStackTrace();
        }
        AppManager.getInstance().killAll();
        // The previous handler runs last, as it usually ends the process itself.
        Thread.UncaughtExceptionHandler handler = this.defaultHandler;
        if (handler != null) {
            handler.uncaughtException(thread, th);
        }
        System.exit(0);
    }
}
