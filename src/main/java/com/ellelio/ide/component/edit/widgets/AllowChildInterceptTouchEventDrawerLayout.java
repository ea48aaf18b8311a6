/*
 * Lets one chosen horizontally scrolling child keep swipe gestures that the DrawerLayout would
 * otherwise intercept. It looks up the child by the id set through setInterceptTouchEventChildId
 * and derives a swipe direction from the position of the last down event. While the touch is
 * inside that child and the child can still scroll in the swipe direction, it declines to
 * intercept. With no id set, no matching view, or a view that is not a HorizontalScrollView, the
 * normal DrawerLayout interception runs.
 */
package com.ellelio.ide.component.edit.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.drawerlayout.widget.DrawerLayout;

public class AllowChildInterceptTouchEventDrawerLayout extends DrawerLayout {

    public AllowChildInterceptTouchEventDrawerLayout(Context context) {
        super(context);
    }

    public AllowChildInterceptTouchEventDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int interceptTouchEventChildId;
    /**
     * The X position of the last ACTION_DOWN. Both MOVE and UP compare against this value, not
     * against the previous MOVE.
     */
    public float lastTouchX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(interceptTouchEventChildId>0){
            View view = findViewById(interceptTouchEventChildId);
            boolean handle = true;

            if(view!=null){
                int action = event.getAction();
                float x = 0;
                int scrollDirection = -1;
                x = event.getX();

                switch ( action ) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // Direction 1 means the finger has moved right of the down point, and 2
                        // means it has moved left. An equal x leaves -1, so the drawer decides.
                        if (x > lastTouchX) {
                            // left
                            scrollDirection = 1;
                        } else if (x < lastTouchX) {
                            // right
                            scrollDirection = 2;
                        }
                        break;
                }

                Rect rect = new Rect();
                view.getHitRect(rect);
                if(view instanceof HorizontalScrollView){
                    HorizontalScrollView scrollView = (HorizontalScrollView) view;
                    // getHitRect returns bounds in the parent's coordinates. These match this
                    // event's coordinates when the child sits directly in this layout.
                    if(rect.contains((int)event.getX(), (int)event.getY())){
                        // A rightward swipe stays with the child while the child is scrolled away
                        // from its start.
                        if((scrollDirection==1)&&scrollView.getScrollX()!=0){
                            handle = false;
                        }else if (scrollDirection==2){

                            // The child can still scroll further when its content width exceeds
                            // the visible width plus the current offset. For example, content
                            // 1000, width 400 and scrollX 500 give 1000 > 900, so the child keeps
                            // the swipe.
                            int width = scrollView.getChildAt(0).getMeasuredWidth();

                            int scrollX = scrollView.getScrollX();
                            if(width>scrollView.getWidth() + scrollX) handle = false;
                        }
                    }
                }

            }

            if(!handle){
                return false;
            }

        }
        return super.onInterceptTouchEvent(event);
    }

    public void setInterceptTouchEventChildId(int interceptTouchEventChildId) {
        this.interceptTouchEventChildId = interceptTouchEventChildId;
    }

    public int hintArrowDrawableGravity = android.view.Gravity.START;

    /** The side the drawer opens from, which the hint arrow points to. */
    public void setHintArrowDrawableGravity(int gravity) {
        hintArrowDrawableGravity = gravity;
    }
}
