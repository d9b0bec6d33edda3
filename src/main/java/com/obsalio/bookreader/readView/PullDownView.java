/*
 * RelativeLayout that routes touch gestures to a ViewDragHelper driven by PullDownCallback; its
 * host ReaderActivity is cast from the context. dispatchTouchEvent records whether each gesture
 * starts in the upper half, onInterceptTouchEvent asks the helper whether to take the gesture,
 * onTouchEvent feeds it events, and computeScroll keeps settling animations going. getRun combines
 * activity checks with that top-touch flag. onSizeChanged derives static distances from the view
 * height.
 */
package com.obsalio.bookreader.readView;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreaderlibrary.R;

/**
 * 自定义view拦截触摸事件
 */
public class PullDownView extends RelativeLayout {
    ViewDragHelper dragHelper;
    boolean intercepted = false;
    int dragState = 1;
    ReaderView readView;
    /**
     * Static, so shared by every instance and set by whichever was sized last: a quarter of the
     * height, with triggerDistance half of that. Example: height 2000 gives 500 and 250.
     */
    static int slideDistance;
    static int triggerDistance;
    private int viewWidth;
    private int viewHeight;
    ReaderActivity activity;

    /**
     * True only if the activity is alive, the page number is non-negative, settingEnd is true,
     * justPregressShow, isAniRun and closeMenu are all false, and the gesture began in the top
     * half. The checks short-circuit, so later activity calls run only if the earlier checks pass.
     */
    final boolean getRun() {
        if (activity == null || activity.isFinishing())
            return false;
        if (activity.getShowPageNumber() < 0)
            return false;
        // 设置状态未结束,终止运行
        if (!activity.settingEnd()) return false;
        if (activity.justPregressShow()) return false;
        if (activity.isAniRun()) return false;
        if (activity.closeMenu()) return false;
        if (!topTouch) return false;
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and invalidates, which schedules the next computeScroll
        // until settling ends.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                topTouch = false;
                // Raw screen y is compared with the view's height. Example: with viewHeight 2000,
                // a touch at raw y 900 counts as top. Errors are swallowed and the event is still
                // dispatched.
                float y = event.getRawY();
                if (y < viewHeight / 2) topTouch = true;
            }
        } catch (Exception e) {
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean topTouch;


    public PullDownView(Context context) {
        super(context);
        init(context);
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWith() {
        return viewWidth;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs a ReaderView child with id readView; the cast fails otherwise.
        readView = (ReaderView) findViewById(R.id.readView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On up or cancel the helper is reset and the gesture is not intercepted, so the next
        // gesture starts fresh.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }

        intercepted = false;
        boolean isTest = false;
        try {
            //shouldInterceptTouchEvent(event)的调用必须放在processTouchEvent(event)之前
            isTest = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            Log.e("滑动失败", "1--" + e.getMessage());
        }
        Log.e("滑动失败", "isTest--" + isTest);
        return isTest;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dimensions and distances are recomputed only when the size actually changes.
        if (w != oldw || h != oldh) {
            viewWidth = w;
            viewHeight = h;
            slideDistance = viewHeight / 4;
            triggerDistance = slideDistance / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception e) {
            Log.e("滑动失败", "2--" + e.getMessage());
        }
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The context must be a ReaderActivity, or the cast throws ClassCastException.
        activity = (ReaderActivity) context;
        dragHelper = ViewDragHelper.create(PullDownView.this, new PullDownCallback(this));
    }

    public PullDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
