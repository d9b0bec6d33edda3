/*
 * ViewHolder for comment rows that finds each child view by id once and reuses it, with chainable
 * setters that quietly skip ids the row does not contain.
 */
package com.ixneren.reader.ui.comment.delegate.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 评论列表的通用 ViewHolder: 按 id 查找并缓存子 View
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id stores null, so later lookups for it repeat the search each time instead of
        // hitting the cache.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public CommentViewHolder setText(int id, CharSequence text) {
        TextView view = getTextView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public CommentViewHolder setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public CommentViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
