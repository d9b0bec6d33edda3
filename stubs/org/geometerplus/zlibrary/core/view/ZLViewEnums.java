// Stand-in for the text engine's (FBReader fork) ZLViewEnums: which page of a view is meant,
// relative to the one shown (center is the shown page, as current is).
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    enum PageIndex {
        previous, current, next, center
    }
}
