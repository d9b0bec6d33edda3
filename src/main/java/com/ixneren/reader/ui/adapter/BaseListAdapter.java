/*
 * Base ListView adapter that owns its item list: callers replace or append items, and counts,
 * items and ids are all served from that list.
 */
package com.ixneren.reader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类: 持有数据列表, 子类只写 getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected LayoutInflater layoutInflater;
    /**
     * Callers' lists are copied into this one, so later changes to a passed list do not reach the
     * adapter.
     */
    protected final List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutInflater = inflater;
    }

    /** 换成新的数据 */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 追加到末尾 */
    public void appendData(List<T> list) {
        // Null or empty input returns without a redraw.
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list; changes made through it show only after a notifyDataSetChanged.
     */
    public List<T> getData() {
        return data;
    }

    /** 清空数据并放开 Context */
    public void release() {
        // This does not trigger a redraw.
        data.clear();
        context = null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
