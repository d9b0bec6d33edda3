/*
 * Hands cached topic comments to CachedCommentsTask with the activity's resultComments as
 * receiver, so they are shown like a loaded page.
 */
package com.ixneren.topic;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.reader.ui.CachedCommentsTask;

import java.util.List;

/**
 * 话题评论命中缓存时, 稍后把缓存的评论当作第一页显示
 */
class LoadCachedCommentsTask extends CachedCommentsTask {

    LoadCachedCommentsTask(TopListActivity activity, List<CommentBean> beans) {
        super(activity, beans, activity::resultComments);
    }
}
