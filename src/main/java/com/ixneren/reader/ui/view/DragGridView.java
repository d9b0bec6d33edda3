/*
 * Provides a grid whose cells can be reordered by long press and drag while dragging is enabled.
 * dispatchTouchEvent watches every gesture. On down it records the touched cell, its offsets, the
 * scroll borders and a bitmap copy of the cell, then posts the long-press runnable; leaving the
 * cell or lifting the finger cancels it. Once dragging and the floating image exist, onTouchEvent
 * takes over the gesture: each move repositions the image window, swaps the cell under the finger
 * and posts the scroll runnable, and up or cancel restores the hidden cell and removes the image.
 * mHandler uses the main looper, so the posted runnables run on the UI thread.
 */
package com.ixneren.reader.ui.view;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 可长按拖动换位的网格（书架分组里的书）。按住一格超过长按时间后该格隐藏、显示一张跟手的截图（DragStartRunnable）；
 * 拖到其他格上时通过OnChangeListener交换位置，拖近上下边缘时自动滚动（DragScrollRunnable）。
 * 拖动只在setDragEnabled(true)时开启。
 */
public class DragGridView extends GridView {

    public interface OnChangeListener {
        /** 把from位置的条目移到to位置 */
        void onChange(int from, int to);
    }

    private static final long DRAG_RESPONSE_MS = 600;

    /**
     * Cleared here only on up or cancel during a drag; while it is false, onTouchEvent behaves
     * like a plain GridView.
     */
    boolean isDrag = false;
    int mDownX;
    int mDownY;
    /**
     * The last finger position during a drag, in grid coordinates, kept after onDragItem.
     */
    int moveX;
    int moveY;
    /**
     * Follows the dragged cell through every swap, so onStopDrag reveals whichever cell sits in
     * the final slot.
     */
    int mDragPosition = AdapterView.INVALID_POSITION;
    View mStartDragItemView;
    Bitmap mDragBitmap;
    Vibrator mVibrator;
    /** 拖到这条线以下时内容向上滚（露出下面的格子） */
    int mUpScrollBorder;
    /** 拖到这条线以上时内容向下滚 */
    int mDownScrollBorder;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final Runnable mScrollRunnable = new DragScrollRunnable(this);
    private final Runnable mLongClickRunnable = new DragStartRunnable(this);

    private boolean dragEnabled = false;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private ImageView mDragImageView;
    /**
     * These hold the finger's offset inside the cell and the grid's offset on screen (raw minus
     * local). For example, with the finger at local (150, 420), the cell's corner at (100, 400)
     * and raw (150, 620), they are (50, 20) and (0, 200). The image window then sits at
     * 150-50+0=100 and 420-20+200=600, the cell's on-screen corner.
     */
    private int mPoint2ItemTop;
    private int mPoint2ItemLeft;
    private int mOffset2Top;
    private int mOffset2Left;
    private OnChangeListener onChangeListener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    /**
     * Disabling also cancels a pending long press, so a press already in progress cannot start a
     * drag afterwards.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        if (!enabled) {
            mHandler.removeCallbacks(mLongClickRunnable);
        }
    }

    public boolean isDragging() {
        return isDrag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = (int) ev.getX();
                    mDownY = (int) ev.getY();
                    // Returns INVALID_POSITION when the press lands outside every cell; GridView
                    // then handles the touch normally and no timer is posted.
                    mDragPosition = pointToPosition(mDownX, mDownY);
                    if (mDragPosition == AdapterView.INVALID_POSITION) {
                        return super.dispatchTouchEvent(ev);
                    }
                    // Children are indexed from the first visible position; for example, position
                    // 7 with first visible 3 is child 4.
                    mStartDragItemView = getChildAt(mDragPosition - getFirstVisiblePosition());
                    if (mStartDragItemView == null) {
                        return super.dispatchTouchEvent(ev);
                    }
                    mPoint2ItemTop = mDownY - mStartDragItemView.getTop();
                    mPoint2ItemLeft = mDownX - mStartDragItemView.getLeft();
                    mOffset2Top = (int) (ev.getRawY() - mDownY);
                    mOffset2Left = (int) (ev.getRawX() - mDownX);
                    // The borders sit at a quarter and three quarters of the height; an 800 px
                    // grid gives 200 and 600.
                    mDownScrollBorder = getHeight() / 4;
                    mUpScrollBorder = getHeight() * 3 / 4;
                    // Copying the cache into a new Bitmap keeps the image after
                    // destroyDrawingCache frees it; the copy is null when no cache was made, and
                    // createDragImage then shows nothing.
                    mStartDragItemView.setDrawingCacheEnabled(true);
                    Bitmap cache = mStartDragItemView.getDrawingCache();
                    mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
                    mStartDragItemView.destroyDrawingCache();
                    mHandler.postDelayed(mLongClickRunnable, DRAG_RESPONSE_MS);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    // Leaving the pressed cell before a drag starts cancels the long press so that
                    // a scroll does not become a drag; the bounds check includes the edges.
                    if (!isDrag && mStartDragItemView != null && !isTouchInItem(mStartDragItemView, x, y)) {
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel clears both pending runnables; during a drag these events also
                    // reach onTouchEvent, because super is always called below.
                    mHandler.removeCallbacks(mLongClickRunnable);
                    mHandler.removeCallbacks(mScrollRunnable);
                    break;
            }
        }
        // Always forwarded, so GridView keeps its scrolling and clicks and still routes events to
        // onTouchEvent.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInItem(View dragView, int x, int y) {
        int left = dragView.getLeft();
        int top = dragView.getTop();
        return x >= left && x <= left + dragView.getWidth() && y >= top && y <= top + dragView.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Needs both the flag and the image; if adding the window failed, mDragImageView is null
        // and the grid handles touches normally.
        if (isDrag && mDragImageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getX();
                    moveY = (int) ev.getY();
                    onDragItem(moveX, moveY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onStopDrag();
                    isDrag = false;
                    break;
            }
            // Consuming every event during a drag keeps the grid from scrolling or firing clicks.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在按下的位置显示拖动条目的截图
     */
    void createDragImage(Bitmap bitmap, int downX, int downY) {
        if (bitmap == null) {
            return;
        }
        mWindowLayoutParams = new WindowManager.LayoutParams();
        mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Uses the same formula as onDragItem, so the image starts exactly over the cell it
        // copies.
        mWindowLayoutParams.x = downX - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = downY - mPoint2ItemTop + mOffset2Top;
        mWindowLayoutParams.alpha = 0.55f;
        mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // NOT_TOUCHABLE lets touches pass through the image, so the grid keeps receiving the moves
        // that drive the drag.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(bitmap);
        try {
            mWindowManager.addView(mDragImageView, mWindowLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the reference is cleared, so later updates and removal are skipped.
            mDragImageView = null;
        }
    }

    private void removeDragImage() {
        if (mDragImageView != null) {
            try {
                mWindowManager.removeView(mDragImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if removal threw, so a second call does nothing.
            mDragImageView = null;
        }
    }

    private void onDragItem(int x, int y) {
        // mWindowLayoutParams is non-null here, because onTouchEvent calls this only when
        // mDragImageView exists, and the image is created after the params.
        mWindowLayoutParams.x = x - mPoint2ItemLeft + mOffset2Left;
        mWindowLayoutParams.y = y - mPoint2ItemTop + mOffset2Top;
        try {
            mWindowManager.updateViewLayout(mDragImageView, mWindowLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onSwapItem(x, y);
        // Posted on every move and removed on up, cancel and onStopDrag.
        mHandler.post(mScrollRunnable);
    }

    /**
     * 拖到另一格上时与它交换位置
     */
    void onSwapItem(int x, int y) {
        // The listener reorders the data first, then the old slot is shown and the new one hidden,
        // so the gap follows the finger. For example, dragging from 2 over 5 calls onChange(2, 5),
        // shows child 2, hides child 5 and sets mDragPosition to 5.
        int tempPosition = pointToPosition(x, y);
        if (tempPosition != mDragPosition && tempPosition != AdapterView.INVALID_POSITION) {
            if (onChangeListener != null) {
                onChangeListener.onChange(mDragPosition, tempPosition);
            }
            View from = getChildAt(mDragPosition - getFirstVisiblePosition());
            if (from != null) {
                from.setVisibility(View.VISIBLE);
            }
            View to = getChildAt(tempPosition - getFirstVisiblePosition());
            if (to != null) {
                to.setVisibility(View.INVISIBLE);
            }
            mDragPosition = tempPosition;
        }
    }

    private void onStopDrag() {
        // When the final slot has scrolled off screen, getChildAt gives null and no view is
        // changed.
        View view = getChildAt(mDragPosition - getFirstVisiblePosition());
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        mHandler.removeCallbacks(mScrollRunnable);
        removeDragImage();
    }
}
