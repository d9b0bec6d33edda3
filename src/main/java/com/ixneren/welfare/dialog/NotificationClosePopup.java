/*
 * A confirmation popup shown before notifications are turned off. It has two text buttons. "Think
 * again" only dismisses. The tip button dismisses and then calls the registered
 * NotificationCloseListener. The listener is optional and can be set at any time before the tap.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class NotificationClosePopup extends CenterPopupView implements View.OnClickListener {
    private TextView thinkAgainView;
    private TextView tipView;
    private NotificationCloseListener closeListener;

    public NotificationClosePopup(Context context) {
        super(context);
    }

    /**
     * Called from onCreate after the base class has built the view, so the two ids must exist in
     * notification_close_dialog.
     */
    private void initViews() {
        thinkAgainView = findViewById(R.id.tv_notification_close_think_again);
        tipView = findViewById(R.id.tv_notification_close_tip);
        thinkAgainView.setOnClickListener(this);
        tipView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_notification_close_think_again:
                dismiss();
                break;
            case R.id.tv_notification_close_tip:
                dismiss();
                // With no listener set, a confirm tap still closes the popup but nothing else
                // happens.
                if (closeListener != null) {
                    closeListener.onConfirm();
                }
                break;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.notification_close_dialog;
    }

    @Override
    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    public void setOnNotificationCloseListener(NotificationCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Callback for the confirming choice only; a "think again" tap is never reported.
     */
    public interface NotificationCloseListener {
        void onConfirm();
    }
}
