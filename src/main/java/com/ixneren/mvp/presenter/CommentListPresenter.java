/*
 * Loads one page of book comments for the presenters built on this class. requestPage sends a GET
 * to the shared list URL, and subclasses choose the key, the name of the page parameter and where
 * showPage sends the result. The reply is parsed through CommentParser, and the page or an error
 * message goes to the attached view. The loading indicator is always hidden before the result is
 * delivered.
 */
package com.ixneren.mvp.presenter;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.cysanor.freebook.mvpbase.base.MvpView;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.readerapi.network.UrlManager;

/**
 * CommentPresenter's, CommentDetailsPresenter's and TopicPresenter's page of comments: the view
 * gets the page (or the next one) or the server's message (null where the request failed).
 */
abstract class CommentListPresenter<V extends MvpView> extends BasePresenter<V> {

    /**
     * Every subclass uses this one list endpoint on the comment host. They differ only in the key,
     * the name of the page parameter and showPage.
     */
    @Override
    protected String getHttpUrl() {
        return UrlManager.getCommentUrl() + "/cx/bookComment/list";
    }

    /** Shows a page the server answered: the first one, or the next one on loadMore. */
    abstract void showPage(boolean loadMore, CommentItem item);

    /** pageParam: the name the page number goes by. */
    final void requestPage(final boolean loadMore, String key, String userId, String pageParam, int page, int pageSize, int sortType) {
        // The subclass's getHttpTag tags the request so it can be cancelled with that screen's
        // other requests. The page number goes under pageParam, so CommentPresenter sends page=2
        // where TopicPresenter sends pageNo=2.
        HttpUtil.<String>get(getHttpUrl())
                .tag(getHttpTag())
                .params("key", key)
                .params("uid", userId)
                .params(pageParam, page)
                .params("pageSize", pageSize)
                .params("sort", sortType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The view may have gone while the request ran, and returning here keeps
                        // mRootView from being used after that.
                        if (!isViewAttached()) {
                            return;
                        }
                        mRootView.hideLoading();
                        CommentItem item = CommentParser.parseItem(response.body());
                        // parseItem returns null only when the body is not a JSON object or its
                        // code is missing or not 0. The message then comes from msg, and it is
                        // null as well when the reply has none.
                        if (item == null) {
                            mRootView.errorData(CommentParser.message(CommentParser.root(response.body())));
                        } else {
                            showPage(loadMore, item);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure always reports null as the message.
                        if (isViewAttached()) {
                            mRootView.hideLoading();
                            mRootView.errorData(null);
                        }
                    }
                });
    }
}
