/*
 * Stores the id of the menu item that was clicked, so that a Runnable run after the menu closes
 * can pass it to onItemClick.
 */
package com.obsalio.bookreader.listener;

/**
 * 菜单项的动作: 记下点的是哪一项, 菜单收起后执行 (run).
 */
public abstract class MenuItemListener implements Runnable {

    private int clickedId;

    public void setClickedId(int id) {
        this.clickedId = id;
    }

    public int getClickedId() {
        return clickedId;
    }

    public abstract void onItemClick(int id);

    @Override
    public void run() {
        onItemClick(clickedId);
    }
}
