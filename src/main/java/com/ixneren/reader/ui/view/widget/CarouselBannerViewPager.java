/*
 * A ViewPager that, on every touch it dispatches, asks the ViewGroup given through setParent not
 * to intercept the gesture, so the pager keeps swipes that the parent could otherwise take over.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class CarouselBannerViewPager extends ViewPager {
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //不允许父层拦截触摸事件
        parentView.requestDisallowInterceptTouchEvent(true);
        //继续分发事件
        return super.dispatchTouchEvent(ev);
    }

    //设置父层View
    private ViewGroup parentView;

    /**
     * Must be called before the first touch, because dispatchTouchEvent uses parentView directly.
     */
    public void setParent(ViewGroup parent) {
        this.parentView = parent;
    }

    public CarouselBannerViewPager(Context context) {
        super(context);
    }

    public CarouselBannerViewPager(Context context, AttributeSet atts) {
        super(context, atts);
    }
}
