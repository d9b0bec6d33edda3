/*
 * Base class for page-turn touch handling. The constructor wires a PageAnimator to a decelerating
 * Scroller and to a GestureDetector that reports to a TouchGestureListener, but only when the
 * animator and its context are present. Subclasses override the empty hooks: startScroll begins an
 * animated turn, drawPages steps it with computeScroll, and abortScroll cuts it short. Each of
 * these ends in resetCallback, which runs the callback stored by startScrollWithCallback. The
 * selectionActive flag switches the Back key, finger release and gesture handling over to text
 * selection, and gestures are reported through BookReaderOuputManmage.
 */
package app.reader.animation;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.obsalio.bookreader.manager.external.BookReaderOuputManmage;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;

import app.reader.flip.PageAnimator;
import app.reader.listener.ActionCallback;

/**
 * 翻页逻辑控制基类
 */

public abstract class PageTouchHandler {
    public static final int STATE_CENTER = 3;
    public static final int STATE_FLIP = 4;
    public static final int STATE_LEFT = 1;
    public static final int STATE_RIGHT = 2;
    /**
     * Time in milliseconds of the last ACTION_DOWN that filterTouch accepted, used for its 300 ms
     * window.
     */
    long lastTapTime;
    /**
     * Pending action stored by startScrollWithCallback; resetCallback clears it and runs it once.
     */
    private ActionCallback callback;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Subclasses set this when they send the "no next page" report (type 1) during a touch, so it
     * goes out at most once per gesture. They clear it on each ACTION_DOWN.
     */
    public boolean hintShown;
    public PageAnimator reader;

    public Scroller scroller;
    /**
     * While true, Back clears the selection, the subclasses end a long press on ACTION_UP, and
     * TouchGestureListener moves selection cursors instead of forwarding scrolls.
     */
    public boolean selectionActive;
    /**
     * Scaled platform slop in pixels; subclasses count a gesture as moved only once its horizontal
     * distance exceeds this.
     */
    public int touchSlop;
    public int viewHeight;
    public int viewWidth;
    public GestureDetector gestureDetector;

    /**
     * On the early return, reader, scroller and gestureDetector stay null and touchSlop stays 0.
     * Apart from setPageEnabled and setPageOffset, every method that uses the reader assumes it is
     * non-null.
     */
    public PageTouchHandler(PageAnimator pageAnimator) {
        this.selectionActive = false;
        this.hintShown = false;
        // Built before the null check, so the listener exists even when the rest of the setup is
        // skipped.
        this.gestureListener = new TouchGestureListener(this);
        if ((pageAnimator == null) || (pageAnimator.getContext() == null)) {
            return;
        }

        this.reader = pageAnimator;
        this.scroller = new Scroller(this.reader.getContext(), new DecelerateInterpolator());
        this.gestureDetector = new GestureDetector(this.reader.getContext(), this.gestureListener);
        this.touchSlop = ViewConfiguration.get(this.reader.getContext()).getScaledTouchSlop();
    }

    public void abortScroll() {
    }

    public void computeScroll() {
    }

    public void drawBackground(Canvas canvas) {
    }


    public void drawForeground(Canvas canvas) {
    }

    /**
     * PageCurlAnimation does not get its scroller stepped here. The other handlers advance their
     * animation once per draw.
     */
    public void drawPages(Canvas canvas) {
        if (!(this instanceof PageCurlAnimation)) {
            computeScroll();
        }
    }

    /**
     * Passes the release point to FBView to end the selection drag, redraws, then reports the
     * selected text as type 4.
     */
    public void endLongPress(MotionEvent event) {
        FBView localFBView = this.reader.getFBView();
        localFBView.onFingerReleaseAfterLongPress((int) event.getX(), (int) event.getY());
        this.reader.refreshReader();
        reportExtremity(4, localFBView.getSelectedSnippet().getText());
    }

    /**
     * A down is rejected while the reader is visible, or within 300 ms of the last accepted down;
     * Math.abs also covers a clock that moved back by less than that. Only accepted downs update
     * lastTapTime, and every other action passes.
     */
    public boolean filterTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.reader.isReaderVisible()) {
                return false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // 300ms 内的重复按下不处理
            if (Math.abs(currentTimeMillis - this.lastTapTime) < 300L) {
                return false;
            }
            this.lastTapTime = currentTimeMillis;
        }

        // Subclasses call this last, after their own switch has run. A down rejected here has
        // therefore already reset their drag state and aborted their animation; only the returned
        // value differs.
        return true;
    }

    /**
     * Forward availability comes from the animator's isPageTurnEnabled; subclasses check it before
     * starting a forward turn and report type 1 when it is false.
     */
    public boolean hasNextPage() {
        return this.reader.isPageTurnEnabled();
    }

    /**
     * Backward availability comes from the animator's isScrollable; a false result leads
     * subclasses to report type 2.
     */
    public boolean hasPrevPage() {
        return this.reader.isScrollable();
    }

    /**
     * Consumes only Back, and only while a selection is active: it clears the selection, redraws
     * and returns true so the caller stops there. Every other key returns false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if ((this.selectionActive) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            this.selectionActive = false;
            this.reader.getFBView().clearSelection();
            this.reader.refreshReader();
            return true;
        }
        return false;
    }

    public boolean isScrolling() {
        return false;
    }

    public void onAttach() {
    }

    public void onBeginDrag() {
    }


    /**
     * Default hooks: onDown and onScroll reach them from TouchGestureListener only when no
     * selection is active, while fling and single tap always do. Returning false means not
     * consumed.
     */
    public boolean onDownEvent(MotionEvent event) {
        return false;
    }

    public boolean onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onLongPressEvent(MotionEvent event) {
        return false;
    }

    public void onScrollEnd() {
    }

    public boolean onScrollEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onSingleTapEvent(MotionEvent event) {
        return false;
    }

    public void releaseDetector() {
    }

    /**
     * The callback is cleared before running, so it runs once per startScrollWithCallback.
     */
    public void resetCallback() {
        ActionCallback pending = this.callback;
        // The field is cleared before run(), so a callback that starts another scroll with a new
        // callback does not have that new one wiped afterwards.
        this.callback = null;
        if (pending != null) {
            pending.run();
        }
    }

    public void setAnimDuration(int duration) {
    }

    /**
     * Forwards to setPageFullSize; the null check covers a handler built without an animator.
     */
    public void setPageEnabled(PageIndex pageIndex, boolean fullSize) {
        if (this.reader == null) {
            return;
        }

        this.reader.setPageFullSize(pageIndex, fullSize);
    }

    /**
     * The int goes to setPageVisibility; subclasses pass View.VISIBLE or View.INVISIBLE.
     */
    public void setPageOffset(PageIndex pageIndex, int visibility) {
        if (this.reader == null) {
            return;
        }

        this.reader.setPageVisibility(pageIndex, visibility);
    }

    /**
     * Subclasses extend this to derive minDragDistance. The width also sets their left, middle and
     * right tap zones.
     */
    public void setViewSize(int width, int height) {
        this.viewHeight = height;
        this.viewWidth = width;
    }

    public void startScroll(int direction) {
    }

    /**
     * 记录回调后开始翻页，回调在 {@link #resetCallback()} 中执行
     *
     * @param nextStart      翻页方向
     * @param actionCallback 回调
     */
    public void startScrollWithCallback(int nextStart, ActionCallback actionCallback) {
        this.callback = actionCallback;
        startScroll(nextStart);
    }


    /**
     * 上报手势事件：1、2 为无法翻页，3 为点击中部，4 为选中文本
     *
     * @param type    1、2、3 或 4
     * @param message 附带的文字
     */
    public void reportExtremity(int type, String message) {
        BookReaderOuputManmage.instance().gestureExtremity(type, message);
    }

    /**
     * 上报本次手势是否为拖动
     *
     * @param moved 是否为拖动
     */
    public void reportGesture(boolean moved) {
        BookReaderOuputManmage.instance().gestureCount(moved);
    }
}
