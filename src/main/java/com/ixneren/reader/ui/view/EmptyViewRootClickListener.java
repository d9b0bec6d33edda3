/*
 * Behaves exactly like EmptyViewButtonListener: the type is read at tap time, and a missing
 * listener makes the tap do nothing.
 */
package com.ixneren.reader.ui.view;

import android.view.View;

/**
 * 无网络时整个空界面可点：把当前的空界面类型交给EmptyViewListener
 */
class EmptyViewRootClickListener implements View.OnClickListener {

    final EmptyView owner;

    EmptyViewRootClickListener(EmptyView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onEmptyViewClick(owner.type);
        }
    }
}
