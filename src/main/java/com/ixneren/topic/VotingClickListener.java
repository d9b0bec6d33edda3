/*
 * Records a vote on a two-sided PK topic. After the account check it changes the counts in data
 * and items at once, then redraws the voting bar and the participant line. It then sends the vote
 * and tells the header's mClickVote listener. The request's reply is not read, so the local counts
 * stay as set.
 */
package com.ixneren.topic;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.ixneren.reader.index.topic.TopicDetailsBean;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.topic.view.votinglayout.VotingLayout;
import com.mianfeia.book.R;

import java.util.List;

/**
 * PK 话题投票: 登录后投给所点的一方, 本地加一票并显示结果, 再报给服务器
 */
class VotingClickListener implements VotingLayout.OnVoteClickListener {
    private final TopListActivity.BookCommentHeaderItem header;
    private final CommentViewHolder holder;
    private final TopicDetailsBean.DataBean data;
    private final List<TopicDetailsBean.DataBean.ItemsBean> items;
    private final String topicName;

    VotingClickListener(TopListActivity.BookCommentHeaderItem header, CommentViewHolder holder, TopicDetailsBean.DataBean data,
                        List<TopicDetailsBean.DataBean.ItemsBean> items, String topicName) {
        this.header = header;
        this.holder = holder;
        this.data = data;
        this.items = items;
        this.topicName = topicName;
    }

    @Override
    public void onVoteClick(int index) {
        // The tap is dropped unless the context is a TopListActivity and checkAccount passes.
        if (!(header.getContext() instanceof TopListActivity)
                || !TopicCommentHelper.checkAccount((TopListActivity) header.getContext(), "话题投票")) {
            return;
        }
        TopicDetailsBean.DataBean.ItemsBean item = items.get(index);
        // Counts change before the request is sent. With 10 left, 5 right and 15 in total, a left
        // tap shows 11 and 5 and the line reads 16人已参与.
        item.setVoteNum(item.getVoteNum() + 1);
        data.totalVoteNum++;
        data.setGiveVoteItemId(item.getId());
        VotingLayout votingLayout = holder.getView(R.id.voting_1);
        // Items 0 and 1 feed the left and right counts, so the list needs at least two entries.
        // setSelect(true) makes the bar show results and ignore further taps.
        votingLayout.setLeftCount(items.get(0).getVoteNum()).setRightCount(items.get(1).getVoteNum())
                .setVotedItem(item.getName(), index).setSelect(true);
        holder.setText(R.id.tv_takpart_in, data.totalVoteNum + "人已参与");
        TopListActivity activity = (TopListActivity) header.getContext();
        HttpUtil.<String>post(UrlManager.getCommentUrl() + "/cx/topic/vote")
                .params("topicId", activity.realTopicID)
                .params("itemId", item.getId())
                .params("uid", GlobalApp.getInstance().getUid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
        if (header.mClickVote != null) {
            header.mClickVote.onVote(data.getTopicType(), String.valueOf(data.totalVoteNum), item.getName());
        }
    }
}
