/*
 * A WebView that acts as a vertical nested-scrolling child, so a coordinating parent can scroll
 * together with the page. On down, onTouchEvent starts a nested scroll. On each move it first
 * offers the finger delta to the parent, then hands the parent any downward pull the page cannot
 * absorb past its top. Up, cancel and a second pointer end the nested scroll. nestedOffsetY
 * accumulates how far the parent shifted this view during the gesture, and that amount is added to
 * incoming events so coordinates stay consistent.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private NestedScrollingChildHelper nestedScrollingHelper;

    public NestedScrollWebView(final Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int lastY;
    /**
     * As onTouchEvent uses them, scrollOffset receives the distance the parent consumed, and
     * scrollConsumed receives this view's shift in the window.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Total vertical shift of this view during the current gesture; it is reset on each down.
     */
    private int nestedOffsetY;

    private void init() {
        // The helper must exist before setNestedScrollingEnabled runs, because the overridden
        // method delegates to it.
        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        // Turns off overscroll effects, so pulls past the top show no edge glow.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // The move branch adjusts and dispatches this copy instead of the original event.
            final MotionEvent vtev = MotionEvent.obtain(event);

            final int actionMasked = MotionEventCompat.getActionMasked(event);

            if (actionMasked == MotionEvent.ACTION_DOWN) {
                nestedOffsetY = 0;
            }
            // y is read before the offset is applied, so lastY tracks the raw touch position.
            int y = (int) event.getY();
            event.offsetLocation(0, nestedOffsetY);

            switch (actionMasked) {


                case MotionEvent.ACTION_DOWN: {
                    lastY = y;
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    return super.onTouchEvent(event);
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // A second pointer going down also ends the nested scroll for the rest of the
                // gesture.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    stopNestedScroll();
                    return super.onTouchEvent(event);
                }

                case MotionEvent.ACTION_MOVE: {
                    // A positive deltaY means the finger moved up, so the content should scroll
                    // down.
                    int deltaY = lastY - y;

                    // First let our parent have an opportunity to scroll.

                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        // Adjust the amount we are going to scroll by how much
                        // the parent scrolled.  Set the EV offset accordingly.
                        deltaY -= scrollOffset[1];
                        // Shifts the copy by how far the window moved, so WebView sees a steady
                        // finger position.
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }

                    final int oldScrollY = getScrollY();
                    // The next delta is measured from the position as shifted by the parent.
                    lastY = y - scrollConsumed[1];

                    // Hand the part that our own content cannot scroll on to the parent.
                    if (deltaY < 0) {
                        // Example: with scrollY 30 and deltaY -50, newScrollY is 0, dyConsumed is
                        // -30 and dyUnconsumed is -20, and that -20 goes to the parent.
                        final int newScrollY = Math.max(0, oldScrollY + deltaY);
                        final int dyConsumed = newScrollY - oldScrollY;
                        final int dyUnconsumed = deltaY - dyConsumed;
                        if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                            lastY -= scrollConsumed[1];
                            vtev.offsetLocation(0, scrollConsumed[1]);
                            nestedOffsetY += scrollConsumed[1];
                        }
                    }
                    // WebView still receives the adjusted copy and scrolls its own content.
                    boolean handled = super.onTouchEvent(vtev);
                    vtev.recycle();
                    return handled;
                }

                default:
                    return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when handling the event threw an exception.
        return false;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // This and the following NestedScrollingChild methods only forward to the helper, which
        // keeps track of the parent found by startNestedScroll.
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed,
                                        final int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(final int dx, final int dy, final int[] consumed, final int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
