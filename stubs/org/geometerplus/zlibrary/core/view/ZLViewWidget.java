// Stand-in for the text engine's (FBReader fork) ZLViewWidget: the widget showing the application's
// text view, asked to repaint after the text changed.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
    void repaint();
}
