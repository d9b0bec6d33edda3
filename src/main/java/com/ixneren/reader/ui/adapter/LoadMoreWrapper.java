/*
 * Adapter wrapper that shows another adapter's rows and adds one footer row after them. The
 * footer's look comes from loadState, which setLoadState changes and then follows with a full
 * redraw. The footer row always exists and is only hidden once loading is complete. Row types,
 * holder creation and binding for every other position go to the inner adapter.
 */
package com.ixneren.reader.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mianfeia.book.R;

/**
 * Wraps a list adapter with a footer row that shows the paging state: loading, done (hidden) or
 * at the end.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * Integer.MAX_VALUE keeps the footer's view type apart from the inner adapter's types, which
     * pass through unchanged.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final RecyclerView.Adapter inner;
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int state) {
        loadState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always one more than the inner count; with 10 inner rows, the count is 11 and position
        // 10 is the footer.
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_more_layout, parent, false);
            return new FooterHolder(view);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder class, so the inner adapter binds every other
        // holder at the same position.
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            // LOADING shows the spinner with the loading text, LOADING_END shows the no-more text
            // without a spinner, and LOADING_COMPLETE hides the whole row.
            footer.itemView.setVisibility(loadState == LOADING_COMPLETE ? View.GONE : View.VISIBLE);
            footer.progress.setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
            footer.text.setText(loadState == LOADING_END ? R.string.txt_no_more : R.string.txt_loading);
        } else {
            inner.onBindViewHolder(holder, position);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;
        final TextView text;

        FooterHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.item_load_more_pg);
            text = (TextView) itemView.findViewById(R.id.item_load_more_view);
        }
    }
}
