/*
 * Title-bar handler for the friend-share page. Back finishes the activity. The right button logs a
 * statistics event and opens SocialShareActivity with the entry returned by cloneShareEntry,
 * sliding in from the bottom.
 */
package com.ixneren.reader.ui;

import android.content.Intent;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

/**
 * 好友分享页标题栏：返回关闭；右侧分享按钮打开分享面板(内容为分享链接)
 */
class QRCodeShareTitleClickListener extends TitleBarView.TitleBarListener {

    private final QRCodeShareActivity activity;

    QRCodeShareTitleClickListener(QRCodeShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onRightClick(int function) {
        StatisticsManager.getInstance().logEvent("2513", "2-1");
        Intent intent = new Intent(activity, SocialShareActivity.class);
        intent.putExtra("share", "friendsShare");
        intent.putExtra("content_value", activity.cloneShareEntry());
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
