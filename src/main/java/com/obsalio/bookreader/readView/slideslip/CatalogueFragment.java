/*
 * Wraps a ListView and a ChapterTitleAdapter that both use the same items list. setItems replaces
 * the contents of that list in place and restyles the adapter. When a position is given, the list
 * scrolls to it after the next layout. Item clicks are handled by CatalogueChapterClickListener.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.content.Context;
import android.widget.ListView;

import com.obsalio.bookreader.readView.slideslip.adapter.ChapterTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑栏的目录页: 卷与章节 (在线书) 或书的目录 (本地书), 点一项跳到该章, 打开时滚到当前章.
 */
public class CatalogueFragment {

    final ListView listView;
    /**
     * The adapter holds this exact list object. Clearing and refilling it, instead of assigning a
     * new list, keeps the adapter in sync.
     */
    private final List<Object> items = new ArrayList<>();
    private final ChapterTitleAdapter adapter;

    public CatalogueFragment(Context context) {
        listView = new ListView(context);
        listView.setDividerHeight(0);
        adapter = new ChapterTitleAdapter(context, items);
        adapter.setOnChapterClickListener(new CatalogueChapterClickListener(this));
        listView.setAdapter(adapter);
    }

    public ListView getView() {
        return listView;
    }

    /**
     * @param selected 当前章在列表中的位置, 没有时为 -1
     */
    public void setItems(List<Object> list, int selected, String style) {
        items.clear();
        items.addAll(list);
        adapter.setStyle(style);
        adapter.notifyDataSetChanged();
        // A position of -1 skips scrolling. Otherwise post defers CatalogueScrollCallback until
        // the ListView has processed the new data.
        if (selected >= 0) {
            final CatalogueScrollCallback callback = new CatalogueScrollCallback(this, selected);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions, such as -1 or the current size, return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setStyle(String style) {
        // Restyles the adapter and redraws its rows without touching the items.
        adapter.setStyle(style);
        adapter.notifyDataSetChanged();
    }
}
