/*
 * Drives the topic detail screen. It loads the topic itself and its comment count, and reuses
 * CommentListPresenter for the comment pages, with a key made from a prefix and the topic id, the
 * page number sent as pageNo, and ten comments a page. A failed detail load goes to errorTopic
 * when the reply is bad, and to noNetBack when there is no network or the request fails. A failed
 * count is not reported.
 */
package com.ixneren.mvp.presenter;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.reader.index.topic.TopicDetailsBean;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.NetworkUtils;

import app.mvp.view.contract.topic.detail.TopicView;

/**
 * 话题详情: 话题本身, 评论数, 评论分页(按 "topic_"/"post_" + 话题 id)
 */
public class TopicPresenter extends CommentListPresenter<TopicView> {

    @Override
    protected String getHttpTag() {
        return "TopicPresenter";
    }

    public void getTopicDetails(String appName, String topicId, String uid) {
        // Checked before sending, so an offline screen gets noNetBack without a request being
        // made.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isViewAttached()) {
                mRootView.noNetBack();
            }
            return;
        }
        HttpUtil.<String>get(UrlManager.getCommentUrl() + "/cx/topic/detail")
                .tag(getHttpTag())
                .params("appname", appName)
                .params("topicId", topicId)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        TopicDetailsBean bean = null;
                        // Malformed JSON makes Gson throw. The stack trace is printed and bean
                        // stays null, which the check below turns into errorTopic(null).
                        try {
                            bean = new Gson().fromJson(response.body(), TopicDetailsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A reply counts as good only with code 0 and a data part. Otherwise the
                        // view gets the server's msg when the body parsed, or null when it did
                        // not.
                        if (bean == null || bean.getCode() != 0 || bean.getData() == null) {
                            mRootView.errorTopic(bean == null ? null : bean.getMsg());
                        } else {
                            mRootView.restulTopicDetails(bean);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (isViewAttached()) {
                            // Every transport error is shown the same way as being offline.
                            mRootView.noNetBack();
                        }
                    }
                });
    }

    public void getCommentCount(String topicKey) {
        // The URL comes from UrlManager.UrlType, not from the comment host, and topicKey is sent
        // unchanged as topicId.
        HttpUtil.<String>get(UrlManager.UrlType.topicComments().toString())
                .tag(getHttpTag())
                .params("topicId", topicKey)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a reply with code 0 updates the count; any other reply, or an
                        // error, leaves the view as it was. count reads data.count, or else a
                        // top-level count, or else 0.
                        if (isViewAttached() && CommentParser.isOk(CommentParser.root(response.body()))) {
                            mRootView.resultCommentCount(CommentParser.count(CommentParser.root(response.body())));
                        }
                    }
                });
    }

    /**
     * @param page 1 起; category 1 为话题评论("topic_"), 其他为帖子("post_")
     */
    public void requestComment(String topicId, String uid, int page, int sortType, int category) {
        // Category 1 with topicId 42 gives the key topic_42, and category 2 gives post_42. The
        // page size is fixed at 10.
        requestPage(false, (category == 1 ? "topic_" : "post_") + topicId, uid, "pageNo", page, 10, sortType);
    }

    public void requestLoadMoreComment(String topicId, String uid, int page, int sortType, int category) {
        requestPage(true, (category == 1 ? "topic_" : "post_") + topicId, uid, "pageNo", page, 10, sortType);
    }

    @Override
    void showPage(boolean loadMore, CommentItem item) {
        if (loadMore) {
            mRootView.resultLoadMore(item);
        } else {
            mRootView.resultComments(item);
        }
    }
}
