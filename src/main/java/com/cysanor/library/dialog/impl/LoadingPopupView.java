/*
 * Loading popup that shows a spinner and an optional title, either in a built-in box or in a
 * layout chosen with a(layoutId). The title can be set at any time: setTitle stores it and binds
 * it if the content exists, and onCreate binds it again once the content has been built.
 */
package com.cysanor.library.dialog.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

/**
 * 加载中弹窗：转圈加一行文字。a(layoutId)可换成自己的布局，其中id为tv_title的TextView显示文字。
 */
public class LoadingPopupView extends CenterPopupView {

    private int bindLayoutId;
    private CharSequence title;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * 使用自定义布局
     */
    public LoadingPopupView a(int layoutId) {
        // Read only by initPopupContent, which runs before the first show, so set it before then.
        this.bindLayoutId = layoutId;
        return this;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        bindTitle();
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void initPopupContent() {
        if (bindLayoutId != 0) {
            super.initPopupContent();
            return;
        }
        // This branch bypasses CenterPopupView.initPopupContent, so the built-in box gets no night
        // mask.
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels, for example 32 at a density of 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(getContext()));
        TextView titleView = new TextView(getContext());
        // The same id a custom layout must use, so bindTitle works for both.
        titleView.setId(R.id.tv_title);
        titleView.setTextColor(0xFFFFFFFF);
        box.addView(titleView);
        addView(box, makeContentParams(box));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bindTitle();
    }

    private void bindTitle() {
        View content = getPopupContentView();
        TextView titleView = content == null ? null : (TextView) content.findViewById(R.id.tv_title);
        if (titleView != null) {
            // A null or empty title hides the text view.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
        }
    }
}
