/*
 * Bottom-anchored popup that lists a chapter's comments page by page and has a button to write a
 * new one. The constructor builds the view and registers the popup as a listener on the shared
 * CommentManager. showAtLocation asks for the first page, and the list view calls canLoadMore and
 * onLoadMore when it is scrolled to its end, with the last comment id as the cursor. Loaded pages
 * come back through onCommentsLoaded, filtered to this book and chapter. onDismiss unregisters the
 * listener and drops the adapter and context, after which late callbacks do nothing.
 */
package com.ixneren.readerapi.comment.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixneren.reader.ui.ReaderSettings;
import com.ixneren.reader.ui.util.LogService;
import com.ixneren.readerapi.comment.CommentManager;
import com.ixneren.readerapi.comment.PostChapterCommentActivity;
import com.ixneren.readerapi.comment.bean.ChapterCommentItem;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

import java.util.List;

/**
 * 章节评论弹出框
 */
public class ChapterCommentPopup extends PopupWindow implements PopupWindow.OnDismissListener,
        CommentManager.CommentListener, LoadMoreListView.OnLoadMoreListener {

    protected Context context;

    /*视图*/
    private LoadMoreListView listView;

    /*Adapter*/
    private ChapterCommentAdapter adapter;

    private String bookId;
    private String chapterId;
    private int commentType;

    public ChapterCommentPopup(Context context, String bookId, String chapterId, int commentType) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.bottom_popwin_ani_style);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        // 弹出框宽为屏幕宽的90%，高为屏幕高的40%
        final Pair<Integer, Integer> screenSize = ScreenUtils.getScreenSize();
        // For example, a 1080 by 1920 screen gives a 972 by 768 popup: the width is rounded and
        // the height truncated.
        setWidth(Math.round(screenSize.first * 0.9f));
        setHeight((int) (screenSize.second * 0.4));
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.commentType = commentType;
        // The root fills the popup's height while the panel inside wraps its content at the
        // bottom, so a short list leaves transparent space above the panel.
        FrameLayout contentRoot = new FrameLayout(this.context);
        contentRoot.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));
        View popupView;
        if (ReaderSettings.isNightMode()) {
            popupView = LayoutInflater.from(context).
                    inflate(R.layout.panel_chapter_comment_list_night_layout, null);
        } else {
            popupView = LayoutInflater.from(context).
                    inflate(R.layout.panel_chapter_comment_list_layout, null);
        }
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fp.gravity = Gravity.BOTTOM;
        contentRoot.addView(popupView, fp);

        setContentView(contentRoot);
        final TextView commentTv = (TextView) popupView.findViewById(R.id.to_write_comment_view);
        // Opens the post screen for this book and chapter and applies the transition right after
        // startActivity, as overridePendingTransition requires. It then dismisses, which runs
        // onDismiss and unregisters the popup.
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogService.getInstance().logEvent("2019", "1-5");
                context.startActivity(PostChapterCommentActivity.createIntent(context, bookId, chapterId, ChapterCommentPopup.this.commentType));
                if (ChapterCommentPopup.this.context instanceof Activity) {
                    ((Activity) ChapterCommentPopup.this.context).overridePendingTransition(R.anim.anim_myself, R.anim.anim_myself);//自定义过渡效果
                }
                dismiss();
            }
        });

        setOnDismissListener(this);

        // Registered here and removed in onDismiss; between the two, CommentManager's results
        // arrive in the callback methods below.
        CommentManager.startWorker().addCommentListener(this);

        listView = (LoadMoreListView) popupView.findViewById(R.id.chapter_comment_list_view);
        listView.setListener(this);
        adapter = new ChapterCommentAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * 显示弹出框并加载第一页评论
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // A null cursor asks for the first page.
        CommentManager.startWorker().loadMoreComments(bookId, chapterId, null);
    }

    @Override
    public void onDismiss() {
        // Setting the adapter to null turns later onCommentsLoaded, canLoadMore and onLoadMore
        // calls into no-ops, since each checks it first.
        CommentManager.startWorker().removeCommentListener(this);
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        this.context = null;
    }

    @Override
    public void onPostResult(boolean success, String bookId, String chapterId, String message) {

    }

    @Override
    public void onCommentsLoaded(boolean append, String bookId, String chapterId, List<ChapterCommentItem> comments) {
        // Both ids must be non-empty and equal to this popup's, so results for another book or
        // chapter are dropped.
        if (adapter != null && !TextUtils.isEmpty(this.bookId) && this.bookId.equals(bookId)
                && !TextUtils.isEmpty(this.chapterId) && this.chapterId.equals(chapterId)) {
            // CommentManager flags the first page (the cached copy and then the server's) with
            // true, so it replaces the list; later pages come with false and are appended.
            if (append) {
                adapter.setData(comments);
            } else {
                adapter.appendData(comments);
            }
            // Removes the list's loading footer and clears its loading flag, so the next scroll to
            // the end can request another page.
            listView.onLoadComplete();
        }
    }

    @Override
    public void onCommentCountChanged(String bookId, String chapterId, int count) {

    }

    @Override
    public boolean canLoadMore() {
        // Assumes pages of 10. A count that is a multiple of 10 may have more to load, for example
        // 20 gives true and 23 gives false. An empty list gives false: onLoadMore has no cursor
        // then, and the list's loading footer would never be removed.
        return adapter != null && adapter.getCount() > 0 && adapter.getCount() % 10 == 0;
    }

    @Override
    public void onLoadMore() {
        // The last loaded comment's id is the cursor for the next page. An empty list sends no
        // request.
        if (adapter != null && adapter.getCount() > 0) {
            ChapterCommentItem lastItem = adapter.getItem(adapter.getCount() - 1);
            CommentManager.startWorker().loadMoreComments(bookId, chapterId, lastItem.getCommentId());
        }
    }
}
