/*
 * An ad page shown between chapters that passes taps to the ad but hands drags to the ReaderView
 * so the page can still be turned. dispatchTouchEvent keeps a copy of each down event and sets
 * dragging once a move passes touchSlop on either axis. onInterceptTouchEvent then claims the
 * gesture, first replaying the saved down event through onTouchEvent, so the ReaderView receives
 * the gesture from its start. From then on, onTouchEvent forwards each event to the view given to
 * setTouchView.
 */
package com.obsalio.bookreader.readView.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.readView.ReaderView;

public class ChapterInsertAdView extends BaseChapterAdView {

    private ReaderActivity activity;
    private ReaderView touchView;

    /**
     * A copy from MotionEvent.obtain, because the framework reuses the event objects it
     * dispatches.
     */
    private MotionEvent lastDownEvent;
    private boolean dragging;

    public ChapterInsertAdView(Context context) {
        super(context);
    }

    public ChapterInsertAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterInsertAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchView(ReaderView view) {
        touchView = view;
    }

    /**
     * Tracks whether the touch moved past the touch slop, so that a drag can be handed to the ReaderView.
     * @param ev event
     * @return the result of the default dispatch
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownEvent = MotionEvent.obtain(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a touchSlop of 8px, a move 10px to the side sets dragging even if the
                // vertical change is 0; moving back inside the slop clears it again.
                dragging = Math.abs(lastDownEvent.getX() - ev.getX()) > touchSlop
                        || Math.abs(lastDownEvent.getY() - ev.getY()) > touchSlop;
                break;
        }
        // The flag is only recorded; normal dispatch always goes on, so taps still reach the ad
        // until a drag starts.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragging) {
            // The ReaderView never saw the down event while the ad had the gesture, so it is sent
            // first to give it a starting point.
            onTouchEvent(lastDownEvent);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchView != null) {
            touchView.onTouchEvent(ev);
        }
        // Returning true even without a touchView keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * A null or recycled bitmap leaves the current background in place, but the style is applied
     * in every case.
     */
    public void applyBackgroundStyle(String style, Bitmap b) {
        if (b != null && !b.isRecycled()) {
            setBackground(new BitmapDrawable(getResources(), b));
        }
        super.setStyle(style);
    }

    public void setActivity(ReaderActivity activity) {
        this.activity = activity;
    }
}
