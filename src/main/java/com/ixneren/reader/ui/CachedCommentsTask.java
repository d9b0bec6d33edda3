/*
 * Runnable that hands a fixed copy of cached comments to a FirstPage as one CommentItem when run.
 * Nothing is delivered if the activity is finishing by then. The list is copied in the
 * constructor, so later changes to the caller's list never reach the page.
 */
package com.ixneren.reader.ui;

import android.app.Activity;

import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment list page that hit its cache: a moment later the cached comments show as its first page.
 */
public class CachedCommentsTask implements Runnable {

    public interface FirstPage {
        void resultComments(CommentItem item);
    }

    private final Activity activity;
    private final List<CommentBean> beans;
    private final FirstPage page;

    protected CachedCommentsTask(Activity activity, List<CommentBean> beans, FirstPage page) {
        this.activity = activity;
        // A null beans list throws NullPointerException here, at construction rather than at run
        // time.
        this.beans = new ArrayList<>(beans);
        this.page = page;
    }

    @Override
    public void run() {
        // Checked when the task runs, not when it is built.
        if (activity.isFinishing()) {
            return;
        }
        CommentItem item = new CommentItem();
        item.setData(beans);
        page.resultComments(item);
    }
}
