/*
 * Provides a layout whose touch interception is switched by a(boolean). When it is on, the layout
 * takes every touch from its children, so a press anywhere reaches this layout's own click
 * handling. When it is off, the children receive touches as usual.
 */
package com.ixneren.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 放广告内容的布局. a(true) 时整块接住触摸, 点到广告的任何地方都交给本布局的点击监听;
 * a(false) 时触摸照常交给里面的广告视图(SDK 自己处理点击).
 */
public class AdRelativeLayout extends RelativeLayout {

    private boolean takeClicks;

    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void a(boolean takeClicks) {
        this.takeClicks = takeClicks;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts the whole gesture, so the child views never see it.
        return takeClicks || super.onInterceptTouchEvent(ev);
    }
}
