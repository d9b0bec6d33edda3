/*
 * Lets the app bar collapse by scrolling or dragging only while a listener says the page content
 * can scroll. Nested scrolls and direct drags both ask the same canScroll check.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * 主页面标题栏(AppBarLayout)的折叠行为：页面内容不能滚动时（listener.canScroll()为false）标题栏不随之折叠，
 * 也不能拖动
 */
public class TitleBarBehavior extends AppBarLayout.Behavior {

    public interface TitleBarBehaviorListener {
        boolean canScroll();
    }

    private TitleBarBehaviorListener listener;

    public TitleBarBehavior() {
        init();
    }

    public TitleBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both constructors install this drag callback, so dragging the bar itself follows the
        // same rule as scrolling.
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return canScroll();
            }
        });
    }

    public void setListener(TitleBarBehaviorListener listener) {
        this.listener = listener;
    }

    private boolean canScroll() {
        // With no listener set, scrolling is allowed and the bar behaves like a plain
        // AppBarLayout.Behavior.
        return listener == null || listener.canScroll();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        // Returning false declines the nested scroll, so the bar never starts collapsing while the
        // content cannot scroll.
        return canScroll() && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
