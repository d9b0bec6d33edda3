package com.ixneren.mvp.presenter;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.mvp.contract.CommentContract;
import com.ixneren.readerapi.network.UrlManager;

/**
 * 书评列表: 按书的话题 id("book_"+书 id)分页取评论, sortType 热门(点赞多的在前)或最新
 */
public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.Presenter {

    @Override
    protected String getHttpTag() {
        return "CommentPresenter";
    }

    @Override
    protected String getHttpUrl() {
        return UrlManager.getCommentUrl() + "/cx/bookComment/list";
    }

    @Override
    public void requestComment(int funType, String topicId, String userId, int page, int pageSize, int sortType) {
        request(false, topicId, userId, page, pageSize, sortType);
    }

    @Override
    public void requestLoadMoreComment(int funType, String topicId, String userId, int page, int pageSize, int sortType) {
        request(true, topicId, userId, page, pageSize, sortType);
    }

    private void request(final boolean loadMore, String topicId, String userId, int page, int pageSize, int sortType) {
        HttpUtil.<String>get(getHttpUrl())
                .tag(getHttpTag())
                .params("key", topicId)
                .params("uid", userId)
                .params("page", page)
                .params("pageSize", pageSize)
                .params("sort", sortType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        deliver(loadMore, CommentParser.parseItem(response.body()), response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (isViewAttached()) {
                            mRootView.hideLoading();
                            mRootView.errorData(null);
                        }
                    }
                });
    }

    private void deliver(boolean loadMore, CommentItem item, String json) {
        if (!isViewAttached()) {
            return;
        }
        mRootView.hideLoading();
        if (item == null) {
            mRootView.errorData(CommentParser.message(CommentParser.root(json)));
        } else if (loadMore) {
            mRootView.resultLoadMore(item);
        } else {
            mRootView.resultComments(item);
        }
    }
}
