/*
 * Records the raw screen coordinates and wall-clock times of the latest touch down and up, then
 * passes the coordinates to a subclass when the view's click fires. The same instance must be set
 * as both touch and click listener, or the values stay at 0.
 */
package com.bytedance.sdk.openadsdk.core.click;

import android.view.MotionEvent;
import android.view.View;

public abstract class BaseTouchClickListener implements View.OnClickListener, View.OnTouchListener {
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected long downTime;
    protected long upTime;


    @Override
    public void onClick(View v) {
        handleClick(v, downX, downY, upX, upY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                upX = (int) event.getRawX();
                upY = (int) event.getRawY();
                upTime = System.currentTimeMillis();
                break;
        }

        // Returning false leaves the event unconsumed, so the view still runs its own click
        // handling and calls onClick.
        return false;
    }

    public abstract void handleClick(View v, int downX, int downY, int upX, int upY);
}
