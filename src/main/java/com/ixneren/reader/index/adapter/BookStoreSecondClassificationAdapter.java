/*
 * Shows a row of category labels, one code-built TextView per CateListTwoBean, and keeps a single
 * selected index. Only replaceAll, which resets it to 0, and selectIndex change that index. A tap
 * does not move the highlight by itself: it reports the tapped adapter position to the listener,
 * and the highlight moves only when selectIndex is then called. Every change redraws the whole
 * list with notifyDataSetChanged.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.readerapi.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's second row: the selected channel's categories; the selected one is highlighted.
 */
public class BookStoreSecondClassificationAdapter extends RecyclerView.Adapter<BookStoreSecondClassificationAdapter.Holder> {

    public interface OnSecondClassificationSelectListener {
        void onSelected(int position);
    }

    private final Context context;
    private final List<BookStoreListBean.CateListTwoBean> items = new ArrayList<>();
    /**
     * Position of the highlighted item. It is 0 after every replaceAll, so the first category of a
     * new list starts selected; with an empty list no row exists to show it.
     */
    private int selectedIndex;
    private OnSecondClassificationSelectListener listener;

    public BookStoreSecondClassificationAdapter(Context context) {
        this.context = context;
    }

    public void setOnSecondClassificationSelectListener(OnSecondClassificationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter; null just clears all items.
     */
    public void replaceAll(List<BookStoreListBean.CateListTwoBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1, e.g. -1 or 5 on a five-item
     * list.
     */
    public BookStoreListBean.CateListTwoBean getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void selectIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Padding is 10 dp left and right and half that, 5 dp, top and bottom; the width wraps the
        // text and the height fills the row.
        int pad = ScreenUtils.dpToPx(10);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(items.get(position).getName());
        // Only the position equal to selectedIndex gets the selected state and the selected
        // colour. Both branches set state and colour, so a recycled view never keeps the previous
        // item's look.
        boolean selected = position == selectedIndex;
        view.setSelected(selected);
        view.setTextColor(selected ? 0xffff6a3d : 0xff666666);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at click time, not taken from the bound
                    // position, so it stays right after items move. It can be
                    // RecyclerView.NO_POSITION while the item is being removed.
                    listener.onSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
