/*
 * Base for one section of a RecyclerDelegateAdapter list: it names the row layout, the number of
 * rows the section takes and a load-error flag, and keeps the adapter and context given at
 * registration. Row creation inflates the layout and runs whichever creation hooks a subclass
 * returns. Binding runs three empty bind hooks in a fixed order. Refreshing always redraws the
 * whole adapter, not just this section.
 */
package com.ixneren.reader.ui.comment.delegate.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixneren.reader.ui.comment.delegate.RecyclerDelegateAdapter;
import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;

/**
 * 列表中的一段(一种布局): 占 getCount() 行. 由 RecyclerDelegateAdapter.registerItem 注册, 之后 context 可用.
 * 子类在 onBindView(各页写作 onBindViewHolder / onBindHolder)里绑定, 可由 createHolder
 * (createItemViewHolder / createViewHolder / createFooterStatus)给出建行时的处理
 */
public abstract class BaseCommentItem {

    /**
     * 建行后的处理(如尾部行的初始文字)
     */
    public interface ItemViewHolder {
        void onViewHolderCreated(CommentViewHolder holder);
    }

    /**
     * Both subtypes only add a name; onCreateViewHolder treats them like any other ItemViewHolder.
     */
    public interface ViewHolderFactory extends ItemViewHolder {
    }

    public interface FooterStatus extends ItemViewHolder {
    }

    protected Context context;
    private final int layoutId;
    /**
     * Starts at 1, so a registered section shows one row until setCount changes it; setCount
     * itself does not redraw.
     */
    private int count = 1;
    private boolean loadError;
    private RecyclerDelegateAdapter adapter;

    public BaseCommentItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public void attach(RecyclerDelegateAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RecyclerDelegateAdapter getAdapter() {
        return adapter;
    }

    /**
     * 刷新整个列表
     */
    public void notifyDataSetChanged() {
        // Before attach there is no adapter, and the call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public boolean isLoadError() {
        return loadError;
    }

    /**
     * Sets the flag without redrawing, unlike showError.
     */
    public void setLoadError(boolean loadError) {
        this.loadError = loadError;
    }

    /**
     * 标为加载失败(尾部行据此可点重试)并刷新
     */
    public void showError() {
        loadError = true;
        refresh();
    }

    public void showErrorState() {
        showError();
    }

    public void showLoadError() {
        showError();
    }

    public CommentViewHolder onCreateViewHolder(ViewGroup parent) {
        CommentViewHolder holder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // The hooks run in this fixed order, each at most once per created row, and null ones are
        // skipped.
        ItemViewHolder[] hooks = {createHolder(), createItemViewHolder(), createViewHolder(), createFooterStatus()};
        for (ItemViewHolder hook : hooks) {
            if (hook != null) {
                hook.onViewHolderCreated(holder);
            }
        }
        return holder;
    }

    /**
     * @param position 本段内的行号
     */
    public void onBind(CommentViewHolder holder, int position) {
        // The three hooks run in this order and receive only the holder; the section-local
        // position is not passed on.
        onBindView(holder);
        onBindViewHolder(holder);
        onBindHolder(holder);
    }

    protected void onBindView(CommentViewHolder holder) {
    }

    protected void onBindViewHolder(CommentViewHolder holder) {
    }

    protected void onBindHolder(CommentViewHolder holder) {
    }

    public ItemViewHolder createHolder() {
        return null;
    }

    public ItemViewHolder createItemViewHolder() {
        return null;
    }

    public ViewHolderFactory createViewHolder() {
        return null;
    }

    public FooterStatus createFooterStatus() {
        return null;
    }
}
