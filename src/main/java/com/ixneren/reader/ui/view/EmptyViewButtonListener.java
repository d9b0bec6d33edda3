/*
 * Reads owner.type when the tap happens, not at construction, and a tap does nothing while the
 * EmptyView has no listener.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

/**
 * 空界面按钮：把当前的空界面类型交给EmptyViewListener
 */
class EmptyViewButtonListener implements View.OnClickListener {

    final EmptyView owner;

    EmptyViewButtonListener(EmptyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onEmptyViewClick(owner.type);
        }
    }
}
