/*
 * Centered popup shown when leaving the reader. Each of its three buttons dismisses it and then
 * reports add-to-shelf, exit or close to the listener. Every dismissal also calls the listener's
 * onDismiss, and night mode is taken from NightModeManager.
 */
package com.ixneren.reader.ui.dialog;

import android.content.Context;
import android.view.View;

import com.cysanor.library.dialog.core.CenterPopupView;
import com.ixneren.reader.ui.util.NightModeManager;
import com.mianfeia.book.R;

/**
 * 退出阅读时提示加入书架：加入书架、退出阅读或关闭
 */
public class ReadAddPopup extends CenterPopupView implements View.OnClickListener {

    public interface PopupListener {
        void onAddToShelf();

        void onCloseClick();

        void onDismiss();

        void onClose();
    }

    private PopupListener listener;

    public ReadAddPopup(Context context) {
        super(context);
    }

    public void setReadAddPopupListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.read_add_popup_layout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.read_add_close_view).setOnClickListener(this);
        findViewById(R.id.read_add_exit_view).setOnClickListener(this);
        findViewById(R.id.read_add_shelf_view).setOnClickListener(this);
    }

    @Override
    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the popup closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.read_add_shelf_view) {
            listener.onAddToShelf();
        } else if (id == R.id.read_add_exit_view) {
            listener.onClose();
        } else {
            listener.onCloseClick();
        }
    }

    @Override
    protected void onDismiss() {
        // Forwards the popup's own dismissal to the listener, separately from the button
        // callbacks.
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
