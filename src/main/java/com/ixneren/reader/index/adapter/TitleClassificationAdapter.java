/*
 * Shows a list of title strings as code-built TextViews and keeps one selected position, which
 * survives replaceAll while it is still in range. Selection can be set by index or by title;
 * setSelected(String) maps an unknown title to position 0 through getSelectedPosition. A tap only
 * reports the tapped title to the listener, so the highlight moves only when setSelected is then
 * called.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.readerapi.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of top titles (channels such as 男生/女生) of the store and rankings pages; the
 * selected one is bold and coloured.
 */
public class TitleClassificationAdapter extends RecyclerView.Adapter<TitleClassificationAdapter.TitleHolder> {

    public interface OnTitleSelectListener {
        void onTitleSelected(String title);
    }

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    /**
     * Defaults to 0, so the first title is selected until something else is chosen.
     */
    private int selectedPosition;
    private OnTitleSelectListener listener;

    public TitleClassificationAdapter(Context context) {
        this.context = context;
    }

    public void setOnTitleSelectListener(OnTitleSelectListener listener) {
        this.listener = listener;
    }

    public void replaceAll(List<String> items) {
        titles.clear();
        if (items != null) {
            titles.addAll(items);
        }
        // Example: three titles with position 2 selected, then a two-title list arrives; 2 >= 2,
        // so the first title becomes selected. A lower position is kept even if it now names a
        // different title.
        if (selectedPosition >= titles.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    /** Same as replaceAll. */
    public void setData(List<String> items) {
        replaceAll(items);
    }

    public String getItem(int position) {
        return position >= 0 && position < titles.size() ? titles.get(position) : null;
    }

    /** The position of that title, 0 when it is not listed. */
    public int getSelectedPosition(String title) {
        // Uses equals, so the first match wins when titles repeat. Null or an absent title gives
        // 0, which selects the first title.
        int index = titles.indexOf(title);
        return index < 0 ? 0 : index;
    }

    public String getSelectedTitle() {
        // Null when the list is empty or the stored position is out of range.
        return getItem(selectedPosition);
    }

    public void setSelected(String title) {
        setSelected(getSelectedPosition(title));
    }

    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 12 dp side padding and 6 dp top and bottom. Text size is set per bind, not here, because
        // it depends on selection.
        int pad = ScreenUtils.dpToPx(12);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TitleHolder(view);
    }

    @Override
    public void onBindViewHolder(final TitleHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        final String title = titles.get(position);
        boolean selected = position == selectedPosition;
        view.setText(title);
        view.setSelected(selected);
        // Selected titles are 18 sp, bold through the paint's fake bold, and use their own colour;
        // others are 15 sp and regular. Every attribute is set in both cases, so recycled views do
        // not keep the old look.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 15);
        view.setTextColor(selected ? 0xff333333 : 0xff999999);
        view.getPaint().setFakeBoldText(selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is captured at bind time; empty or null titles are never reported.
                if (listener != null && !TextUtils.isEmpty(title)) {
                    listener.onTitleSelected(title);
                }
            }
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(View itemView) {
            super(itemView);
        }
    }
}
