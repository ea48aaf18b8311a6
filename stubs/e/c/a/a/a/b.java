package e.c.a.a.a;

import android.view.View;

/**
 * Stand-in for the loading-status library's view adapter (not served): it turns a status into the
 * view that shows it.
 */
public interface b {
    View a(c holder, View view, int status);
}
