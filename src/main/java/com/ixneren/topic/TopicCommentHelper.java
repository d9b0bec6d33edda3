/*
 * Shared login check and comment like toggle for the topic screens. thumb only sends the request
 * and reports the confirmed direction through ThumbResult. Callers decide how to change the bean,
 * for example with applyThumb.
 */
package com.ixneren.topic;

import android.app.Activity;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.reader.ui.dialog.BindMobileNumber;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;

import org.json.JSONObject;

/**
 * 话题页共用: 登录检查, 评论点赞/取消
 */
final class TopicCommentHelper {

    /**
     * Called only when the server answers with code 0. liked is the state the comment should now
     * have.
     */
    interface ThumbResult {
        void onThumb(boolean liked);
    }

    private TopicCommentHelper() {
    }

    /**
     * 已登录且已绑定手机返回 true; 否则提示登录或弹出绑定框
     */
    static boolean checkAccount(Activity activity, String from) {
        AccountData account = GlobalApp.getInstance().getAccountData();
        // A missing account, or a user id of zero or less, counts as logged out.
        if (account == null || GlobalApp.getInstance().getMyUserId() <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return false;
        }
        // A logged-in account without a bound phone gets the bind dialog instead, and the caller
        // must stop.
        if (!account.isBind()) {
            BindMobileNumber.newInstance("", "5001", "1-1", from).show(activity);
            return false;
        }
        return true;
    }

    static void thumb(final CommentBean data, final ThumbResult result) {
        int uid = GlobalApp.getInstance().getMyUserId();
        // Only the user id is checked here, not the phone binding.
        if (uid <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return;
        }
        // The direction is the opposite of the current status. A comment not marked THUMBUP is
        // liked, and one marked THUMBUP is unliked.
        final boolean liked = data.getThumbUpStatus() != CommentConstants.THUMBUP_STATUS.THUMBUP.value;
        HttpUtil.<String>post(UrlManager.getCommentUrl() + (liked ? "/cx/bookComment/thumbup" : "/cx/bookComment/thumbup/cancel"))
                .params("commentId", String.valueOf(data.getCommentId()))
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Any other code or an unparsable body leaves result uncalled.
                            if (new JSONObject(response.body()).optInt("code", -1) == 0) {
                                result.onThumb(liked);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** 改 bean 的点赞状态与赞数 */
    static void applyThumb(CommentBean data, boolean liked) {
        data.setThumbUpStatus(liked ? CommentConstants.THUMBUP_STATUS.THUMBUP.value : CommentConstants.THUMBUP_STATUS.THUMBUP_NO.value);
        // Clamped at zero: unliking a comment showing 0 likes leaves 0, and liking one showing 3
        // gives 4.
        data.setThumbUpCount(Math.max(0, data.getThumbUpCount() + (liked ? 1 : -1)));
    }
}
