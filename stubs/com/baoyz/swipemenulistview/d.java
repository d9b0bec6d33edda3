// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// one menu item (SwipeMenuItem), under the minified name the app calls: b(Drawable) background,
// b(int) title size in sp, a(String) title, c(int) title color, g(int) width in pixels.
package com.baoyz.swipemenulistview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class d {

    Drawable background;
    int titleSize = 16;
    String title;
    int titleColor = Color.WHITE;
    int width;

    public void b(Drawable background) {
        this.background = background;
    }

    public void b(int titleSizeSp) {
        this.titleSize = titleSizeSp;
    }

    public void a(String title) {
        this.title = title;
    }

    public void c(int titleColor) {
        this.titleColor = titleColor;
    }

    public void g(int width) {
        this.width = width;
    }
}
