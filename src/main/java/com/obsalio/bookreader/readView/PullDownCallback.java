/*
 * Turns a vertical pull-down of PullDownView's readView, handled by ViewDragHelper, into bookmark
 * feedback on the activity. A drag is accepted only while PullDownView.getRun() is true and is
 * kept between 0 and slideDistance. Each position change sets dragState to 1 above
 * triggerDistance, or to 2 at or past it, and passes the state to setBookMarkIcon. On release the
 * view settles back to the top, and a release in state 2 becomes state 3.
 */
package com.obsalio.bookreader.readView;

import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;

class PullDownCallback extends ViewDragHelper.Callback{

    final PullDownView pullDownView;

    PullDownCallback(PullDownView pullDownView) {
        this.pullDownView = pullDownView;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return pullDownView.getMeasuredWidth() - child.getMeasuredWidth();
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the readView child can be dragged, and only while the owner's run flag is set.
        return child == pullDownView.readView && pullDownView.getRun();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // A positive range marks the child as vertically draggable for the helper; the real bounds
        // come from clampViewPositionVertical.
        return 1;
    }

    /**
     * With slideDistance 300, a top of -20 becomes 0, 150 stays 150, and 400 becomes 300.
     */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        if(top < 0) {
            top = 0;
        }
        if(top > PullDownView.slideDistance) {
            return PullDownView.slideDistance;
        }
        return top;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top,
                                      int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);
        Log.e("滑动测试","onViewPositionChanged--"+top+",,"+pullDownView.intercepted+",,"+PullDownView.triggerDistance+",,,"+PullDownView.slideDistance);
        // The intercepted flag makes getSaveMark run on the first move above triggerDistance
        // instead of on every move, while the icon state is still refreshed each time.
        if(top < PullDownView.triggerDistance) {
            if(!pullDownView.intercepted){
                pullDownView.intercepted = true; //防止多次重复回调
                pullDownView.activity.getSaveMark();
            }
            pullDownView.dragState =  1;
            pullDownView.activity.setBookMarkIcon(pullDownView.dragState);
        }
        if(top >= PullDownView.triggerDistance) {
            pullDownView.dragState =  2;
            pullDownView.activity.setBookMarkIcon(pullDownView.dragState);
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        super.onViewCaptured(capturedChild, activePointerId);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        Log.e("滑动测试","onViewReleased--");
        // Every release sends the view back to the top-left whether or not the trigger was
        // reached; invalidate schedules the redraw the settle animation needs.
        pullDownView.dragHelper.settleCapturedViewAt(0, 0);
        pullDownView.invalidate();
        // Only a release past triggerDistance counts as a confirmed pull and is reported as state
        // 3; a release in state 1 leaves the state unchanged.
        if(pullDownView.dragState == 2){
            pullDownView.dragState = 3;
            pullDownView.activity.setBookMarkIcon(pullDownView.dragState);
        }
    }
}
