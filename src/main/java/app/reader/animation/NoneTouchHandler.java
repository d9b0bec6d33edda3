/*
 * Turns taps and swipes into instant page turns. filterTouch records the down point, marks a move
 * once the finger passes touchSlop, and on release picks a direction. startScroll then sets the
 * reader's page index and redraws. Turns past either end, and taps in the middle third, go to
 * reportExtremity instead.
 */
package app.reader.animation;

import android.view.MotionEvent;

import app.reader.flip.PageAnimator;

/**
 * 无动画翻页: 点屏幕右三分之一 (或左滑) 翻到下一页, 左三分之一 (或右滑) 翻到上一页, 中间呼出菜单.
 */
public class NoneTouchHandler extends PageTouchHandler {

    private float downX;
    private float downY;
    private boolean moved;

    public NoneTouchHandler(PageAnimator pageAnimator) {
        super(pageAnimator);
    }

    @Override
    public void startScroll(int direction) {
        // With no reader attached there is nothing to turn.
        if (reader == null) {
            return;
        }
        // 1 is forward and 2 is back; any other value changes no index but still redraws.
        if (direction == 1) {
            if (!hasNextPage()) {
                // At the last page the turn is reported as extremity 1 and the index is left as it
                // is.
                reportExtremity(1, "");
                return;
            }
            reader.setPageIndex(1);
        } else if (direction == 2) {
            if (!hasPrevPage()) {
                reportExtremity(2, "");
                return;
            }
            reader.setPageIndex(2);
        }
        // Layout and redraw show the new index at once, since no animation runs, and resetCallback
        // follows.
        reader.requestLayoutReader();
        reader.invalidateReader();
        resetCallback();
    }

    @Override
    public boolean filterTouch(MotionEvent event) {
        if (reader == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the base handler refuses the down event, false is returned and no start point
                // is recorded.
                if (!super.filterTouch(event)) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Either axis counts, so a mostly vertical drag also turns a page on release.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                reportGesture(moved);
                float x = event.getX();
                if (moved) {
                    // A drag ending left of the start goes forward; any other drag, even one with
                    // no horizontal change, goes back.
                    startScroll(x < downX ? 1 : 2);
                } else if (x >= viewWidth * 2 / 3f) {
                    startScroll(1);
                } else if (x <= viewWidth / 3f) {
                    startScroll(2);
                } else {
                    // Middle taps are reported with code 3.
                    reportExtremity(3, "");
                }
                return true;
            default:
                // Any other action, such as a cancel, is consumed without a turn.
                return true;
        }
    }
}
