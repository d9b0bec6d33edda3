/*
 * Builds and drives a bottom tab bar. setBottomItem turns a list of BottomMenuItem descriptions
 * into one equal-width FrameLayout per item, and each slot holds a TextView with a state-driven
 * icon and text colour plus a badge view. Selection lives only in the views' selected state, which
 * the StateListDrawable and ColorStateList built here map to the pressed or normal icon and
 * colour. Taps and programmatic selection both mark a tab selected and report it through
 * OnBottomItemClickListener, and rapid repeated taps on the bookshelf tab open AppInfoActivity.
 * The BottomMenu enum supplies the item lists, choosing one of two icon and colour sets by a
 * festival code, and setBottomItem must run before the other methods because they read the item
 * list and assume child i shows items[i].
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.AppInfoActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.BadgeView;
import com.ixneren.readerapi.utils.DisplayUtil;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are rebuilt wholesale by setBottomItem; besides its views, this class keeps only the
 * item list, the listener, the remembered tab and the bookshelf tap counters.
 */
public class BottomMenuView extends LinearLayout {
    /**
     * The list passed to setBottomItem, null until then; index i names the item shown by child i,
     * which setShowMsg, setCheckIndex and the click handler all rely on.
     */
    private List<BottomMenuItem> items;
    private OnBottomItemClickListener listener;

    /**
     * Last tab given to setCheckIndex(FragmentTabIndex), replayed by refreshCheckIndex; taps and
     * setCheckIndex(int) do not update it.
     */
    private FragmentTabIndex currentTab;

    public BottomMenuView(Context context) {
        this(context, null);
    }

    public BottomMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are not clipped when drawn, which the welfare slot's negative top margin in
        // setBottomItem relies on to show the part lifted above the bar.
        setClipChildren(false);
    }

    public void setBottomItemOnClickListener(OnBottomItemClickListener l) {
        this.listener = l;
    }

    /**
     * Removes every existing child first, so a second call rebuilds the bar from scratch: no slot
     * is selected afterwards and the badge must be set again.
     */
    public void setBottomItem(final List<BottomMenuItem> items) {
        this.items = items;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            BottomMenuItem item = items.get(i);
            FrameLayout parentItem = new FrameLayout(getContext());
            // Width 0 with weight 1 gives each slot an equal share; with five items each slot gets
            // a fifth of the width.
            LinearLayout.LayoutParams parentItemLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (item.tabIndex == FragmentTabIndex.WELF_ARE) {
                parentItemLp.gravity = Gravity.TOP;
                // Lifts the welfare slot 25dp above the bar's top edge and pins it to the top.
                parentItemLp.topMargin = -DisplayUtil.dp2px(25);
            }
            parentItem.setLayoutParams(parentItemLp);

            TextView textView = new TextView(getContext());
            // Every slot reuses these same two ids, so later lookups must search from a slot
            // rather than from this view, where findViewById would only reach the first match.
            textView.setId(R.id.tv_bottom_tab);
            BadgeView reduView = new BadgeView(getContext());
            reduView.setId(R.id.tv_bottom_red_dot);
            reduView.setIncludeFontPadding(false);
            FrameLayout.LayoutParams reduViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            reduViewLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // The badge is anchored at top centre, then moved 12dp right and 4dp down.
            reduViewLp.leftMargin = DisplayUtil.dp2px(12);
            reduViewLp.topMargin = DisplayUtil.dp2px(4);
            reduView.setLayoutParams(reduViewLp);

            // Oval badge background with the highlight fill and a 2dp white ring.
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setShape(GradientDrawable.OVAL);
            gd.setColor(getResources().getColor(R.color.highlight));
            gd.setStroke(DisplayUtil.dp2px(2), getResources().getColor(com.cysanor.mt.R.color.white));
            reduView.setBackgroundDrawable(gd);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Non-WELFARE tabs are centred. The WELFARE tab's icon and title sit at the top of
            // its raised slot.
            if (item.tabIndex != FragmentTabIndex.WELF_ARE) {
                lp.gravity = Gravity.CENTER;
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setText(items.get(i).getTitle());
            } else {
                lp.gravity = Gravity.TOP;
                textView.setLayoutParams(lp);
                textView.setGravity(Gravity.CENTER);
                textView.setText(items.get(i).getTitle());
            }
            // The selected value goes first in both helpers, because they list the selected state
            // before its negation and the first matching entry wins.
            ColorStateList colors = createTextColors(items.get(i).getSelectedColor(), items.get(i).getNormalColor());
            textView.setTextSize(items.get(i).getTextSize());
            textView.setTextColor(colors);
            textView.setBackgroundDrawable(null);
            // The icon sits above the label, and the selected state swaps pressedIcon for icon;
            // welfare items pass the same id for both, so that tab's icon never changes.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, createIconSelector(ContextCompat.getDrawable(getContext(), items.get(i).getPressedIcon()), ContextCompat.getDrawable(getContext(), items.get(i).getIcon())), null, null);
            textView.setCompoundDrawablePadding(DisplayUtil.dp2px(2));
            // The tag is the item object itself; the click handler matches slots by comparing tags
            // by reference, so sharing one item instance between two slots would select both.
            textView.setTag(items.get(i));
            // A new listener per slot, but all of them share this view's item list and tap
            // counters.
            textView.setOnClickListener(new ItemClickListener());
            parentItem.addView(textView);
            parentItem.addView(reduView);
            addView(parentItem);
        }
    }

    /**
     * 设置最后一个标签上红点的数字
     */
    public void setShowMsg(int badeNum) {
        // Clamps the count: 150 shows as 99, while 0 or a negative number sets the badge count to
        // 0.
        boolean show = false;
        if (badeNum > 99) {
            badeNum = 99;
        }
        if (badeNum > 0) {
            show = true;
        }
        // Always targets the last slot, e.g. child 4 of five; with items null or empty this lookup
        // fails with a NullPointerException.
        FrameLayout fl_pa = (FrameLayout) getChildAt(items.size() - 1);

        BadgeView tv_bottom_red_dot = (BadgeView) fl_pa.findViewById(R.id.tv_bottom_red_dot);
        if (tv_bottom_red_dot != null) {
            if (show) {
                tv_bottom_red_dot.setBadgeCount(badeNum);
            } else {
                tv_bottom_red_dot.setBadgeCount(0);
            }

        }
    }

    /**
     * Marks only the given slot selected and leaves the other slots as they were; it neither
     * notifies the listener nor updates currentTab, and an index outside 0..childCount-1 makes
     * getChildAt return null.
     */
    public void setCheckIndex(final int index) {
        TextView tv_bottom_tab = (TextView) ((FrameLayout) getChildAt(index)).findViewById(R.id.tv_bottom_tab);
        tv_bottom_tab.setSelected(true);
    }

    /**
     * Selects each slot whose item carries this tab and deselects the rest, firing the listener
     * once per match, so it triggers the same callback a tap would. A tab not in the list leaves
     * every slot deselected and fires nothing, while null matches items built without a tabIndex.
     */
    public void setCheckIndex(FragmentTabIndex tab) {
        this.currentTab = tab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv_bottom_tab = (TextView) ((FrameLayout) getChildAt(i)).findViewById(R.id.tv_bottom_tab);
            if (tv_bottom_tab != null) {
                if (tab == items.get(i).getTabIndex()) {
                    tv_bottom_tab.setSelected(true);
                    if (null != listener) {
                        listener.onItemClick(i, items.get(i));
                    }
                } else {
                    tv_bottom_tab.setSelected(false);
                }
            }
        }
    }


    /**
     * Re-runs selection for the remembered tab, which also fires the listener again; before any
     * setCheckIndex(FragmentTabIndex) call currentTab is null.
     */
    public void refreshCheckIndex() {
        setCheckIndex(currentTab);
    }

    /**
     * Shared by all slot listeners but read and written only on bookshelf taps, so taps on other
     * tabs neither reset nor advance the run.
     */
    private long lastClickTime = 0; // 记录上次点击时间
    /**
     * Counts follow-up taps rather than taps, because the first tap of a run sets it to 0.
     */
    private int clickCount = 0; //统计点击次数

    /**
     * Finds the tapped slot by its tag, selects it and notifies the listener, deselecting every
     * other slot in the same pass.
     */
    public class ItemClickListener implements OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                TextView tv_bottom_tab = (TextView) ((FrameLayout) getChildAt(i)).findViewById(R.id.tv_bottom_tab);
                // Reference comparison of the BottomMenuItem tags set in setBottomItem.
                if (v.getTag() == tv_bottom_tab.getTag()) {
                    // 彩蛋：连续点击书架标签，则打开应用信息页面
                    if (items.get(i).getTabIndex() == FragmentTabIndex.BOOKSHELF) {
                        long thisClickTime = System.currentTimeMillis(); // 获取这次点击事件发生的毫秒时间
                        // 如果这次点击距离 上次点击 连续，则累积点击次数+1
                        if ((thisClickTime - lastClickTime) <= 800) {  // 定义两次点击连续：第2次点击距离第1次不得大于800毫秒
                            // Trace: the first tap is measured against lastClickTime 0, so the
                            // count resets to 0. Each of the next eight taps, each within 800 ms
                            // of the one before, adds one, so the ninth tap reaches 8.
                            clickCount++;
                        } else {
                            clickCount = 0;
                        }
                        lastClickTime = thisClickTime;  // 更新上次点击事件
                        // On the tap that opens AppInfoActivity the bookshelf slot is neither
                        // reselected nor reported to the listener, though the loop still deselects
                        // the other slots; both counters reset so the next run starts over.
                        if (clickCount == 8) {  // 连续点击次数达到8次
                            Intent intent = new Intent(getContext(), AppInfoActivity.class);
                            getContext().startActivity(intent);
                            clickCount = 0;
                            lastClickTime = 0;
                        } else {
                            tv_bottom_tab.setSelected(true);
                            if (null != listener) {
                                listener.onItemClick(i, items.get(i));
                            }
                        }
                    } else {
                        tv_bottom_tab.setSelected(true);
                        if (null != listener) {
                            listener.onItemClick(i, items.get(i));
                        }
                    }

                } else {
                    tv_bottom_tab.setSelected(false);
                }
            }
            // Runs after the loop on every tap, including the one that opens AppInfoActivity.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 根据状态生成对应的图标的 selector
     *
     * @param selected 选中状态
     * @param normal   未选中状态
     * @return selector
     */
    private StateListDrawable createIconSelector(Drawable selected, Drawable normal) {
        // A StateListDrawable returns the first entry whose states match, so the selected check
        // must precede the not-selected fallback.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        return drawable;
    }

    /**
     * 根据状态生成对应的文字颜色的 ColorStateList
     *
     * @param selected 选中状态颜色
     * @param normal   未选中状态颜色
     * @return ColorStateList
     */
    private ColorStateList createTextColors(int selected, int normal) {
        // The inner arrays allocated here are replaced on the next two lines; row k of states
        // pairs with colors[k].
        int[][] states = new int[2][1];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};
        int[] colors = new int[]{selected, normal};
        return new ColorStateList(states, colors);
    }

    /**
     * 底部里面的 Item 内容
     */
    public static class BottomMenuItem {
        private String title;
        private int icon;
        private int pressedIcon;
        private int normalColor;
        private int selectedColor;
        /**
         * Handed unchanged to TextView.setTextSize(float), which reads the number as sp.
         */
        private int textSize;
        /**
         * Left null by the first two constructors; setBottomItem then lays the item out as a
         * normal tab, and setCheckIndex(FragmentTabIndex) matches it only when given null.
         */
        private FragmentTabIndex tabIndex;


        public BottomMenuItem(String title, int icon, int pressedIcon, int normalColor, int selectedColor) {
            this.title = title;
            this.icon = icon;
            this.pressedIcon = pressedIcon;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            // The default comes from DisplayUtil.dp2px(9) rather than a literal, whereas the enum
            // passes literal sizes of 9 or 10.
            textSize = DisplayUtil.dp2px(9);
        }

        public BottomMenuItem(String title, int icon, int pressedIcon, int normalColor, int selectedColor, int textSize) {
            this.title = title;
            this.icon = icon;
            this.pressedIcon = pressedIcon;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.textSize = textSize;
        }

        public BottomMenuItem(String title, int icon, int pressedIcon, int normalColor, int selectedColor, int textSize, FragmentTabIndex tabIndex) {
            this.title = title;
            this.icon = icon;
            this.pressedIcon = pressedIcon;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.textSize = textSize;
            this.tabIndex = tabIndex;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getPressedIcon() {
            return pressedIcon;
        }

        public void setPressedIcon(int pressedIcon) {
            this.pressedIcon = pressedIcon;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public void setNormalColor(int normalColor) {
            this.normalColor = normalColor;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public FragmentTabIndex getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(FragmentTabIndex tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    /**
     * 底部菜单label 点击回调
     */
    public interface OnBottomItemClickListener {
        /**
         * position equals the item's index in the list given to setBottomItem; it is called both
         * from taps and from setCheckIndex(FragmentTabIndex).
         */
        void onItemClick(int position, BottomMenuItem item);
    }

    /** "我的"页拿到侧栏数据后让底栏按节日活动(festivalActivities)刷新 */
    public interface BottomMenuItemListener {
        void refreshBottomItem(String festivalActivities);
    }

    public interface OnTitleCallback {
        void onTitleChanged(String title);
    }

    /**
     * Each constant carries a festival code and builds its own tab list; getCurrentButtom maps a
     * code to a constant.
     */
    public static enum BottomMenu {

        /**
         * 0 普通的, 1 春节活动
         */
        CONVEN("0") {
            @Override
            public ArrayList<BottomMenuItem> getButtomItem() {
                ArrayList<BottomMenuItem> bottomItems = new ArrayList<>();
                Resources resources = GlobalApp.B().getResources();
                // The bottom_tab_name array sets which tabs appear and in what order. Each name is
                // matched exactly and unknown names are skipped, so an array naming three known
                // tabs yields a three-slot bar.
                String bottemTabNames[] = resources.getStringArray(R.array.bottom_tab_name);
                for (String bottomTabName : bottemTabNames) {
                    switch (bottomTabName) {
                        case "BOOKSHELF":
                            // Standard tabs use colours from resources and text size 10.
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_shelf), R.mipmap.tab_icon_bookshelf, R.mipmap.tab_icon_bookshelf_pressed,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.BOOKSHELF));
                            break;
                        case "BOUTIQUE":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_competitive), R.mipmap.tab_icon_competitive, R.mipmap.tab_icon_competitive_pressed,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.BOUTIQUE));
                            break;
                        case "BOOK_STACKS":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_ranking), R.mipmap.tab_icon_stackroom, R.mipmap.tab_icon_stackroom_pressed,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.BOOK_STACKS));
                            break;
                        case "MAKE_MONEY":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_book_ranking), R.mipmap.tab_icon_book_rankings, R.mipmap.tab_icon_book_rankings_pressed,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.MAKE_MONEY));
                            break;
                        case "MY_CENTER":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_my_center), R.mipmap.tab_icon_user_center, R.mipmap.tab_icon_user_center_pressed,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.MY_CENTER));
                            break;
                        case "WELFARE":
                            // The same icon for both states, so selecting this tab changes only
                            // its label colour.
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_my_welfare), R.mipmap.tab_icon_fl, R.mipmap.tab_icon_fl,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.WELF_ARE));
                            break;
                        default:
                            break;
                    }
                }

                return bottomItems;
            }
        },
        //2019春节活动
        NEWYEAR2019("1") {
            @Override
            public ArrayList<BottomMenuItem> getButtomItem() {
                ArrayList<BottomMenuItem> bottomItems = new ArrayList<>();
                Resources resources = GlobalApp.B().getResources();
                // Same lookup as in CONVEN: the array sets which tabs appear and in what order,
                // and unknown names are skipped.
                String bottemTabNames[] = resources.getStringArray(R.array.bottom_tab_name);
                for (String bottomTabName : bottemTabNames) {
                    switch (bottomTabName) {
                        case "BOOKSHELF":
                            // Festival tabs use drawable icons, fixed hex colours and text size 9.
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_shelf), R.drawable.tab_icon_bookshelf_nor_newyear, R.drawable.tab_icon_bookshelf_press_newyear,
                                    Color.parseColor("#999999"), Color.parseColor("#333333"), 9, FragmentTabIndex.BOOKSHELF));
                            break;
                        case "BOUTIQUE":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_competitive), R.drawable.tab_icon_competitive_nor_newyear, R.drawable.tab_icon_competitive_press_newyear,
                                    Color.parseColor("#999999"), Color.parseColor("#333333"), 9, FragmentTabIndex.BOUTIQUE));
                            break;
                        case "BOOK_STACKS":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_ranking), R.drawable.tab_icon_store_nor_newyear, R.drawable.tab_icon_store_press_newyear,
                                    Color.parseColor("#999999"), Color.parseColor("#333333"), 9, FragmentTabIndex.BOOK_STACKS));
                            break;
                        case "MAKE_MONEY":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_book_ranking), R.drawable.tab_icon_book_rankings_normal_newyear, R.drawable.tab_icon_book_rankings_press_newyear,
                                    Color.parseColor("#999999"), Color.parseColor("#333333"), 9, FragmentTabIndex.MAKE_MONEY));
                            break;
                        case "MY_CENTER":
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_my_center), R.drawable.tab_icon_user_center_nor_newyear, R.drawable.tab_icon_user_center_press_newyear,
                                    Color.parseColor("#999999"), Color.parseColor("#333333"), 9, FragmentTabIndex.MY_CENTER));
                            break;
                        case "WELFARE":
                            // The welfare entry keeps the standard icon, resource colours and size
                            // 10 in this set too.
                            bottomItems.add(new BottomMenuItem(resources.getString(R.string.txt_my_welfare), R.mipmap.tab_icon_fl, R.mipmap.tab_icon_fl,
                                    resources.getColor(R.color.tab_normal_color), resources.getColor(R.color.tab_select_color), 10, FragmentTabIndex.WELF_ARE));
                            break;
                        default:
                            break;
                    }
                }

                return bottomItems;
            }
        };

        /**
         * Code compared by getCurrentButtom; "1" selects NEWYEAR2019 and "0" selects CONVEN.
         */
        String festivalActivities;

        BottomMenu(String festivalActivities) {
            this.festivalActivities = festivalActivities;
        }

        /**
         * Returns the first constant whose code equals value. TextUtils.equals treats null as
         * unequal to any code, so null, empty or unknown input falls back to CONVEN.
         */
        public static BottomMenu getCurrentButtom(String value) {
            for (BottomMenu c : BottomMenu.values()) {
                if (TextUtils.equals(c.festivalActivities, value)) {
                    return c;
                }
            }
            return CONVEN;
        }

        /**
         * Each call builds a new list, reading resources through GlobalApp.B().
         */
        public abstract ArrayList<BottomMenuItem> getButtomItem();
    }


}
