/*
 * Builds and shows a centered toast from the message and duration in ToastUtil's static fields,
 * for showToastIfChanged. It differs from the plain toast runnable by attaching a detach listener
 * that clears ToastUtil.message once the toast's view leaves the window.
 */
package com.ixneren.reader.ui.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

final class ShowAttachedToastRunnable implements Runnable {
    @Override
    public void run() {
        ToastUtil.toast = new Toast(GlobalApp.getInstance());
        ToastUtil.toastView = (TextView) LayoutInflater.from(GlobalApp.getInstance()).inflate(R.layout.ygz_center_toast_layout, null);
        // Caps the text width at 80% of the first screen dimension, e.g. 864px on a 1080-wide
        // screen.
        ToastUtil.toastView.setMaxWidth(Math.round(
                ScreenUtils.getScreenSize().first * 0.8f));
        // When the toast disappears, the listener empties the message, so showToastIfChanged will
        // show the same text again.
        ToastUtil.toastView.addOnAttachStateChangeListener(new ToastDetachListener(this));
        ToastUtil.toast.setView(ToastUtil.toastView);
        ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.toastView.setText(ToastUtil.message);
        ToastUtil.toast.setDuration(ToastUtil.isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        try {
            ToastUtil.toast.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
