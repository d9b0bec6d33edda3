/*
 * Pairs the reply page's view with its presenter. requestDetailsComment and
 * requestLoadMoreDetailsComment fetch a page of replies, which come back through resultComments
 * and resultLoadMoreComments; writeComment posts a reply whose outcome arrives in replyComment.
 */
package app.mvp.comment.detail.contract;

import com.cysanor.freebook.mvpbase.base.MvpView;
import com.ixneren.dbservice.entity.comment.CommentItem;

/**
 * 一条评论的回复页
 */
public interface CommentDetailsContract {

    interface CommentDetailsView extends MvpView {
        void resultComments(CommentItem commentItem);

        void resultLoadMoreComments(CommentItem commentItem);

        /**
         * 发表回复的结果. success 时 commentId 为新回复的 id; 其后依次为 提示, 发表人昵称, 发表时间, 回复内容,
         * 发表人 id, 发表人头像
         */
        void replyComment(boolean success, long commentId, String message, String userName, String createTime,
                          String content, String userId, String avatar);
    }

    interface Presenter {
        /**
         * page and pageSize choose the page of replies; sortType chooses their order.
         */
        void requestDetailsComment(int funType, String replyId, String userId, int page, int pageSize, int sortType);

        void requestLoadMoreDetailsComment(int funType, String replyId, String userId, int page, int pageSize, int sortType);

        void writeComment(String userId, String targetId, String content, String replyToId, String score);
    }
}
