/*
 * Popup with centered content and a dark mask view layered over that content, shown only when
 * isNightMode() returns true.
 */
package com.cysanor.library.dialog.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 居中显示的弹窗；夜间模式下内容上盖一层暗色
 */
public abstract class CenterPopupView extends BasePopupView {

    private static final int NIGHT_MASK_COLOR = 0x66000000;

    private View nightMask;

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * 是否按夜间模式显示，子类可重载
     */
    protected boolean isNightMode() {
        return false;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        View content = getPopupContentView();
        if (content == null) {
            return;
        }
        nightMask = new View(getContext());
        nightMask.setBackgroundColor(NIGHT_MASK_COLOR);
        // Added after the content so it draws on top; it starts at 0x0 and takes the content's
        // size from the listener below.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        lp.gravity = android.view.Gravity.CENTER;
        addView(nightMask, lp);
        content.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) nightMask.getLayoutParams();
                // Only changed sizes are written back, which avoids requesting another layout on
                // every pass; content laid out from left 100 to right 500, for example, gives a
                // mask width of 400.
                if (p.width != right - left || p.height != bottom - top) {
                    p.width = right - left;
                    p.height = bottom - top;
                    nightMask.setLayoutParams(p);
                }
            }
        });
    }

    @Override
    public BasePopupView t() {
        BasePopupView view = super.t();
        if (nightMask != null) {
            // Checked again after every show, so a change in isNightMode between shows takes
            // effect.
            nightMask.setVisibility(isNightMode() ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
