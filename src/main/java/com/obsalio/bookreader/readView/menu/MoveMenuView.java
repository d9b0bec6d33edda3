/*
 * A four-item menu for navigation: go to the beginning, add or remove a bookmark, previous chapter
 * and next chapter. A click does not act at once: onClick stores the clicked view id on
 * itemActions and hands that listener to the MenuOpenListener, so clicks do nothing until
 * setMeunOpenLinsener has been called. What the bookmark item does depends on the bookmarked flag,
 * which only refreshBookmarkItem sets from NavigationActions. setStyle re-themes the background,
 * the three separator lines and each item's icon and text colour.
 */
package com.obsalio.bookreader.readView.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalio.bookreader.core.SessionManager;
import com.obsalio.bookreader.listener.MenuItemListener;
import com.obsalio.bookreader.manager.action.NavigationActions;
import com.obsalio.bookreader.manager.style.ThemeStyles;
import com.obsalio.bookreaderlibrary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MoveMenuView extends LinearLayout implements View.OnClickListener {

    private TextView itemOne, itemTwo, itemThree, itemFour;

    private View lineOne, lineTwo, lineThree;

    private MenuView.MenuOpenListener menuOpenListener;
    /**
     * Starts false, so until refreshBookmarkItem runs, the bookmark item adds a bookmark.
     */
    private boolean bookmarked = false;

    /**
     * The id is compared with the four item ids from the layout; any other id runs nothing.
     */
    private MenuItemListener itemActions = new MenuItemListener() {
        @Override
        public void onItemClick(int id) {
            if (id == R.id.move_menu_item_one) {//起始页
                NavigationActions.getInstance().goToBeginning();
            } else if (id == R.id.move_menu_item_two) {//标签
                // Uses the flag cached by the last refreshBookmarkItem call instead of asking
                // NavigationActions again, so the action matches the label shown to the user.
                if (bookmarked) {
                    NavigationActions.getInstance().removeBookmark();
                } else {
                    NavigationActions.getInstance().addBookmark();
                }
            } else if (id == R.id.move_menu_item_three) {//上一章
                NavigationActions.getInstance().goToPreviousChapter();
            } else if (id == R.id.move_menu_item_four) {//下一章
                NavigationActions.getInstance().goToNextChapter();
            }
        }
    };


    public MoveMenuView(Context context) {
        super(context);
        init(context);
    }

    public MoveMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoveMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The default background stays until setStyle replaces it with the themed one.
        setBackgroundResource(R.drawable.bg_book_mark_list);
        LayoutInflater.from(context).inflate(R.layout.move_menu_layout, this, true);
        itemOne = (TextView) findViewById(R.id.move_menu_item_one);
        itemTwo = (TextView) findViewById(R.id.move_menu_item_two);
        itemThree = (TextView) findViewById(R.id.move_menu_item_three);
        itemFour = (TextView) findViewById(R.id.move_menu_item_four);

        lineOne = findViewById(R.id.move_line_one);
        lineTwo = findViewById(R.id.move_line_two);
        lineThree = findViewById(R.id.move_line_three);

        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
        itemThree.setOnClickListener(this);
        itemFour.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (menuOpenListener != null) {
            // The id is stored on the shared listener before it is handed on, so a later click
            // overwrites the id from an earlier one.
            itemActions.setClickedId(view.getId());
            menuOpenListener.onOpen(itemActions);
        }
        // Each click is reported to the analytics helper, even when no MenuOpenListener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setMeunOpenLinsener(MenuView.MenuOpenListener menuOpenLinsener) {
        this.menuOpenListener = menuOpenLinsener;
    }

    public void setStyle(String styleName) {
        setBackgroundResource(ThemeStyles.getMenuBackground(styleName));
        setLineStyle(lineOne, styleName);
        setLineStyle(lineTwo, styleName);
        setLineStyle(lineThree, styleName);

        // Each item gets its own icon, but all four items share the menu text colour.
        setItemStyle(itemOne, ThemeStyles.getItemOneIcon(styleName), ThemeStyles.getMenuTextColor(styleName));
        setItemStyle(itemTwo, ThemeStyles.getItemTwoIcon(styleName), ThemeStyles.getMenuTextColor(styleName));
        setItemStyle(itemThree, ThemeStyles.getItemThreeIcon(styleName), ThemeStyles.getMenuTextColor(styleName));
        setItemStyle(itemFour, ThemeStyles.getItemFourIcon(styleName), ThemeStyles.getMenuTextColor(styleName));
    }

    private void setLineStyle(View view, String styleName) {
        view.setBackgroundColor(ThemeStyles.getLineColor(styleName));
    }

    /**
     * setTextColor takes an ARGB colour value, so textColorId must hold a resolved colour, not a
     * resource id.
     */
    public void setItemStyle(TextView view, int drawableId, int textColorId) {
        Drawable drawable = getContext().getResources().getDrawable(drawableId);
        // The bounds are set to the drawable's natural size, so it is drawn at that size to the
        // left of the text.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        view.setTextColor(textColorId);
    }

    public void refreshBookmarkItem() {
        // Call this before the menu is shown, so the label, the selected state and the action of
        // item two match the current page.
        bookmarked = NavigationActions.getInstance().isBookmarked();
        if (bookmarked) {
            itemTwo.setText("删除书签");
            itemTwo.setSelected(true);
        } else {
            itemTwo.setText("添加书签");
            itemTwo.setSelected(false);
            // This tracking event is sent on each refresh that finds no bookmark, not when the
            // user taps the item.
            SessionManager.getTracker().track("2004", "4-155");
        }
    }
}
