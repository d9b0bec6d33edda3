// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), not served by any registry:
// one row of the list: the adapter's row over its menu. Sliding the row left by the offset reveals
// the menu on the right; taps on a menu item go to the list.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class SwipeMenuLayout extends FrameLayout {

    interface ItemClickListener {
        void onItemClick(SwipeMenuLayout layout, int index);
    }

    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private int menuWidth;
    private int offset;
    int position;

    SwipeMenuLayout(Context context, SwipeMenu menu, final ItemClickListener listener) {
        super(context);
        this.menu = menu;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<d> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            d item = items.get(i);
            // Each item is drawn as a title-only TextView; the library also lays out an item's
            // icon.
            TextView itemView = new TextView(context);
            itemView.setText(item.title);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            itemView.setTextColor(item.titleColor);
            itemView.setGravity(Gravity.CENTER);
            if (item.background != null) {
                itemView.setBackground(item.background);
            }
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    SwipeMenu getMenu() {
        return menu;
    }

    /** Puts the adapter's row view on top of the menu (replacing an earlier one). */
    void setContentView(View view) {
        if (contentView == view) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
        setOffset(0);
    }

    View getContentView() {
        return contentView;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset > 0;
    }

    /** Slides the row left by offset pixels, between 0 (closed) and the menu's width (open). */
    void setOffset(int newOffset) {
        // The offset jumps straight to the new value with no Scroller animation, unlike the
        // library, which scrolls a row open and shut smoothly.
        offset = Math.max(0, Math.min(menuWidth, newOffset));
        if (contentView != null) {
            contentView.setTranslationX(-offset);
        }
        menuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }
}
