/*
 * Tests three custom views by building them by hand on Robolectric's app context and driving
 * measure, layout, clicks or touch events directly. The views are the loading-status view from
 * LoadingViewFactory, MaxHeightLinearLayout's height cap, and the drawer that leaves an edge swipe
 * to a named child that can still scroll. After each test, the default uncaught-exception handler
 * is set back to the one CrashHandler stored.
 */
package app.core.main.base.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View.MeasureSpec;

import com.ellelio.ide.R;
import com.ellelio.ide.base.globalloading.GlobalLoadingStatusView;
import com.ellelio.ide.component.base.widgets.MaxHeightLinearLayout;
import com.ellelio.ide.component.edit.widgets.AllowChildInterceptTouchEventDrawerLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @After
    public void restoreHandler() {
        // Keeps the handler installed when the app was created from carrying into other tests.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
    }

    @Test
    public void statusViewShowsEachStatusAndRetries() {
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger retries = new AtomicInteger();
        // The second argument is called on retry. Counting its calls lets the test see exactly one
        // retry per click on the error view.
        e.c.a.a.a.c holder = new e.c.a.a.a.c(context, retries::incrementAndGet);
        LoadingViewFactory factory = new LoadingViewFactory();
        // A null old view makes the factory inflate a new one. Passing that view back for later
        // statuses reuses it, which assertSame checks.
        View view = factory.a(holder, null, GlobalLoadingStatusView.STATUS_LOADING);
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_status_layout_loading).getVisibility());
        assertSame(view, factory.a(holder, view, GlobalLoadingStatusView.STATUS_EMPTY_DATA));
        assertEquals(View.VISIBLE, view.findViewById(R.id.loading_status_layout_empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loading_status_layout_loading).getVisibility());
        factory.a(holder, view, GlobalLoadingStatusView.STATUS_LOAD_FAILED);
        view.findViewById(R.id.loading_status_layout_error).performClick();
        assertEquals(1, retries.get());
        // For success the whole status view is hidden, not just one inner layout.
        factory.a(holder, view, GlobalLoadingStatusView.STATUS_LOAD_SUCCESS);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void maxHeightLayoutReadsItsAttributeAndCapsItsHeight() {
        MaxHeightLinearLayout layout = new MaxHeightLinearLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxHeight, "300px").build());
        assertEquals(300, layout.maxHeight);
        View child = new View(RuntimeEnvironment.getApplication());
        child.setMinimumHeight(500);
        layout.addView(child);
        // The child asks for 500 px and the spec allows up to 1000, yet the measured height must
        // come out at the 300 px cap.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, layout.getMeasuredHeight());
    }

    /** Whether the drawer takes a swipe from the left edge over a scroll view scrolled to scrollX. */
    private static boolean drawerTakesEdgeSwipe(int scrollX) {
        Context context = RuntimeEnvironment.getApplication();
        AllowChildInterceptTouchEventDrawerLayout drawer = new AllowChildInterceptTouchEventDrawerLayout(context);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        // The drawer finds its intercepting child by id, so the scroll view needs one.
        scroll.setId(View.generateViewId());
        View wide = new View(context);
        wide.setMinimumWidth(3000);
        // 3000 px of content in a 1000 px view gives a scroll range of 0 to 2000, and scrollTo
        // clamps to that range.
        scroll.addView(wide, new ViewGroup.LayoutParams(3000, 500));
        drawer.addView(scroll, new DrawerLayout.LayoutParams(1000, 1000));
        // A 300 px drawer on the START side, which in left-to-right layout is the left edge the
        // swipe starts from.
        drawer.addView(new LinearLayout(context), new DrawerLayout.LayoutParams(300, 1000, Gravity.START));
        drawer.setInterceptTouchEventChildId(scroll.getId());
        drawer.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        // Without measure and layout the scroll view has no width, and scrollTo could not move it.
        drawer.layout(0, 0, 1000, 1000);
        scroll.scrollTo(scrollX, 0);
        // A down at x=1 and a move to x=200 make a rightward drag from the edge. Only the move's
        // intercept result is returned.
        drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 100, 0));
        return drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
    }

    @Test
    public void drawerLeavesTheSwipeToAChildThatCanStillScroll() {
        // At scrollX 0 the child cannot scroll further left, so the drawer takes the drag. At 500
        // it still can, so the drawer leaves the drag to the child.
        assertTrue(drawerTakesEdgeSwipe(0));
        assertFalse(drawerTakesEdgeSwipe(500));
    }
}
