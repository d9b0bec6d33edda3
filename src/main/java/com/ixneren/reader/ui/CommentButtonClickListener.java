/*
 * Handles taps on the book detail page's comment button. It lets a user post a comment only once
 * they are logged in and have a bound phone number, and then opens the comment-posting screen. All
 * state is reached through the item holder's adapter's activity: the listener reads the book id,
 * the book and the tracking ids from it, rewrites its topic id and comment type, and clears two of
 * its flags before launching. A reward pack number, taken from the earn-money manager's integral
 * items, travels with the launch intent.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.dbservice.aidl.EarnIntegralItem;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.EarnMoneyUtil.EarnIntegralManager;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.comment.PostChapterCommentActivity;
import com.ixneren.readerapi.common.CommentConstants;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

class CommentButtonClickListener implements View.OnClickListener {
    final BookDetailActivity.BookDetailAdapter.CommentItemHolder itemHolder;

    CommentButtonClickListener(BookDetailActivity.BookDetailAdapter.CommentItemHolder holder) {
        this.itemHolder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Logged on every tap, before any login check, so taps by logged-out users are counted
        // too.
        StatisticsManager.getInstance().logBookEvent(this.itemHolder.adapter.activity.mBookId, "5044", "1-1");
        AccountData accountData = GlobalApp.getInstance().getAccountData();
        if (accountData == null) {
            ToastUtil.showShortToast("请先登录！");
        } else if (!accountData.isBind()) {
            BindMobileNumber.newInstance(this.itemHolder.adapter.activity.mBookId, "5001", "1-1", "详情页").show(this.itemHolder.adapter.activity);
        } else {
            // Without a context or a book id the launch is skipped, but the transition override
            // below and the click tracking still run.
            if (!(this.itemHolder.adapter.activity.mContext == null || TextUtils.isEmpty(this.itemHolder.adapter.activity.mBookId))) {
                // Reads the topic id left from before, so this check has to stay ahead of the
                // reassignment on the next line; the topic id must be non-null here.
                if (this.itemHolder.adapter.activity.mTopicId.startsWith("book_")) {
                    this.itemHolder.adapter.activity.mIsBookOrChapterComment = CommentConstants.COMMENT_TYPE.BOOK_TYPE.value;
                }
                // From here the topic always names the book: book id 123 gives "book_123".
                this.itemHolder.adapter.activity.mTopicId = "book_" + this.itemHolder.adapter.activity.mBookId;
                List<EarnIntegralItem> items = EarnIntegralManager.getInstance().getAllIntegralItems();
                // Pack of the first active type "6" integral item, "-1" if there is none
                String pack = "-1";
                if (items != null) {
                    for (EarnIntegralItem earnIntegralItem : items) {
                        if (earnIntegralItem != null && "6".equalsIgnoreCase(earnIntegralItem.getType()) && "1".equalsIgnoreCase(earnIntegralItem.getStatus())) {
                            pack = earnIntegralItem.getPack();
                            break;
                        }
                    }
                }
                this.itemHolder.adapter.activity.mNeedGetComments = false;
                this.itemHolder.adapter.activity.isNeedRemoveListener = false;
                EventLogger.getInstance().logEvent("details_click", "" + view.getId(), this.itemHolder.commentTextView.getText().toString(), new String[]{this.itemHolder.adapter.activity.mBookId, this.itemHolder.adapter.activity.mBook.getName(), this.itemHolder.adapter.activity.mBook.getAuthor()});
                // pack goes through Integer.parseInt, so a matching item's pack has to be a
                // decimal integer string; with no match it is the "-1" default.
                this.itemHolder.adapter.activity.startActivity(PostChapterCommentActivity.newIntent(this.itemHolder.adapter.activity.mContext, this.itemHolder.adapter.activity.mBookId, Integer.parseInt(pack), this.itemHolder.adapter.activity.mIsBookOrChapterComment, this.itemHolder.adapter.activity.mSortType, this.itemHolder.adapter.activity.mIsDetailOrHot, this.itemHolder.adapter.activity.mTopicId, this.itemHolder.adapter.activity.sContext, this.itemHolder.adapter.activity.sItemSetID, this.itemHolder.adapter.activity.sSenceId, this.itemHolder.adapter.activity.mBook.getName(), this.itemHolder.adapter.activity.mBook.getAuthor(), "book_details_page"));
            }
            // Runs for every bound account, even when the launch above was skipped.
            if (this.itemHolder.adapter.activity.mContext instanceof Activity) {
                ((Activity) this.itemHolder.adapter.activity.mContext).overridePendingTransition(R.anim.anim_myself, R.anim.anim_myself);
            }
        }
        // Reached on all three paths, so the analytics SDK sees each click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
