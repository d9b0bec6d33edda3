/*
 * Stores a name and offers init, show, hide and release hooks that all do nothing, so callers may
 * invoke them in any order without effect.
 */
package com.ixneren.reader.util;

import android.content.Context;
import android.view.ViewGroup;

public class LifecycleView {

    private String name;

    public LifecycleView(String name) {
        this.name = name;
    }

    public void init(ViewGroup group, Context context) {
    }

    public void initWithStyle(ViewGroup group, Context context, int styleRes){

    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void release() {
    }
}
