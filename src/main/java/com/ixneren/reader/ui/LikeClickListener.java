/*
 * Toggles the thumb-up on one reply on the review-reply page. It first requires a logged-in user,
 * then posts to the thumb-up or cancel endpoint depending on the bean's current status. On a zero
 * response code it hands the bean and the performed action to the item's thumbBack, which updates
 * the data.
 */
package com.ixneren.reader.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;

import org.json.JSONObject;

/**
 * 一条回复的点赞/取消; 成功后交给回复项的 ThumbClickListener 改数据
 */
class LikeClickListener implements View.OnClickListener {
    private final BookCommentDetailActivity.BookCommentDetailItem item;
    private final CommentBean data;
    private final ImageView likeIcon;
    private final TextView likeCount;

    LikeClickListener(BookCommentDetailActivity.BookCommentDetailItem item, CommentBean data, ImageView likeIcon, TextView likeCount) {
        this.item = item;
        this.data = data;
        this.likeIcon = likeIcon;
        this.likeCount = likeCount;
    }

    @Override
    public void onClick(View v) {
        int uid = GlobalApp.getInstance().getMyUserId();
        // A user id of zero or less means nobody is logged in, so the user is told to log in and
        // no request is sent.
        if (uid <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return;
        }
        // liked is the action to perform, not the current state. Any status other than THUMBUP
        // means the tap likes: a not-yet-liked reply posts to /thumbup and passes liked=true on
        // success.
        final boolean liked = data.getThumbUpStatus() != CommentConstants.THUMBUP_STATUS.THUMBUP.value;
        HttpUtil.<String>post(UrlManager.getCommentUrl() + (liked ? "/cx/bookComment/thumbup" : "/cx/bookComment/thumbup/cancel"))
                .params("commentId", String.valueOf(data.getCommentId()))
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // optInt defaults to -1, so a body without a code counts as failure. A
                            // body that is not JSON throws and is only logged, leaving the bean
                            // unchanged.
                            if (new JSONObject(response.body()).optInt("code", -1) == 0 && item.thumbBack != null) {
                                item.thumbBack.onThumbClick(data, liked);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
