/*
 * Builds a bottom overlay menu into the activity's content view on the first showMenu call, then
 * only toggles its visibility on later calls. Every button hides the menu before it runs its
 * action. The MoveMenuView's items go through setCallback, which hides the menu the same way.
 * applyStyle and updatePagerInfo may be called before the menu exists; they store the style and
 * page info, and showMenu applies them. createMenu casts the activity to ReaderActivity, so any
 * other Activity fails with a ClassCastException the first time the menu is shown.
 */
package com.obsalio.bookreader.manager.menu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.listener.MenuItemListener;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.readView.PullDownView;
import com.obsalio.bookreader.readView.menu.MenuView;
import com.obsalio.bookreader.readView.menu.MoveMenuView;

/**
 * 阅读页的菜单 (点屏幕中间呼出): "跳转" 菜单 (起始页 / 书签 / 上一章 / 下一章), 一行 上一章 / 目录 / 下一章 / 下载,
 * 设置 (字号, 夜间, 自动亮度; 主题; 翻页方式), 上方显示当前页.
 */
public class MenuManager {

    private final Activity activity;
    private final PullDownView pullView;
    private LinearLayout menuView;
    private TextView progressView;
    private TextView nightButton;
    private MoveMenuView moveMenu;
    /**
     * Tracks whether the menu is meant to be visible. showMenu sets it and hideMenu clears it;
     * updatePagerInfo reads it to decide whether to refresh the page text right away.
     */
    private boolean showing;
    /**
     * Starts as an empty string, so showMenu skips moveMenu.setStyle until applyStyle supplies a
     * style.
     */
    private String style = "";
    private PagerInfo pagerInfo;

    public MenuManager(Activity activity, PullDownView pullView) {
        this.activity = activity;
        this.pullView = pullView;
    }

    /**
     * Adds, in this order: the page line, the move menu, the chapter row, the
     * font/night/brightness row, the theme row and the page-turn row. Only showMenu calls it, and
     * only while menuView is null; a second call would add a second menu to the content view.
     */
    private void createMenu() {
        menuView = new LinearLayout(activity);
        menuView.setOrientation(LinearLayout.VERTICAL);
        menuView.setBackgroundColor(Color.argb(230, 30, 30, 30));
        progressView = new TextView(activity);
        progressView.setTextColor(Color.WHITE);
        progressView.setGravity(Gravity.CENTER);
        menuView.addView(progressView);
        moveMenu = new MoveMenuView(activity);
        moveMenu.setMeunOpenLinsener(new MenuView.MenuOpenListener() {
            @Override
            public void onOpen(MenuItemListener actions) {
                // Item actions from the move menu go through setCallback, so the menu is hidden
                // before the action runs, the same as with the buttons.
                setCallback(actions);
            }
        });
        menuView.addView(moveMenu);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // These three use the int overload of addButton: 0 asks ExternalManager for action 1,
        // while 2 and 1 are passed to trunChapter.
        addButton(row, "上一章", 2);
        addButton(row, "目录", 0);
        addButton(row, "下一章", 1);
        addButton(row, "下载", () -> ExternalManager.getInstance().requestAction(3));
        menuView.addView(row);
        final ReaderActivity reader = (ReaderActivity) activity;
        row = addRow();
        addButton(row, "A-", () -> reader.setFontSize(reader.getFontSize() - 1));
        addButton(row, "A+", () -> reader.setFontSize(reader.getFontSize() + 1));
        // The toggle reads the stored style, which changes only when applyStyle is called. The
        // label switches between "夜间" and "日间" on the next showMenu.
        nightButton = addButton(row, "夜间", () -> StyleManager.instance().setStyle("night_open".equals(style) ? "night_close" : "night_open"));
        addButton(row, "自动亮度", reader::setBrightnessAuto);
        row = addRow();
        // Holds key and label pairs, and the loop steps by 2. An odd-length array would make
        // themes[i + 1] go out of bounds.
        String[] themes = {"classic", "经典", "peachblossom", "桃花", "quiet", "静谧", "comfort", "舒适", "qian_comfort", "浅色", "white", "白色"};
        for (int i = 0; i < themes.length; i += 2) {
            final String theme = themes[i];
            TextView button = addButton(row, themes[i + 1], () -> StyleManager.instance().setStyle(theme));
            // Each theme button is filled with that theme's reader background, so its text is set
            // to dark gray instead of the white default.
            button.setBackgroundColor(StyleManager.getReaderBg(theme));
            button.setTextColor(Color.DKGRAY);
        }
        row = addRow();
        // Uses the same key and label pair layout; the key is passed to reader.updataAnimation.
        String[] modes = {"simulat", "仿真", "cover", "覆盖", "slide", "滑动", "nothing", "无"};
        for (int i = 0; i < modes.length; i += 2) {
            final String mode = modes[i];
            addButton(row, modes[i + 1], () -> reader.updataAnimation(mode));
        }
        // Full width, content height, and Gravity.BOTTOM pin the menu to the bottom of the
        // FrameLayout content view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(menuView, params);
    }

    /**
     * Appends a horizontal row to menuView, so menuView must already exist.
     */
    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        menuView.addView(row);
        return row;
    }

    private void addButton(LinearLayout row, String text, final int action) {
        addButton(row, text, () -> {
            // Action 0 becomes ExternalManager action 1. Every other value goes to each listener's
            // trunChapter, and there are no listeners unless the activity implements
            // ExternalEventListener.
            if (action == 0) {
                ExternalManager.getInstance().requestAction(1);
            } else {
                for (ExternalManager.ExternalEventListener l : listeners()) {
                    l.trunChapter(action);
                }
            }
        });
    }

    private TextView addButton(LinearLayout row, String text, final Runnable action) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels. For example, a density of 2.0 gives 24px of padding on each
        // side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                action.run();
            }
        });
        // Width 0 with weight 1 splits a row evenly. For example, four buttons each get a quarter
        // of the row.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Returns a list holding the activity alone when it implements ExternalEventListener, and an
     * empty list otherwise.
     */
    private java.util.List<ExternalManager.ExternalEventListener> listeners() {
        java.util.List<ExternalManager.ExternalEventListener> list = new java.util.ArrayList<>();
        if (activity instanceof ExternalManager.ExternalEventListener) {
            list.add((ExternalManager.ExternalEventListener) activity);
        }
        return list;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        // A finishing activity is skipped, so no menu is built onto a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (menuView == null) {
            createMenu();
        }
        updateProgress();
        // A null or empty style leaves the move menu's current style untouched.
        if (style != null && !style.isEmpty()) {
            moveMenu.setStyle(style);
        }
        moveMenu.refreshBookmarkItem();
        nightButton.setText("night_open".equals(style) ? "日间" : "夜间");
        menuView.setVisibility(View.VISIBLE);
        // bringToFront keeps the menu above any views that were added to the content view after
        // it.
        menuView.bringToFront();
        showing = true;
    }

    public void hideMenu() {
        // Before the menu is built this only clears the flag.
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
        showing = false;
    }

    /**
     * 关闭菜单 (callback 为关闭后要做的事, null 时只关闭)
     */
    public void setCallback(Runnable callback) {
        // The menu is hidden before the callback runs, so the callback sees it closed.
        hideMenu();
        if (callback != null) {
            callback.run();
        }
    }

    public void applyStyle(String style) {
        this.style = style;
        if (menuView != null) {
            // Only the background changes right away: night gets black, every other style dark
            // gray, both with alpha 230. The move menu style and the night label wait for the next
            // showMenu.
            menuView.setBackgroundColor("night_open".equals(style) ? Color.argb(230, 0, 0, 0) : Color.argb(230, 30, 30, 30));
        }
    }

    public void updatePagerInfo(PagerInfo info) {
        this.pagerInfo = info;
        // While the menu is hidden, only the info is stored; showMenu refreshes the text.
        if (showing) {
            updateProgress();
        }
    }

    private void updateProgress() {
        if (progressView != null && pagerInfo != null) {
            // A page number of 12 gives "第12页", and 0 or a negative number clears the line.
            // Nothing happens until both the menu and the info exist.
            progressView.setText(pagerInfo.getPageNumber() > 0 ? "第" + pagerInfo.getPageNumber() + "页" : "");
        }
    }
}
