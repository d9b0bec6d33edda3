/*
 * Reuses the StartNewWebActivity page, adds a home icon on the right of the title bar and lets
 * DetailWebViewTitleListener handle title-bar taps.
 */
package com.ixneren.reader.ui.view;

import android.os.Bundle;

import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

/**
 * 详情网页：标题栏右侧多一个回首页按钮
 */
public class DetailWebViewActivity extends StartNewWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleBar is set up during super.onCreate, so the icon can only be added after that call,
        // and the guard skips it when the field is null.
        if (titleBar != null) {
            titleBar.setRightDrawable(R.drawable.icon_home);
        }
    }

    @Override
    protected TitleBarView.OnTitleBarClickListener createTitleBarListener() {
        return new DetailWebViewTitleListener(this);
    }

    @Override
    public String getPageId() {
        return "DetailWebViewActivity";
    }
}
