/*
 * Contract for a paged comment list. The presenter takes the same paging and sort arguments for
 * the first page and for later pages, and the view gets the answer through resultComments or
 * resultLoadMore respectively.
 */
package com.ixneren.mvp.contract;

import com.cysanor.freebook.mvpbase.base.MvpView;
import com.ixneren.dbservice.entity.comment.CommentItem;

/**
 * 书评列表
 */
public interface CommentContract {

    interface CommentView extends MvpView {
        /** 第一页 */
        void resultComments(CommentItem commentItem);

        /** 加载更多的一页 */
        void resultLoadMore(CommentItem commentItem);
    }

    interface Presenter {
        void requestComment(int funType, String topicId, String userId, int page, int pageSize, int sortType);

        void requestLoadMoreComment(int funType, String topicId, String userId, int page, int pageSize, int sortType);
    }
}
