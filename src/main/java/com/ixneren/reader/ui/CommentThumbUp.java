/*
 * Likes or unlikes a comment on the server, choosing the action from the comment's current status,
 * and on success posts a CommentThumbupBean wrapped in RxObject on the event bus so open comment
 * pages can update. The optional onDone runs first, letting the caller change its own copy before
 * the event goes out. Without a login, with a non-zero code or with an unreadable body, nothing
 * changes locally.
 */
package com.ixneren.reader.ui;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentThumbupBean;
import com.ixneren.dbservice.entity.comment.RxObject;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.EventBus.EventBusManager;
import com.ixneren.readerapi.common.CommentConstants;
import com.ixneren.readerapi.network.UrlManager;

import org.json.JSONObject;

/**
 * 评论点赞/取消点赞. 成功后以 RxObject(CommentThumbupBean) 发事件, 各评论页据此改赞数与状态
 */
final class CommentThumbUp {

    private CommentThumbUp() {
    }

    /**
     * Shorthand with no callback; the event alone reports success.
     */
    static void toggle(CommentBean data) {
        toggle(data, null);
    }

    /**
     * @param onDone 成功后(发事件前)在主线程运行, 可为 null
     */
    static void toggle(final CommentBean data, final Runnable onDone) {
        int uid = GlobalApp.getInstance().getMyUserId();
        if (uid <= 0) {
            ToastUtil.showShortToast("请先登录！");
            return;
        }
        // Any status other than THUMBUP counts as not yet liked, so the request likes; a comment
        // already at THUMBUP is unliked.
        final boolean thumb = data.getThumbUpStatus() != CommentConstants.THUMBUP_STATUS.THUMBUP.value;
        String path = thumb ? "/cx/bookComment/thumbup" : "/cx/bookComment/thumbup/cancel";
        // The comment id is sent as a string and the user id as an int.
        HttpUtil.<String>post(UrlManager.getCommentUrl() + path)
                .params("commentId", String.valueOf(data.getCommentId()))
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            // A missing code reads as -1, so only an explicit 0 counts as success;
                            // any other code shows the server's msg.
                            if (result.optInt("code", -1) != 0) {
                                ToastUtil.showToastText(result.optString("msg"));
                                return;
                            }
                        } catch (Exception e) {
                            // An unreadable body is dropped quietly: no toast, no onDone and no
                            // event.
                            return;
                        }
                        if (onDone != null) {
                            onDone.run();
                        }
                        CommentThumbupBean bean = new CommentThumbupBean();
                        // The event carries the id as a string and the action taken, not the new
                        // count.
                        bean.setCommentId(String.valueOf(data.getCommentId()));
                        bean.setThumb(thumb);
                        EventBusManager.getDefault().post(new RxObject(bean));
                    }
                });
    }
}
