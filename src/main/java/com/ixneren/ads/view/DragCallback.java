/*
 * Forwards a popup's dismissal to the listener supplied at construction; when that listener is
 * null, the dismissal is dropped.
 */
package com.ixneren.ads.view;

import android.widget.PopupWindow;

/**
 * PlaquePopupWindow 关闭时转给创建者给的监听.
 */
class DragCallback implements PopupWindow.OnDismissListener {
    final PlaquePopupWindow popupWindow;
    final PopupWindow.OnDismissListener listener;

    DragCallback(PlaquePopupWindow popupWindow, PopupWindow.OnDismissListener listener) {
        this.popupWindow = popupWindow;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
