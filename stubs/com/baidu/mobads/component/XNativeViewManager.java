// Stand-in for the Baidu Mobads SDK (not served by any registry): keeps the rendered native views.
// The app clears the private list "mViewList" by reflection, so the name and type stay.
package com.baidu.mobads.component;

import java.util.concurrent.CopyOnWriteArrayList;

public class XNativeViewManager {

    private static final XNativeViewManager INSTANCE = new XNativeViewManager();

    private final CopyOnWriteArrayList<XNativeView> mViewList = new CopyOnWriteArrayList<>();

    public static XNativeViewManager getInstance() {
        return INSTANCE;
    }

    void addNativeView(XNativeView view) {
        mViewList.addIfAbsent(view);
    }

    public void removeNativeView(XNativeView view) {
        mViewList.remove(view);
    }
}
