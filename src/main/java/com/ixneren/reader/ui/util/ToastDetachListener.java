/*
 * Empties ToastUtil.message when a toast view leaves the window, so showToastIfChanged treats the
 * same text as new afterwards.
 */
package com.ixneren.reader.ui.util;

import android.view.View;

class ToastDetachListener implements View.OnAttachStateChangeListener {
    final ShowAttachedToastRunnable owner;

    ToastDetachListener(ShowAttachedToastRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View v)
    {
    }

    @Override
    public void onViewDetachedFromWindow(View v)
    {
        ToastUtil.message = "";
    }
}
