/*
 * Shows the replies under one comment and posts new replies to it. Both paging calls go to
 * requestPage inherited from CommentListPresenter; the load-more flag they pass comes back to
 * showPage, which picks resultComments or resultLoadMoreComments. funType is not forwarded.
 * writeComment posts the reply as form fields and always answers through replyComment when the
 * view is attached, filling the author name and avatar from the current account on success.
 */
package com.ixneren.mvp.presenter;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;

import app.mvp.comment.detail.contract.CommentDetailsContract;

/**
 * 一条评论(书评或话题评论)的回复: replyId 为 "reply_"+评论 id, 分页取回复; 发表回复到该评论下
 */
public class CommentDetailsPresenter extends CommentListPresenter<CommentDetailsContract.CommentDetailsView> implements CommentDetailsContract.Presenter {

    @Override
    protected String getHttpTag() {
        return "CommentDetailsPresenter";
    }

    @Override
    public void requestDetailsComment(int funType, String replyId, String userId, int page, int pageSize, int sortType) {
        requestPage(false, replyId, userId, "page", page, pageSize, sortType);
    }

    @Override
    public void requestLoadMoreDetailsComment(int funType, String replyId, String userId, int page, int pageSize, int sortType) {
        requestPage(true, replyId, userId, "page", page, pageSize, sortType);
    }

    @Override
    void showPage(boolean loadMore, CommentItem item) {
        if (loadMore) {
            mRootView.resultLoadMoreComments(item);
        } else {
            mRootView.resultComments(item);
        }
    }

    @Override
    public void writeComment(final String userId, String targetId, final String content, String replyToId, String score) {
        HttpUtil.<String>post(UrlManager.getCommentUrl() + "/cx/bookComment/add")
                .tag(getHttpTag())
                .params("uid", userId)
                .params("bookId", targetId == null ? "" : targetId)
                .params("replyToId", replyToId)
                .params("content", content)
                .params("score", score)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can arrive after the view has detached.
                        if (!isViewAttached()) {
                            return;
                        }
                        JsonObject root = CommentParser.root(response.body());
                        // When CommentParser.isOk rejects the body, the failure carries the
                        // server's message, or the default reply-failed text when it has none.
                        if (!CommentParser.isOk(root)) {
                            String msg = CommentParser.message(root);
                            mRootView.replyComment(false, 0, msg == null ? "回复失败" : msg, null, null, content, userId, null);
                            return;
                        }
                        JsonElement data = root.get("data");
                        // commentId and createTime fall back to 0 and "" when data is missing or
                        // not an object, so success is still reported without them.
                        long id = 0;
                        String createTime = "";
                        if (data != null && data.isJsonObject()) {
                            JsonObject o = data.getAsJsonObject();
                            id = o.has("commentId") ? o.get("commentId").getAsLong() : 0;
                            createTime = o.has("createTime") ? o.get("createTime").getAsString() : "";
                        }
                        // With no account data, the name and logo are passed as empty strings.
                        AccountData account = GlobalApp.getInstance().getAccountData();
                        mRootView.replyComment(true, id, "回复成功", account == null ? "" : account.getNickName(), createTime,
                                content, userId, account == null ? "" : account.getLogo());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (isViewAttached()) {
                            // The content and userId are passed back on a network failure as well,
                            // just as on a server-side failure.
                            mRootView.replyComment(false, 0, "网络异常，请检查网络", null, null, content, userId, null);
                        }
                    }
                });
    }
}
