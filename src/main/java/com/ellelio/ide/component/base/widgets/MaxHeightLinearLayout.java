/*
 * Caps a LinearLayout's height at a maximum read from the android:maxHeight XML attribute. Before
 * normal measuring, it replaces the height constraint from the parent with an AT_MOST spec of that
 * size.
 */
package com.ellelio.ide.component.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ellelio.ide.R;

public class MaxHeightLinearLayout extends LinearLayout {
    /**
     * Zero or less means no cap. The field is public, so code can also set it, and onMeasure reads
     * it on each pass.
     */
    public int maxHeight = 0;

    public MaxHeightLinearLayout(Context context) {
        super(context);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        // getLayoutDimension keeps the current 0 when the attribute is absent. It can also return
        // the negative match_parent or wrap_content constants, which onMeasure treats as no cap.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightLinearLayout_android_maxHeight, maxHeight);

        a.recycle();

    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightLinearLayout_android_maxHeight, maxHeight);

        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(maxHeight > 0){
            // The incoming spec is replaced rather than combined, so once a cap is set, the mode
            // and size offered by the parent are no longer passed on.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
