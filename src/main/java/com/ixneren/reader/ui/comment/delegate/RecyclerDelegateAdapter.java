/*
 * Adapter that stacks several BaseCommentItem sections in registration order and may add a single
 * status footer. Each section's index serves as its view type. Creating a row asks that section
 * for a holder, and binding passes it a position counted from the section's own start. Footer
 * changes redraw the whole list, and FOOTER_GONE removes the footer row entirely instead of hiding
 * it.
 */
package com.ixneren.reader.ui.comment.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.reader.ui.comment.delegate.holder.CommentViewHolder;
import com.ixneren.reader.ui.comment.delegate.items.BaseCommentItem;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 由若干段(BaseCommentItem)依注册顺序拼成的列表, 末尾一行加载状态(加载中/没有更多/加载失败/不显示)
 */
public class RecyclerDelegateAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    /**
     * -1 cannot clash with section view types, which are list indexes starting at 0.
     */
    private static final int TYPE_FOOTER = -1;

    public static final int FOOTER_GONE = 0;
    public static final int FOOTER_LOADING = 1;
    public static final int FOOTER_NO_MORE = 2;
    public static final int FOOTER_LOAD_ERROR = 3;

    private final Context context;
    private final List<BaseCommentItem> items = new ArrayList<>();
    private int footerStatus = FOOTER_GONE;

    public RecyclerDelegateAdapter(Context context) {
        this.context = context;
    }

    public RecyclerDelegateAdapter registerItem(BaseCommentItem item) {
        // Attaching first gives the section this adapter and the context before it can be asked
        // for rows.
        item.attach(this, context);
        items.add(item);
        return this;
    }

    public int getFooterStatus() {
        return footerStatus;
    }

    private void setFooterStatus(int status) {
        footerStatus = status;
        notifyDataSetChanged();
    }

    public void setFooterStatusLoading() {
        setFooterStatus(FOOTER_LOADING);
    }

    public void setFooterStatusNoMore() {
        setFooterStatus(FOOTER_NO_MORE);
    }

    public void setFooterStatusLoadError() {
        setFooterStatus(FOOTER_LOAD_ERROR);
    }

    public void setFooterStatusGone() {
        setFooterStatus(FOOTER_GONE);
    }

    @Override
    public int getItemCount() {
        // Negative section counts add nothing; for sections of 3 and 2 rows with a visible footer,
        // the count is 6.
        int count = footerStatus == FOOTER_GONE ? 0 : 1;
        for (BaseCommentItem item : items) {
            count += Math.max(0, item.getCount());
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Walks the sections and subtracts each count: with counts 3 and 2, position 4 becomes row
        // 1 of section 1, and position 5 falls through to the footer.
        for (int i = 0; i < items.size(); i++) {
            int count = Math.max(0, items.get(i).getCount());
            if (position < count) {
                return i;
            }
            position -= count;
        }
        return TYPE_FOOTER;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_footer, parent, false));
        }
        return items.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        for (BaseCommentItem item : items) {
            int count = Math.max(0, item.getCount());
            if (position < count) {
                // The position passed on is local to the section.
                item.onBind(holder, position);
                return;
            }
            position -= count;
        }
        // Reached only for the footer position; FOOTER_GONE removes that row, so the final else
        // covers FOOTER_LOAD_ERROR.
        ProgressBar progress = (ProgressBar) holder.getView(R.id.comment_footer_progress);
        TextView text = holder.getTextView(R.id.comment_footer_text);
        progress.setVisibility(footerStatus == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        if (footerStatus == FOOTER_LOADING) {
            text.setText(R.string.comment_footer_loading);
        } else if (footerStatus == FOOTER_NO_MORE) {
            text.setText(R.string.comment_footer_no_more);
        } else {
            text.setText(R.string.comment_footer_error);
        }
    }
}
