/*
 * Backs a ListView-style list of channel names, building each row as a centered TextView in code.
 * The row whose text equals the selected name is highlighted. setItems and setSelected each redraw
 * the whole list.
 */
package com.ixneren.reader.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixneren.readerapi.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The book stacks' left column: the channels (男生/女生), the selected one highlighted.
 */
public class BookStacksLeftAdapter extends BaseAdapter {

    private Context context;
    private final List<String> items = new ArrayList<>();
    /**
     * Matched by text, so every row equal to it is highlighted. Null highlights nothing unless an
     * item is null.
     */
    private String selected;

    public BookStacksLeftAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelected(String item) {
        selected = item;
        notifyDataSetChanged();
    }

    public void destroy() {
        items.clear();
        context = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; padding, gravity and layout params
        // are reapplied either way.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = ScreenUtils.dpToPx(14);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String item = items.get(position);
        boolean isSelected = TextUtils.equals(item, selected);
        view.setText(item);
        // Both colors are set on every call because a reused row may carry another row's
        // highlight.
        view.setTextColor(isSelected ? 0xffff6a3d : 0xff666666);
        view.setBackgroundColor(isSelected ? 0xffffffff : 0xfff5f5f5);
        return view;
    }
}
