// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// the base of adapters for the swipe list (BaseSwipListAdapter), under the minified name the app
// extends.
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class a_2 extends BaseAdapter {
}
