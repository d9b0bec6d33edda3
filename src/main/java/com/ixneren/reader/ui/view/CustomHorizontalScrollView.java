/*
 * Asks its ancestors not to intercept only on the first event of a gesture and only while the lock
 * is set, and otherwise leaves all scrolling to HorizontalScrollView.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal row inside a pull-to-refresh list. With the lock on, a touch that starts here
 * keeps its parents (the list and the refresh layout) from taking over the gesture.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Defaults to false, so the view acts as a plain HorizontalScrollView until the lock is set.
     */
    private boolean swipeRefreshEnabledLock;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeRefreshEnabledLock(boolean lock) {
        swipeRefreshEnabledLock = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // One request on ACTION_DOWN covers the whole gesture, because the disallow flag passes up
        // through every ancestor and the platform clears it when the next gesture starts.
        if (swipeRefreshEnabledLock && ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
