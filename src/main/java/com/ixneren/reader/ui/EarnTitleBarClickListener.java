/*
 * The back button of the earn-points title bar closes the page through toFinish rather than a
 * plain finish.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.widget.TitleBarView;

/**
 * 赚积分页标题栏：返回关闭页面
 */
class EarnTitleBarClickListener extends TitleBarView.TitleBarListener {

    private final EarnIntegralActivity activity;

    EarnTitleBarClickListener(EarnIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.toFinish();
    }
}
