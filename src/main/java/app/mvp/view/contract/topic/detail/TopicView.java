/*
 * Callbacks the topic detail screen gets from its presenter: topic details, comment count, the
 * first and further pages of comments, a topic error and a no-network case.
 */
package app.mvp.view.contract.topic.detail;

import com.cysanor.freebook.mvpbase.base.MvpView;
import com.ixneren.dbservice.entity.comment.CommentItem;
import com.ixneren.reader.index.topic.TopicDetailsBean;

/**
 * 话题详情页
 */
public interface TopicView extends MvpView {

    void restulTopicDetails(TopicDetailsBean topicDetailsBean);

    void resultCommentCount(int count);

    void resultComments(CommentItem commentItem);

    void resultLoadMore(CommentItem commentItem);

    /** 话题取不到(不存在或出错) */
    void errorTopic(String message);

    void noNetBack();
}
