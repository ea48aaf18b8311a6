/*
 * Full-page status overlay inflated from loading_status_layout, with loading, empty and error
 * children. setStatus hides the whole overlay on STATUS_LOAD_SUCCESS. Otherwise it shows the
 * overlay with only the child that matches the status. A tap on the error child runs the retry
 * callback when one was given.
 */
package com.ellelio.ide.base.globalloading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ellelio.ide.R;

/**
 * Shows the loading, empty or error state of a page; tapping the error state runs retry.
 */
public class GlobalLoadingStatusView extends FrameLayout {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    public GlobalLoadingStatusView(Context context, Runnable retry) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.loading_status_layout, this, true);
        findViewById(R.id.loading_status_layout_error).setOnClickListener(v -> {
            if (retry != null) {
                retry.run();
            }
        });
    }

    /**
     * A status that matches none of the four constants, such as 0, leaves the overlay visible with
     * all three children hidden.
     */
    public void setStatus(int status) {
        setVisibility(status == STATUS_LOAD_SUCCESS ? GONE : VISIBLE);
        findViewById(R.id.loading_status_layout_loading).setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        findViewById(R.id.loading_status_layout_empty).setVisibility(status == STATUS_EMPTY_DATA ? VISIBLE : GONE);
        findViewById(R.id.loading_status_layout_error).setVisibility(status == STATUS_LOAD_FAILED ? VISIBLE : GONE);
    }
}
