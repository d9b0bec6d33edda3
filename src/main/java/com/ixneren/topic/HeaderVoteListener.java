/*
 * Records a topic detail statistics event after the user votes on the topic header.
 */
package com.ixneren.topic;

import com.ixneren.reader.ui.util.StatisticsManager;

/**
 * 投票后: 记一次话题点击
 */
class HeaderVoteListener implements TopListActivity.VoteClickListener {
    private final TopListActivity activity;

    HeaderVoteListener(TopListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVote(int topicType, String totalNum, String itemName) {
        // topicType 2 is reported as "pk" and any other type as the text label. realTopicID is
        // read from the activity when the vote happens.
        StatisticsManager.getInstance().trackTopicDetailClick("topic_detail_click", activity.realTopicID, topicType == 2 ? "pk" : "文本", "投票");
    }
}
