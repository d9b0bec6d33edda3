// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// the menu of one row: the items the creator added.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context context;
    private final List<d> items = new ArrayList<>();

    SwipeMenu(Context context) {
        this.context = context;
    }

    /** Adds an item at the end of the menu. */
    public void a(d item) {
        items.add(item);
    }

    Context getContext() {
        return context;
    }

    List<d> getItems() {
        return items;
    }
}
