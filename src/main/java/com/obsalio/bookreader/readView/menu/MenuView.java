/*
 * Holds the callback a menu uses to hand the chosen item's actions to its host; MenuManager hides
 * the menu first and then runs them.
 */
package com.obsalio.bookreader.readView.menu;

import com.obsalio.bookreader.listener.MenuItemListener;

/**
 * 阅读菜单的约定
 */
public class MenuView {

    /**
     * 菜单里的一项被点了: 由菜单的宿主收起菜单后执行 actions
     */
    public interface MenuOpenListener {
        void onOpen(MenuItemListener actions);
    }
}
