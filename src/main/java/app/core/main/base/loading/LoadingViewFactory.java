/*
 * Supplies the view for a loading status: it reuses the given view when it is already a
 * GlobalLoadingStatusView, otherwise builds a new one from holder.b and holder.c, then applies the
 * status to it.
 */
package app.core.main.base.loading;

import android.view.View;

import com.ellelio.ide.base.globalloading.GlobalLoadingStatusView;

public class LoadingViewFactory implements e.c.a.a.a.b {
    @Override
    public View a(e.c.a.a.a.c holder, View view, int status) {
        GlobalLoadingStatusView globalLoadingStatusView;
        if (view instanceof GlobalLoadingStatusView) {
            globalLoadingStatusView = (GlobalLoadingStatusView) view;
        } else {
            globalLoadingStatusView = null;
        }
        if (globalLoadingStatusView == null) {
            globalLoadingStatusView = new GlobalLoadingStatusView(holder.b, holder.c);
        }
        globalLoadingStatusView.setStatus(status);
        return globalLoadingStatusView;
    }
}
