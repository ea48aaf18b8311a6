/*
 * Lays out a SlideItemsAdapter's items as direct children of a LinearLayout, with no view
 * recycling. setAdapter registers this layout as the adapter's data-changed callback and builds
 * the children at once. Each later onDataChanged call clears every child and asks the adapter for
 * one view per item, or for its footer view when the item list is empty or null.
 */
package com.ellelio.ide.component.base.widgets.adapterlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ide.base.slide.SlideItemsAdapter;

public class AdapterLinearLayout extends LinearLayout implements  SlideItemsAdapter.SlideItemsCallback{
    public SlideItemsAdapter adapter;

    public AdapterLinearLayout(Context context) {
        super(context);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Rebuilds the child views from the adapter's items, or shows the adapter's fallback view when there are none
    @Override
    public void onDataChanged(){
        this.removeAllViews();

        // onDataChanged reads adapter directly, so it needs setAdapter to have stored a non-null
        // adapter first.
        if ((adapter.items == null ? 0 : adapter.items.size()) > 0 ) {
            for(int i =0;i<(adapter.items == null ? 0 : adapter.items.size()); i++){
                View view = adapter.getItemView(this, i, adapter.items.get(i));
                // Null item views are skipped, so the child count can be smaller than the item
                // count.
                if(view!=null){
                    addView(view);
                }
            }
        }else{
            View view = adapter.getFooterView();
            if(view!=null){
                addView(view);
            }
        }

    }

    public SlideItemsAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SlideItemsAdapter adapter) {
        // A null argument is ignored, which leaves the previous adapter, its listener and the
        // current children in place.
        if(adapter!=null){
            this.adapter = adapter;
            this.adapter.setOnDataChangedListener(this);
            onDataChanged();
        }

    }

}
