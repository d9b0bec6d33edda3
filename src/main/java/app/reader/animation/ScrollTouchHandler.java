/*
 * Page turning in which the whole reader view follows the finger horizontally through
 * reader.scrollReader. filterTouch gives each event to the gesture detector first, then records
 * the down point and velocity. On ACTION_MOVE it classifies the drag into a state; on ACTION_UP it
 * handles a tap by screen third or lets settleAnimation finish the drag with the Scroller.
 * computeScroll, stepped from drawPages each frame, turns the scroller's x into a view offset.
 * When the target is reached it calls resetCallback, which commits the turn with setPageIndex or
 * resetReader and returns to the resting state. startScroll runs the same animation for turns that
 * do not come from a touch.
 */
package app.reader.animation;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import app.reader.flip.PageAnimator;

/**
 * 整个阅读视图随手指水平滚动的翻页方式
 */
public class ScrollTouchHandler extends PageTouchHandler {
    /**
     * In this class STATE_NEXT_SETTLE (5) is the resting state that resetCallback restores.
     * STATE_IDLE (3) and STATE_PREV_SETTLE (4) mark short right and left drags that spring back.
     * STATE_PREV (1) and STATE_NEXT (2) complete a turn.
     */
    private static final int STATE_PREV = 1;
    private static final int STATE_NEXT = 2;
    private static final int STATE_IDLE = 3;
    private static final int STATE_PREV_SETTLE = 4;
    private static final int STATE_NEXT_SETTLE = 5;

    /**
     * Static, so setAnimDuration on any instance changes the full-turn duration for all of them.
     * fastAnimDuration is used for spring-back moves.
     */
    public static int animDuration = 300;
    public static int fastAnimDuration = 100;

    /**
     * Starts at rest, so the first tap goes through the tap-zone branch in filterTouch.
     */
    private int dragState = STATE_NEXT_SETTLE;

    /**
     * Raw screen x of the last down. It is the origin for both the drag distance and the offsets
     * computeScroll derives from the scroller.
     */
    private float downX;

    /**
     * Raw x at release, or downX for a turn from startScroll; settleAnimation starts the scroller
     * here.
     */
    private float lastX;
    private boolean moved;
    /**
     * A quarter of the width once setViewSize has run. At 0, any move past touchSlop counts as a
     * full turn, because the comparison with 0 always succeeds.
     */
    private int minDragDistance = 0;
    private boolean scrolling;
    private VelocityTracker velocityTracker;
    private float lastY;
    /**
     * Current horizontal displacement of the view from rest; scrollReader receives its negation.
     */
    private float dragDelta = 0f;

    public ScrollTouchHandler(PageAnimator reader) {
        super(reader);
    }

    /**
     * Recycles the tracker and always leaves the field null, even if clear or recycle throws, so
     * the next use obtains a fresh one.
     */
    private void releaseVelocityTracker() {
        try {
            if (velocityTracker != null) {
                velocityTracker.clear();
                velocityTracker.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        velocityTracker = null;
    }

    /**
     * Reuses an existing tracker by clearing it instead of obtaining another.
     */
    private void obtainVelocityTracker() {
        try {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scroller moves from lastX by desX, and computeScroll measures from downX. For example,
     * with width 1080, downX 100 and lastX 400, dragDelta is 300, so a PREV turn gets desX 780 and
     * ends at 1180, where dragDelta is 1080 (a full width). NEXT ends at downX minus the width.
     * The spring-back states end at downX with the fast duration. Any other state leaves desX at
     * 0.
     */
    private void settleAnimation() {
        // Overwrites dragDelta with the displacement at release, so the distances below are what
        // remains from where the finger lifted.
        float showoffsetY = this.lastX - this.downX;
        this.dragDelta = showoffsetY;
        int duration = animDuration;
        int desX = 0;
        if (this.dragState == STATE_PREV) {
            desX = (int) (this.viewWidth - dragDelta);
        } else if (this.dragState == STATE_NEXT) {
            desX = (int) (-this.viewWidth - dragDelta);
        } else if (this.dragState == STATE_IDLE) {
            duration = fastAnimDuration;
            desX = (int) (-dragDelta);
        } else if (this.dragState == STATE_PREV_SETTLE) {
            duration = fastAnimDuration;
            desX = (int) (-dragDelta);
        }
        this.scroller.startScroll((int) this.lastX, 0, desX, 0, duration);
        this.reader.setScrollEnabled(false);
    }


    /**
     * Writes the static field, which affects every instance.
     */
    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    /**
     * 开始翻页
     *
     * @param direction 1 下一页，2 上一页，0 仅停止动画
     */
    @Override
    public void startScroll(int direction) {
        // A running animation is aborted first, and its resetCallback commits that turn before the
        // new one starts.
        abortScroll();

        if (direction == 1) {
            if (!hasNextPage()) {
                reportExtremity(1, "");
                return;
            }

            onBeginDrag();
            dragState = STATE_NEXT;
        } else if (direction == 2) {

            if (!hasPrevPage()) {
                reportExtremity(2, "");
                return;
            }

            onBeginDrag();
            dragState = STATE_PREV;
        }

        if (direction != 0) {
            scrolling = true;
            // Starting at downX makes dragDelta 0 in settleAnimation, so the turn covers exactly
            // one view width.
            lastX = downX;
            settleAnimation();
        }
    }

    @Override
    public void drawPages(Canvas canvas) {
        super.drawPages(canvas);
    }

    @Override
    public boolean filterTouch(MotionEvent event) {
        // The detector sees every event before this switch, so selection handling in
        // TouchGestureListener runs ahead of the drag logic.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            // Each new touch clears the per-gesture fields. It also aborts any running animation,
            // which commits that animation's turn through resetCallback.
            case MotionEvent.ACTION_DOWN: {
                hintShown = false;
                moved = false;
                downX = event.getRawX();
                dragDelta = 0;
                scrolling = false;
                abortScroll();
                obtainVelocityTracker();
                velocityTracker.addMovement(event);
                onBeginDrag();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (selectionActive) {
                    endLongPress(event);
                    break;
                }
                Log.e("测试mScroller", "mDir==" + dragState);
                lastX = event.getRawX();
                lastY = event.getRawY();
                reportGesture(moved);

                // Only an unmoved touch at rest is treated as a tap. With width 1080, x ≥ 720
                // turns forward and x ≤ 360 turns back. A middle tap above getIdeaShowHeight
                // reports type 3; a lower middle tap does nothing, because the state is still at
                // rest.
                if (!moved && dragState == STATE_NEXT_SETTLE) {
                    if (lastX >= (viewWidth * 2 / 3)) {
                        if (!hasNextPage()) {
                            if (!hintShown) {
                                hintShown = true;
                                reportExtremity(1, "");
                            }

                            // Without a next page nothing animates; the hint is reported only once
                            // per gesture.
                            break;
                        }
                        dragState = STATE_NEXT;
                        scrolling = true;
                        settleAnimation();
                        releaseVelocityTracker();
                        break;
                    } else if (lastX <= (viewWidth * 1 / 3)) {
                        if (!hasPrevPage()) {
                            reportExtremity(2, "");
                            break;
                        }

                        dragState = STATE_PREV;
                        scrolling = true;
                        settleAnimation();
                        releaseVelocityTracker();
                        break;
                    } else if (lastY < this.reader.getIdeaShowHeight()) {
                        reportExtremity(3, "");
                        break;
                    }
                }

                // A real drag settles according to the state chosen during ACTION_MOVE. A tap that
                // matched no zone leaves the state at rest and is skipped.
                if (dragState != STATE_NEXT_SETTLE) {
                    scrolling = true;
                    settleAnimation();
                    releaseVelocityTracker();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The tracker may have been released by a previous release or by cancelDrag, so it
                // is obtained lazily here.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, the scale of the ±1200 fling thresholds
                // below.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float deltaX;
                deltaX = event.getRawX() - downX;
                // Recomputed from the total distance on every move, so dragging back inside the
                // slop clears it and the release is then handled as a tap.
                moved = Math.abs(deltaX) > touchSlop;
                do {
                    if (!moved) {
                        break;
                    }

                    do {
                        // Right drag from rest or a backward state. With width 1080
                        // (minDragDistance 270), a delta of 300 or a speed ≥ 1200 px/s gives PREV,
                        // while a delta of 100 at 500 px/s gives IDLE (spring back). With no
                        // previous page the state returns to rest and type 2 is reported on every
                        // such move.
                        if (deltaX > 0 && (dragState == STATE_IDLE || dragState == STATE_PREV || dragState ==
                                STATE_NEXT_SETTLE)) {
                            if (hasPrevPage()) {
                                if (Math.abs(deltaX) >= minDragDistance || (velocityX >= 1200)) {
                                    dragState = STATE_PREV;
                                } else {
                                    dragState = STATE_IDLE;
                                }
                                dragDelta = deltaX;
                                break;
                            } else {
                                dragState = STATE_NEXT_SETTLE;
                                reportExtremity(2, "");
                                break;
                            }
                        }
                    } while (false);

                    //左滑
                    do {
                        // Left drag, allowed only from rest or a forward state. A drag already
                        // classed as backward keeps its state when it crosses left of the start
                        // point, and the reverse also holds; dragDelta then keeps its last value.
                        if (deltaX <= 0 && (dragState == STATE_NEXT_SETTLE || dragState == STATE_NEXT || dragState ==
                                STATE_PREV_SETTLE)) {
                            if (hasNextPage()) {
                                if (Math.abs(deltaX) >= minDragDistance || (velocityX <= -1200)) {
                                    dragState = STATE_NEXT;
                                } else {
                                    dragState = STATE_PREV_SETTLE;
                                }

                                dragDelta = deltaX;
                                break;
                            } else {
                                dragState = STATE_NEXT_SETTLE;
                                if (!hintShown) {
                                    hintShown = true;
                                    reportExtremity(1, "");
                                }
                                break;
                            }
                        }
                    } while (false);

                    // Outside the resting state the view tracks the finger. A positive dragDelta
                    // scrolls by a negative amount, moving the content right.
                    if (dragState != STATE_NEXT_SETTLE) {
                        scrolling = true;
                        this.reader.scrollReader((int) (-this.dragDelta), 0);
                        break;
                    }
                } while (false);
                break;
            }
        }
        return super.filterTouch(event);
    }

    @Override
    public void releaseDetector() {
        super.releaseDetector();
        cancelDrag();
        if (gestureDetector != null) {
            gestureDetector = null;
        }
    }

    @Override
    public void resetCallback() {
        // The callback runs first, then the turn is committed: PREV calls setPageIndex(2), NEXT
        // calls setPageIndex(1), and the spring-back states call resetReader. The state then
        // returns to rest.
        super.resetCallback();
        scrolling = false;
        switch (dragState) {
            case STATE_PREV:
                reader.setPageIndex(2);
                break;
            case STATE_NEXT:
                reader.setPageIndex(1);
                break;
            case STATE_PREV_SETTLE:
            case STATE_IDLE:
                reader.resetReader();
                break;
        }

        dragState = STATE_NEXT_SETTLE;
    }

    public void cancelDrag() {
        abortScroll();
        releaseVelocityTracker();
    }

    @Override
    public void setViewSize(int viewWidth, int viewHeight) {
        super.setViewSize(viewWidth, viewHeight);
        // For example, width 1080 gives 270 px.
        minDragDistance = viewWidth / 4;
    }

    /**
     * Only a running scroller is aborted, so calling this when idle does not trigger
     * resetCallback. An abort commits the turn instead of reverting it.
     */
    public void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            resetCallback();
        }
    }

    /**
     * True from the start of a drag or animation until resetCallback.
     */
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void computeScroll() {
        // For example, currX 700 with downX 100 gives dragDelta 600 and scrollReader(-600).
        // Scroller reports its final frame once with currX equal to finalX and returns true, so
        // the exact comparison catches it; a zero-distance scroll ends on its first frame.
        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();
            int desX = scroller.getFinalX();
            this.dragDelta = (currentX - this.downX);
            this.reader.scrollReader((int) (-this.dragDelta), 0);
            this.reader.setScrollEnabled(false);
            if (currentX == desX) {
                scroller.abortAnimation();
                resetCallback();
            }
        }
    }

}
