// Stand-in for the text engine's (FBReader fork) SelectionCursor: the two handles of a text
// selection.
package org.geometerplus.zlibrary.core.view;

public final class SelectionCursor {
    public enum Which {
        Left, Right
    }

    private SelectionCursor() {
    }
}
