/*
 * Sends a like or unlike for one reader comment. Only once the server answers with code 0 does it
 * update the comment's status and count, repaint the optional icon and count views and call the
 * optional Result. Nothing changes up front, so a failed or unreadable reply leaves data and views
 * as they were and Result is not called. Null views are skipped.
 */
package com.ixneren.reader.readercomment.adapter;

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
import com.mianfeia.book.R;

import org.json.JSONObject;

/**
 * 阅读器评论(章评/段评)的点赞/取消: 成功后改数据与所给的图标/赞数
 */
final class ReaderThumbUp {

    interface Result {
        void onThumb(boolean liked);
    }

    private ReaderThumbUp() {
    }

    static void toggle(final CommentBean data, final ImageView likeImage, final TextView likeCount, final Result result) {
        int uid = GlobalApp.getInstance().getMyUserId();
        // A uid of zero or below means nobody is signed in, so a sign-in prompt is shown and no
        // request goes out.
        if (uid <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return;
        }
        // liked is the state being requested. Any status other than the liked one asks for a like,
        // and the liked status asks to cancel.
        final boolean liked = data.getThumbUpStatus() != CommentConstants.THUMBUP_STATUS.THUMBUP.value;
        HttpUtil.<String>post(UrlManager.getCommentUrl() + (liked ? "/cx/bookComment/thumbup" : "/cx/bookComment/thumbup/cancel"))
                .params("commentId", String.valueOf(data.getCommentId()))
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            if (new JSONObject(response.body()).optInt("code", -1) != 0) {
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                        data.setThumbUpStatus(liked ? CommentConstants.THUMBUP_STATUS.THUMBUP.value : CommentConstants.THUMBUP_STATUS.THUMBUP_NO.value);
                        // The count moves by one and never drops below 0. For example, 5 becomes 6
                        // on a like, and 0 stays 0 on a cancel.
                        data.setThumbUpCount(Math.max(0, data.getThumbUpCount() + (liked ? 1 : -1)));
                        if (likeImage != null) {
                            likeImage.setImageResource(liked ? R.drawable.comment_icon_already_likes : R.drawable.comment_icon_no_likes);
                            likeImage.setColorFilter(likeImage.getResources().getColor(liked ? R.color.mfzs : R.color.gray_8e9));
                        }
                        if (likeCount != null) {
                            likeCount.setText(String.valueOf(data.getThumbUpCount()));
                        }
                        if (result != null) {
                            result.onThumb(liked);
                        }
                    }
                });
    }
}
