/*
 * Adapts a List<T> into a comment-list segment with one row per element. getCount is the list
 * size, and onBind hands the element at that position to the subclass's convert, with the layout
 * id as the view type.
 */
package com.ixneren.reader.ui.comment.delegate.items;

import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表段: 每条数据一行. setData 保留传入的 List 本身, 页面改了它再 notifyDataSetChanged 即可
 */
public abstract class CommonItem<T> extends BaseCommentItem {

    private List<T> data = new ArrayList<>();

    public CommonItem(int layoutId) {
        super(layoutId);
    }

    /**
     * A null argument becomes a fresh empty list, so getCount and onBind never see null.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void onBind(CommentViewHolder holder, int position) {
        // position indexes straight into the list, so it must lie between 0 and size-1.
        convert(holder, position, getLayoutId(), data.get(position));
    }

    protected abstract void convert(CommentViewHolder holder, int position, int viewType, T data);
}
