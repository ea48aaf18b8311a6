/*
 * Owns one started HandlerThread and a Handler bound to its looper. Work posted through asyncOnce
 * runs in order on that thread.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundWorker{
    public HandlerThread thread;
    public Handler handler;
    public String name;
    public boolean ready = false;

    public BackgroundWorker(String name) {
        this.name = name;
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
        ready = true;
    }


    /** Runs task on the worker's thread, dropping a same task still waiting there. */
    public void asyncOnce(Runnable task) {
        // The task's class is the token, so every pending callback posted with that class is
        // removed, not only the same instance. The new task is queued to run as soon as possible.
        handler.removeCallbacksAndMessages(task.getClass());
        handler.postAtTime(task, task.getClass(), android.os.SystemClock.uptimeMillis());
    }
}
