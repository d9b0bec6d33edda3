/*
 * Slide page turning in which each page view moves separately. A forward turn scrolls the current
 * page view left to uncover the next page view, and a backward turn scrolls the previous page view
 * in from the left over the current one. A gradient shadow is drawn at the moving edge.
 * filterTouch classifies drags into states and positions the views live; on release a tap chooses
 * a turn by screen third, or startSettleAnimation finishes the drag with the Scroller.
 * computeScroll, run from drawPages each frame, maps the scroller's x to view offsets. Near the
 * target it calls resetCallback, which commits the turn, resets view positions and hides both side
 * views. Here STATE_IDLE is the resting state.
 */
package app.reader.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;

import app.reader.flip.PageAnimator;

public class SlidePageTouchHandler extends PageTouchHandler {
    public static int fastAnimDuration = 100;
    /**
     * Width in pixels of the shadow strip, drawn from dragOffset to its right.
     */
    private static int shadowWidth = 50;
    /**
     * STATE_IDLE is rest. PREV_SETTLE and NEXT_SETTLE mark short drags that spring back with
     * fastAnimDuration, and PREV and NEXT complete a turn.
     */
    private static final int STATE_PREV = 1;
    private static final int STATE_NEXT = 2;
    private static final int STATE_IDLE = 3;
    private static final int STATE_PREV_SETTLE = 4;
    private static final int STATE_NEXT_SETTLE = 5;
    private VelocityTracker velocityTracker;
    public static int animDuration = 300;
    private float lastX;
    private boolean moved = false;
    private float downX;
    /**
     * A quarter of the width, set in setViewSize; at 0 any move past touchSlop counts as a full
     * turn.
     */
    private int minDragDistance = 0;
    /**
     * 上一页的滚动偏移
     */
    private int offsetX;
    /**
     * 向下一页拖动的偏移
     */
    private int offsetY;

    /**
     * 当前的拖动状态
     */
    private int dragState = STATE_IDLE;

    /**
     * Left edge of the shadow. For backward drags it is the finger displacement, which is the
     * right edge of the previous page; for forward drags it is viewWidth plus offsetY, the right
     * edge of the current page. At 0 no shadow is drawn.
     */
    private int dragOffset;

    private int[] shadowColors = new int[] { -2146365167, 1118481 };
    /**
     * Left-to-right gradient through the two shadowColors, positioned by drawPages.
     */
    private GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
    private boolean scrolling;
    private float lastY;

    public SlidePageTouchHandler(PageAnimator reader) {
        super(reader);
    }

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
     * Only the offsets are zeroed; the views keep the positions last applied to them.
     */
    private void resetTouchState() {
        offsetX = offsetY = 0;
    }

    /**
     * 重置三页的滚动位置
     */
    private void resetPagePositions() {
        scrollPage(PageIndex.previous, viewWidth, 0);
        scrollPage(PageIndex.center, 0, 0);
        scrollPage(PageIndex.next, 0, 0);
    }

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
     * 按当前拖动状态启动滑动动画
     */
    private void startSettleAnimation() {
        int desX = 0;
        int duration = animDuration;
        if (dragState == STATE_PREV) {
            desX = (offsetX);
        } else if (dragState == STATE_NEXT) {
            desX = (-viewWidth - offsetY);
        } else if (dragState == STATE_PREV_SETTLE) {
            duration = fastAnimDuration;
            desX = -offsetX;
        } else if (dragState == STATE_NEXT_SETTLE) {
            duration = fastAnimDuration;
            desX = -offsetY + 5;
        }

        scroller.startScroll((int) lastX, 0, desX, 0, duration);
        reader.setScrollEnabled(false);
    }

    /**
     * Static, so the change affects every instance.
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
        // 停止正在进行的动画
        abortScroll();

        if (direction == 1) {
            if (!hasNextPage()) {
                reportExtremity(1, "");
                return;
            }

            onBeginDrag();
            dragState = STATE_NEXT;
            // The next view is made visible before the current one starts moving, so it shows
            // underneath.
            setPageOffset(PageIndex.next, View.VISIBLE);
        } else if (direction == 2) {
            if (!hasPrevPage()) {

                reportExtremity(2, "");
                return;
            }

            onBeginDrag();
            // The previous page starts fully hidden, so the animation slides it across the whole
            // width.
            offsetX = viewWidth;
            dragState = STATE_PREV;
            setPageOffset(PageIndex.previous, View.VISIBLE);
        }

        if (direction != 0) {
            scrolling = true;
            // The scroller starts at the down point, so offsets computed from downX start at 0.
            lastX = downX;
            startSettleAnimation();
        }
    }

    @Override
    public void drawPages(Canvas canvas) {
        super.drawPages(canvas);
        // Skipped at 0 (rest) and at viewWidth (edge at the far side). For example, dragOffset 400
        // draws the strip from x 400 to 450 over the full height.
        if ((dragOffset != 0) && (dragOffset != viewWidth)) {
            int left = dragOffset;
            shadowDrawable.setBounds(left, 0, shadowWidth + left, this.viewHeight);
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean filterTouch(MotionEvent event) {
        // The detector runs before this switch, so selection cursor handling happens first.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            //按下时的处理
            case MotionEvent.ACTION_DOWN: {
                // Aborting here commits any running turn through resetCallback before the new
                // gesture begins.
                resetTouchState();
                hintShown = false;
                moved = false;
                downX = event.getRawX();
                scrolling = false;
                // if reader is scrolling , abort it
                abortScroll();
                // The ACTION_MOVE case uses this tracker without a null check, so it relies on a
                // down having been seen first.
                obtainVelocityTracker();
                onBeginDrag();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (selectionActive) {
                    endLongPress(event);
                    break;
                }

                lastX = event.getRawX();
                lastY = event.getRawY();
                reportGesture(moved);

                /*
                未移动且空闲时按点击区域处理
                 */
                if (!moved && dragState == STATE_IDLE) {

                    // Integer thirds: width 1080 gives 720 and 360, and x values in between fall
                    // through to the middle check.
                    if (lastX >= (viewWidth * 2 / 3)) {
                        if (!hasNextPage()) {
                            if (!hintShown) {
                                hintShown = true;
                                reportExtremity(1, "");
                            }

                            break;
                        }

                        reader.getNextPageView().setVisibility(View.VISIBLE);
                        // Zero offset makes the forward animation cover a full width from the
                        // current position.
                        offsetY = 0;
                        dragState = STATE_NEXT;
                        scrolling = true;
                        startSettleAnimation();
                        releaseVelocityTracker();
                        break;
                    } else if (lastX <= (viewWidth * 1 / 3)) {
                        if (!hasPrevPage()) {
                            reportExtremity(2, "");
                            break;
                        }

                        setPageOffset(PageIndex.previous, View.VISIBLE);
                        // The previous page starts hidden, so the slide covers the full width.
                        offsetX = viewWidth;
                        dragState = STATE_PREV;
                        scrolling = true;
                        startSettleAnimation();
                        releaseVelocityTracker();
                        break;
                    } else if (lastY < this.reader.getIdeaShowHeight()) {
                        reportExtremity(3, "");
                        break;
                    }
                }

                // Offsets are recomputed from the release point, so the settle animation covers
                // only the distance that remains.
                if (dragState != STATE_IDLE) {
                    if (dragState == STATE_NEXT || dragState == STATE_NEXT_SETTLE) {
                        offsetY = (int) (lastX - downX);
                        dragOffset = (viewWidth + offsetY);
                    }
                    if (dragState == STATE_PREV || dragState == STATE_PREV_SETTLE) {
                        dragOffset = (int) (lastX - downX);
                        offsetX = (viewWidth - dragOffset);
                    }

                    scrolling = true;
                    startSettleAnimation();
                    releaseVelocityTracker();
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float deltaX;
                deltaX = event.getRawX() - downX;
                // Recomputed on every move from the total distance, so returning inside the slop
                // turns the release back into a tap.
                moved = Math.abs(deltaX) > touchSlop;
                if (moved) {
                    do {
                        //右滑
                        if (deltaX > 0 && (dragState == STATE_IDLE || dragState == STATE_PREV || dragState ==
                                STATE_PREV_SETTLE)) {

                            // Right drag from rest or a backward state. With width 1080, delta 300
                            // gives offsetX 780, scrolls the previous view to 780 and puts the
                            // shadow at 300. Once a drag is classed as forward, a right move keeps
                            // that state. With no previous page the state returns to rest and type
                            // 2 is reported on every such move.
                            if (hasPrevPage()) {
                                if (Math.abs(deltaX) >= minDragDistance || (velocityX >= 1200)) {
                                    dragState = STATE_PREV;
                                } else {
                                    dragState = STATE_PREV_SETTLE;
                                }
                                offsetX = (int) (viewWidth - deltaX);
                                dragOffset = (int) deltaX;
                                offsetY = 0;
                                scrolling = true;
                                setPageOffset(PageIndex.previous, View.VISIBLE);
                                scrollPage(PageIndex.previous, offsetX, 0);
                                break;
                            } else {
                                dragState = STATE_IDLE;
                                reportExtremity(2, "");
                                break;
                            }

                        }
                        //左滑
                        if (deltaX <= 0 && (dragState == STATE_IDLE || dragState == STATE_NEXT || dragState ==
                                STATE_NEXT_SETTLE)) {
                            // Left drag from rest or a forward state. Delta -300 scrolls the
                            // current view 300 to the left and puts the shadow at 780. Once a drag
                            // is classed as backward, a left move keeps that state. Without a next
                            // page, the hint is reported once per gesture.
                            if (hasNextPage()) {
                                if (Math.abs(deltaX) >= minDragDistance || (velocityX <= -1200)) {
                                    dragState = STATE_NEXT;
                                } else {
                                    dragState = STATE_NEXT_SETTLE;
                                }

                                offsetX = 0;
                                offsetY = (int) deltaX;
                                dragOffset = (viewWidth + offsetY);
                                scrolling = true;
                                setPageOffset(PageIndex.next, View.VISIBLE);
                                scrollPage(PageIndex.center, -offsetY, 0);
                                break;
                            } else {
                                dragState = STATE_IDLE;
                                if (!hintShown) {
                                    hintShown = true;
                                    reportExtremity(1, "");
                                }
                                break;
                            }
                        }

                    } while (false);

                }
                break;
            }
        }
        return super.filterTouch(event);
    }

    @Override
    public void releaseDetector() {
        // Returns all three page views to scroll 0 and drops the detector. filterTouch must not
        // run afterwards, because it feeds gestureDetector first.
        super.releaseDetector();
        scrollPage(PageIndex.previous, 0, 0);
        scrollPage(PageIndex.center, 0, 0);
        scrollPage(PageIndex.next, 0, 0);
        gestureDetector = null;
    }

    @Override
    public void resetCallback() {
        super.resetCallback();
        scrolling = false;
        offsetX = 0;
        offsetY = 0;
        dragOffset = 0;
        switch (dragState) {
            case STATE_PREV:
                reader.setPageIndex(2);
                resetPagePositions();
                break;

            case STATE_NEXT:
                reader.setPageIndex(1);
                resetPagePositions();
                break;

            case STATE_NEXT_SETTLE:
            case STATE_PREV_SETTLE:
                reader.resetReader();
            default:
                break;
        }

        dragState = STATE_IDLE;
        // Both side views are hidden at rest; drags and turns make the one they need visible
        // again.
        setPageOffset(PageIndex.next, View.INVISIBLE);
        setPageOffset(PageIndex.previous, View.INVISIBLE);
    }

    @Override
    public void setViewSize(int viewWidth, int viewHeight) {
        // Repositions the views for the new width, so the previous page stays hidden just off the
        // left edge.
        super.setViewSize(viewWidth, viewHeight);
        offsetY = offsetX = 0;
        minDragDistance = viewWidth / 4;
        resetPagePositions();
    }

    /**
     * Only a running scroller is aborted, so an idle call does not fire resetCallback; an abort
     * commits the turn.
     */
    public void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            resetCallback();
        }
    }

    /**
     * 滚动指定页面的视图
     *
     * @param index   index
     * @param offsetX offsetX
     * @param scrollY scrollY
     */
    public void scrollPage(PageIndex index, int offsetX, int scrollY) {
        if (reader == null) {
            return;
        }

        View view = null;
        switch (index) {
            case previous:
                view = reader.getPreviousPageView();
                break;
            case current:
            case center:
                view = reader.getCurrentPageView();
                break;
            case next:
                view = reader.getNextPageView();
                break;
            default:
                break;
        }

        if (view != null) {
            view.scrollTo(offsetX, scrollY);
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
        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();
            int desX = scroller.getFinalX();
            if (dragState == STATE_NEXT || dragState == STATE_NEXT_SETTLE) {
                offsetY = (int) (currentX - downX);
                dragOffset = (viewWidth + offsetY);
                scrollPage(PageIndex.center, -offsetY, 0);
            }
            if (dragState == STATE_PREV || dragState == STATE_PREV_SETTLE) {
                dragOffset = (int) (currentX - downX);
                offsetX = (viewWidth - dragOffset);
                scrollPage(PageIndex.previous, offsetX, 0);
            }
            reader.setScrollEnabled(false);
            if (Math.abs(currentX - desX) < 5) {
                dragOffset = 0;
                scroller.abortAnimation();
                resetCallback();
            }
        }
    }

}
