package com.ixneren.topic;

import com.ixneren.reader.ui.view.widget.TitleBarView;

/**
 * 话题页标题栏: 左边返回
 */
class TitleBarClickListener extends TitleBarView.OnTitleBarClickListener {
    private final TopListActivity activity;

    TitleBarClickListener(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }
}
