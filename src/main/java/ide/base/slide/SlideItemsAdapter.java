package ide.base.slide;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Gives the item views of an AdapterLinearLayout and tells it when its items change.
 */
public abstract class SlideItemsAdapter {
    public List<?> items;
    public SlideItemsCallback callback;

    public SlideItemsAdapter(List<?> items) {
        this.items = items;
    }

    public abstract View createItemView(ViewGroup group, int position, Object item);

    public View getItemView(ViewGroup group, int position, Object item) {
        return createItemView(group, position, item);
    }

    /** The view shown when there are no items; none by default. */
    public View getFooterView() {
        return null;
    }

    public void setOnDataChangedListener(SlideItemsCallback callback) {
        this.callback = callback;
    }

    public interface SlideItemsCallback {
        void onDataChanged();
    }
}
