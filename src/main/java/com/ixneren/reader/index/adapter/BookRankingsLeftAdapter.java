/*
 * Holds the ranking categories for a left-hand list and which one is selected; the rows are plain
 * TextViews built in code. Selection is kept by position: replaceAll resets it to the first row
 * and selectIndex moves it, and each redraws every row. Clicks are only reported to the listener,
 * which decides whether to call selectIndex.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BookRankingsClassificationBean;
import com.ixneren.readerapi.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rankings page's left column: one line a ranking, the selected one highlighted.
 */
public class BookRankingsLeftAdapter extends RecyclerView.Adapter<BookRankingsLeftAdapter.LeftHolder> {

    public interface OnLeftItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> items = new ArrayList<>();
    /**
     * Position of the highlighted row. It is not range-checked, so a value outside the list
     * highlights nothing.
     */
    private int selectedIndex;
    private OnLeftItemClickListener listener;

    public BookRankingsLeftAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnLeftItemClickListener listener) {
        this.listener = listener;
    }

    /** Replaces the rankings; the first one becomes selected. */
    public void replaceAll(List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> beans) {
        items.clear();
        if (beans != null) {
            items.addAll(beans);
        }
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    /** The position of the ranking with that name, 0 when none has it. */
    public int getItemIndex(String name) {
        // A missing name gives 0, the same as the first ranking, so callers cannot tell the two
        // apart. A null name matches a ranking whose name is null.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getName(), name)) {
                return i;
            }
        }
        return 0;
    }

    public BookRankingsClassificationBean.DataBean.ListBean.ItemBean getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void selectIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LeftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 14dp of vertical padding, converted to pixels for the screen.
        int pad = ScreenUtils.dpToPx(14);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LeftHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeftHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).getName());
        boolean selected = position == selectedIndex;
        // The selected state lets state-based drawables follow the highlight along with the colors
        // set here.
        view.setSelected(selected);
        view.setTextColor(selected ? 0xffff6a3d : 0xff666666);
        view.setBackgroundColor(selected ? 0xffffffff : 0xfff5f5f5);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, not captured at bind, so it stays
                    // correct after rows move. It can be RecyclerView.NO_POSITION and is passed on
                    // unchecked.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class LeftHolder extends RecyclerView.ViewHolder {
        LeftHolder(View itemView) {
            super(itemView);
        }
    }
}
