package e.c.a.a.a;

import android.content.Context;

/**
 * Stand-in for the loading-status library's holder (not served): the context the status view is
 * made in and the task its retry runs.
 */
public class c {
    public final Context b;
    public final Runnable c;

    public c(Context context, Runnable retry) {
        b = context;
        c = retry;
    }
}
