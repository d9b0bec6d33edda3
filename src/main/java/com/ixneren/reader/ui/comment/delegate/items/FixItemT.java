/*
 * Holds one data object for a fixed segment. Every row it binds passes that same object to the
 * subclass's convert, with the layout id as the view type.
 */
package com.ixneren.reader.ui.comment.delegate.items;

import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;

/**
 * 固定行(头部, 切换栏, 空数据行): 一份数据, 占 getCount() 行(0 即隐藏)
 */
public abstract class FixItemT<T> extends BaseCommentItem {

    private T data;

    public FixItemT(int layoutId) {
        super(layoutId);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public void onBind(CommentViewHolder holder, int position) {
        // data is null until setData is called, and convert then receives null.
        convert(holder, position, getLayoutId(), data);
    }

    protected abstract void convert(CommentViewHolder holder, int position, int viewType, T data);
}
