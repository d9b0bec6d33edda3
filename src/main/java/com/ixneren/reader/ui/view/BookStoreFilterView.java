/*
 * Builds a white vertical filter bar of three horizontally scrolling rows of tappable text options
 * for sort, third-level category and serial state, and each option carries its integer value as
 * its tag. The current choice of each row lives in sortType, thirdCateId and bookState. refresh
 * repaints every row by comparing each option's tag with those fields. onClick changes only the
 * row that holds the tapped option, then repaints and reports all three values at once to the
 * listener. The category row starts empty and is filled by setTypeFilterButton, which can be
 * called again to replace its options.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mianfeia.book.R;

/**
 * 书库分类的筛选条：排序（最热/最新）、三级分类、连载状态（全部/连载/完结）。
 * 用户点选后回调onFilterChanged(排序, 分类id, 状态)；setChecked只设选中，不回调（调用方先把监听设为null）。
 * setState：1 没有筛选项、4 列表里的筛选头可见 —— 隐藏；2 列表为空、5 列表已滚过筛选头 —— 显示。
 */
public class BookStoreFilterView extends LinearLayout implements View.OnClickListener {

    public interface OnBookStoreCheckedListener {
        void onFilterChanged(int sortType, int thirdCateId, int state);
    }

    /**
     * Declares nothing of its own, so a FilterChangeListener can be passed wherever an
     * OnBookStoreCheckedListener is expected.
     */
    public interface FilterChangeListener extends OnBookStoreCheckedListener {
    }

    public static final int SORT_HOT = 1;
    public static final int SORT_NEWEST = 2;
    public static final int STATE_ALL = 0;
    public static final int STATE_SERIAL = 1;
    public static final int STATE_FINISHED = 2;

    private final LinearLayout sortRow;
    private final LinearLayout typeRow;
    private final LinearLayout stateRow;
    private OnBookStoreCheckedListener listener;
    /**
     * The defaults are hot sort, category id 0 and all states; id 0 only lights a category option
     * whose key is 0.
     */
    private int sortType = SORT_HOT;
    private int thirdCateId = 0;
    private int bookState = STATE_ALL;
    private String channelType;

    public BookStoreFilterView(Context context) {
        this(context, null);
    }

    public BookStoreFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // Rows are appended in call order, so sort sits on top, categories in the middle and state
        // at the bottom.
        sortRow = row(context);
        typeRow = row(context);
        stateRow = row(context);
        addOption(sortRow, SORT_HOT, context.getString(R.string.book_store_hot));
        addOption(sortRow, SORT_NEWEST, context.getString(R.string.book_store_newest));
        addOption(stateRow, STATE_ALL, context.getString(R.string.book_store_all));
        addOption(stateRow, STATE_SERIAL, context.getString(R.string.book_store_serial));
        addOption(stateRow, STATE_FINISHED, context.getString(R.string.book_store_finished));
        // Paints the defaults; the category row has no options yet, so only "hot" and "all" show
        // as checked.
        refresh();
    }

    /**
     * Wraps a horizontal LinearLayout in a HorizontalScrollView with its bar hidden and appends
     * the scroll view here. It returns the inner row because options are added to it and onClick
     * compares a tapped view's parent against it.
     */
    private LinearLayout row(Context context) {
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        scroll.addView(row);
        addView(scroll);
        return row;
    }

    private void addOption(LinearLayout row, int value, CharSequence text) {
        TextView option = new TextView(getContext());
        option.setText(text);
        // The tag is an Integer that mark and onClick cast back, so every child of a row must come
        // from addOption.
        option.setTag(value);
        option.setGravity(Gravity.CENTER);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The padding is 8 dp vertically and 16 dp horizontally, for example 24 px and 48 px at
        // density 3.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        option.setPadding(pad * 2, pad, pad * 2, pad);
        option.setOnClickListener(this);
        row.addView(option);
    }

    public void setOnBookStoreCheckedListener(OnBookStoreCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * 三级分类，key为分类id（0为全部）
     */
    public void setTypeFilterButton(SparseArray<String> types) {
        // Old options are dropped first, so repeated calls replace rather than append, and null
        // leaves the row empty.
        typeRow.removeAllViews();
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                addOption(typeRow, types.keyAt(i), types.valueAt(i));
            }
        }
        // The kept thirdCateId lights its option again if the new set still has that key.
        refresh();
    }

    /**
     * Stores all three values without checking them; a value that no option carries leaves that
     * row with nothing lit.
     */
    public void setChecked(int sortType, int thirdCateId, int bookState) {
        this.sortType = sortType;
        this.thirdCateId = thirdCateId;
        this.bookState = bookState;
        refresh();
    }

    /**
     * 频道（男生/女生）
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setState(int state) {
        setVisibility(state == 2 || state == 5 ? VISIBLE : GONE);
    }

    private void refresh() {
        mark(sortRow, sortType);
        mark(typeRow, thirdCateId);
        mark(stateRow, bookState);
    }

    /**
     * Selects and colours orange every option whose tag equals value and greys the rest, so
     * duplicate keys would light several options.
     */
    private static void mark(LinearLayout row, int value) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView option = (TextView) row.getChildAt(i);
            boolean checked = (Integer) option.getTag() == value;
            option.setSelected(checked);
            option.setTextColor(checked ? 0xFFFF6A3C : 0xFF666666);
        }
    }

    @Override
    public void onClick(View v) {
        int value = (Integer) v.getTag();
        // Tapping the option that is already chosen falls through to return, so there is no
        // repaint and no duplicate callback.
        if (v.getParent() == sortRow && sortType != value) {
            sortType = value;
        } else if (v.getParent() == typeRow && thirdCateId != value) {
            thirdCateId = value;
        } else if (v.getParent() == stateRow && bookState != value) {
            bookState = value;
        } else {
            return;
        }
        refresh();
        // The listener always gets the full combination; for example, tapping "newest" while
        // category 12 and serial are chosen reports (2, 12, 1).
        if (listener != null) {
            listener.onFilterChanged(sortType, thirdCateId, bookState);
        }
    }
}
