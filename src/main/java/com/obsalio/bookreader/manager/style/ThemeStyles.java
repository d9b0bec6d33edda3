/*
 * Static getters that pass a style name straight to StyleManager's lookups and return the result
 * unchanged, so an unknown style gets whatever StyleManager returns for it. The menu getters serve
 * the move menu and the load getters serve the load view; none of them keep state. The third and
 * fourth item icons use the same StyleManager lookup, so previous chapter and next chapter show
 * the same icon resource.
 */
package com.obsalio.bookreader.manager.style;

/**
 * 阅读菜单里 "跳转" 菜单 (MoveMenuView) 与加载视图 (ReaderLoadView) 的样式: 取自 StyleManager 的样式表.
 */
public class ThemeStyles {

    public static int getMenuBackground(String style) {
        return StyleManager.getMenuSlidesMarkBg(style);
    }

    /**
     * 起始页
     */
    public static int getItemOneIcon(String style) {
        return StyleManager.getMenuSlideMoveDetailIcon(style);
    }

    /**
     * 书签
     */
    public static int getItemTwoIcon(String style) {
        return StyleManager.getMenuSlideMoveMarkIcon(style);
    }

    /**
     * 上一章
     */
    public static int getItemThreeIcon(String style) {
        return StyleManager.getMenuSlideMoveIcon(style);
    }

    /**
     * 下一章
     */
    public static int getItemFourIcon(String style) {
        return StyleManager.getMenuSlideMoveIcon(style);
    }

    public static int getMenuTextColor(String style) {
        return StyleManager.getMenuSlidesTextDefaultColor(style);
    }

    public static int getLineColor(String style) {
        return StyleManager.getMenuSlidesLinsColor(style);
    }

    public static int getLoadIconRes(String style) {
        return StyleManager.getLoadViewIcon(style);
    }

    public static int getLoadTextColor(String style) {
        return StyleManager.getLoadTxtColor(style);
    }

    public static int getLoadButtonTextColor(String style) {
        return StyleManager.getLoadButtonTxtColor(style);
    }

    public static int getLoadButtonBackground(String style) {
        return StyleManager.getLoadButtonBg(style);
    }
}
