/*
 * Book-review list screen: first-page and load-more requests go to CommentListPresenter with the
 * page number sent as page, and the parsed item goes to the matching view callback.
 */
package com.ixneren.mvp.presenter;

import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.mvp.contract.CommentContract;

/**
 * 书评列表: 按书的话题 id("book_"+书 id)分页取评论, sortType 热门(点赞多的在前)或最新
 */
public class CommentPresenter extends CommentListPresenter<CommentContract.CommentView> implements CommentContract.Presenter {

    @Override
    protected String getHttpTag() {
        return "CommentPresenter";
    }

    @Override
    public void requestComment(int funType, String topicId, String userId, int page, int pageSize, int sortType) {
        // topicId is passed through unchanged as the key, and the page size and sort order come
        // from the caller.
        requestPage(false, topicId, userId, "page", page, pageSize, sortType);
    }

    @Override
    public void requestLoadMoreComment(int funType, String topicId, String userId, int page, int pageSize, int sortType) {
        requestPage(true, topicId, userId, "page", page, pageSize, sortType);
    }

    /**
     * The loadMore flag is the one given to requestPage, so only requestLoadMoreComment results
     * reach resultLoadMore.
     */
    @Override
    void showPage(boolean loadMore, CommentItem item) {
        if (loadMore) {
            mRootView.resultLoadMore(item);
        } else {
            mRootView.resultComments(item);
        }
    }
}
