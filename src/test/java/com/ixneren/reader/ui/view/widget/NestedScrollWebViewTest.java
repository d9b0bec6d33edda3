/*
 * Checks how NestedScrollWebView splits a downward drag between its own scroll and its
 * nested-scrolling parent. RecordingParent accepts every nested scroll and keeps the last consumed
 * and unconsumed vertical distances it was given. The test lays out a 400×800 web view, scrolls it
 * 30 px down, and sends a down event and then a move event 50 px lower.
 */
package com.ixneren.reader.ui.view.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollWebViewTest {

    /** Parent that takes vertical nested scrolls and records what the child reports. */
    static class RecordingParent extends FrameLayout {
        /**
         * MIN_VALUE marks that onNestedScroll was never called, so a missing dispatch fails the
         * equality checks.
         */
        int dyConsumed = Integer.MIN_VALUE;
        int dyUnconsumed = Integer.MIN_VALUE;

        RecordingParent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
            // Accepting every axis makes this the nested-scroll parent for any child that asks.
            return true;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            this.dyConsumed = dyConsumed;
            this.dyUnconsumed = dyUnconsumed;
        }
    }

    private static MotionEvent event(long down, int action, float y) {
        // Both events share the down time, so the move belongs to the gesture the down started. x
        // stays at 10 and the meta state is 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void dragDownPastTheTopReportsTheScrolledPartAsConsumed() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingParent parent = new RecordingParent(context);
        NestedScrollWebView webView = new NestedScrollWebView(context);
        parent.addView(webView, new FrameLayout.LayoutParams(400, 800));
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        // The 30 px offset is how far the page can move back toward its top.
        webView.scrollTo(0, 30);

        long down = SystemClock.uptimeMillis();
        webView.onTouchEvent(event(down, MotionEvent.ACTION_DOWN, 100));
        // The finger moves 50 px down while the page is 30 px from its top: the page can scroll
        // back 30 of them, the other 20 go to the parent.
        webView.onTouchEvent(event(down, MotionEvent.ACTION_MOVE, 150));

        // Both values are negative because a finger moving down gives a negative dy.
        assertEquals(-30, parent.dyConsumed);
        assertEquals(-20, parent.dyUnconsumed);
    }
}
