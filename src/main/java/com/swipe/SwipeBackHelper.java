/*
 * Drives the swipe-back gesture and the analytics page reports for both swipe-back base
 * activities. onTouch runs before the view tree and keeps tracking state across a gesture's
 * events: DOWN near the left edge starts tracking, MOVE past the touch slop turns it into a drag
 * that shifts the top content view, and UP or CANCEL animates it out or back. onPageShown forwards
 * resume and pause to MobclickAgent.
 */
package com.swipe;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

/**
 * Edge swipe of the swipe-back screens: a drag that starts at the left edge moves the page with the
 * finger; let go past a third of the width (or flung right) and the page slides out and closes,
 * otherwise it slides back.
 */
class SwipeBackHelper {

    interface Host {
        boolean isCanSwipeBack();

        void toFinish();
    }

    private static final int EDGE_DP = 24;
    private static final long ANIM_MS = 200;

    private final Activity activity;
    private final Host host;
    /**
     * 24 dp in pixels, truncated: 72 px at density 3.
     */
    private final int edge;
    /**
     * The platform's scaled touch slop, the distance a finger must move before it counts as a
     * drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * tracking means the gesture began at the edge and is still a candidate; dragging means the
     * page is following the finger. Both reset on DOWN and at the end of a drag.
     */
    private boolean tracking;
    private boolean dragging;

    SwipeBackHelper(Activity activity, Host host) {
        this.activity = activity;
        this.host = host;
        this.edge = (int) (EDGE_DP * activity.getResources().getDisplayMetrics().density);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** The page comes to the front (resumed) or leaves it (paused): reported to analytics with its id. */
    void onPageShown(String pageId, boolean shown) {
        // The page-level start and end are sent only for a non-empty id; the activity-level resume
        // and pause below are always sent.
        if (!TextUtils.isEmpty(pageId)) {
            if (shown) {
                MobclickAgent.onPageStart(pageId);
            } else {
                MobclickAgent.onPageEnd(pageId);
            }
        }
        if (shown) {
            MobclickAgent.onResume(activity);
        } else {
            MobclickAgent.onPause(activity);
        }
    }

    private View page() {
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Returns the first child of the content frame, or the frame itself when it has no
        // children; it is null only when no content frame exists.
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /**
     * @return true when the event belongs to a swipe and must not reach the page
     */
    boolean onTouch(MotionEvent ev) {
        // When the host disables swiping, every event goes straight to the page.
        if (!host.isCanSwipeBack()) {
            return false;
        }
        View page = page();
        if (page == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts within the edge strip can become a swipe.
                tracking = ev.getX() <= edge;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                // DOWN is never consumed, so the page still sees the start of every gesture.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getX() - downX;
                if (!dragging) {
                    // A vertical move beyond the slop that is larger than the horizontal one drops
                    // the gesture for good, leaving it to scrolling views.
                    if (Math.abs(ev.getY() - downY) > touchSlop && Math.abs(ev.getY() - downY) > dx) {
                        tracking = false;
                        return false;
                    }
                    if (dx > touchSlop) {
                        dragging = true;
                        // Once the drag starts, the page gets a copy of this event as CANCEL so
                        // its views drop presses and their own gesture handling; the copy is
                        // recycled after dispatch.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        page.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (dragging) {
                    // Clamped at 0, so dragging back left past the start point never moves the
                    // page left of its place.
                    page.setTranslationX(Math.max(0, dx));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a drag ends without being consumed.
                if (!dragging) {
                    tracking = false;
                    return false;
                }
                tracking = false;
                dragging = false;
                int width = page.getWidth();
                float moved = ev.getX() - downX;
                // The speed is the average over the whole gesture in px per ms; the time is at
                // least 1 ms so the division never divides by zero.
                long time = Math.max(1, ev.getEventTime() - downTime);
                boolean fling = moved / time > 1.0f;
                // The page closes on UP only. With width 1080, a 400 px move passes the 360 px
                // third; a 200 px move in 100 ms is 2 px/ms and counts as a fling. CANCEL always
                // slides the page back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && (moved > width / 3f || fling)) {
                    page.animate().translationX(width).setDuration(ANIM_MS).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The host finishes the activity only after the slide-out animation
                            // ends.
                            host.toFinish();
                        }
                    }).start();
                } else {
                    page.animate().translationX(0).setDuration(ANIM_MS).start();
                }
                return true;
            default:
                // Other actions, such as extra pointers, are swallowed only during a drag.
                return dragging;
        }
    }
}
