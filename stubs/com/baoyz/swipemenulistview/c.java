// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// the menu creator (SwipeMenuCreator), under the minified name the app implements: a(menu) fills
// the menu of a row.
package com.baoyz.swipemenulistview;

public interface c {
    void a(SwipeMenu menu);
}
