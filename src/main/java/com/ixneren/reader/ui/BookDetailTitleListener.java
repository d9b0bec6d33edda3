/*
 * Handles the book detail title bar. Toolbar item 0 shares the current book through
 * SocialShareActivity, the back button closes the activity, and other item indexes do nothing.
 */
package com.ixneren.reader.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.mianfeia.book.R;

class BookDetailTitleListener extends TitleBarView.TitleBarListener {
    private final BookDetailActivity activity;

    BookDetailTitleListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToolbarItemClick(int index) {
        // 分享
        if (index == 0) {
            // While tvNotBook is shown, sharing stops here with a toast. A null tvNotBook lets the
            // share continue.
            if (activity.tvNotBook != null && activity.tvNotBook.getVisibility() == View.VISIBLE) {
                ToastUtil.showShortToast("该图书已下架,不能分享该图书！");
                return;
            }
            // Without both a name and an id there is nothing to share, so the click is dropped
            // with no message.
            if (TextUtils.isEmpty(activity.mBook.getName()) || TextUtils.isEmpty(activity.mBook.getBookId())) return;
            // The statistics event is logged before the intent is built, so it counts every share
            // attempt that passed both checks.
            StatisticsManager.getInstance().recordEvent(activity.mBookId, "2200", "1-2");
            Intent intent = new Intent(new Intent(activity, SocialShareActivity.class));
            intent.putExtra("share", "bookDetail");
            intent.putExtra("content_value", activity.cloneShareEntry());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }

    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

}
