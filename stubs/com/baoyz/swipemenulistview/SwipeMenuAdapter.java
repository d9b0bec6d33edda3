// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// wraps the app's adapter: each row view is put into a SwipeMenuLayout with the row's menu.
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter adapter;
    private final SwipeMenuListView listView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
        } else {
            layout = listView.newRowLayout();
            layout.setContentView(adapter.getView(position, null, parent));
        }
        layout.position = position;
        // A recycled row bound again at the open position is shown open again; the library instead
        // closes the menu of every recycled row it rebinds.
        if (listView.isOpenLayout(layout, position)) {
            layout.setOffset(layout.getMenuWidth());
        } else {
            layout.setOffset(0);
        }
        return layout;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
