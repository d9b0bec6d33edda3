/*
 * A popup that asks the user to open notification settings. The close icon dismisses. The settings
 * text dismisses and then calls onSettingClick. onDismiss reports every dismissal to the same
 * listener, so a settings tap leads to both onSettingClick and onDismiss.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class NotificationSetPopup extends CenterPopupView implements View.OnClickListener {


    private ImageView closeView;
    private TextView settingView;
    private NotificationSetListener setListener;

    public NotificationSetPopup(Context context) {
        super(context);
    }

    /**
     * Wired from onCreate, after the base class has created the layout these ids come from.
     */
    private void initViews() {
        closeView = findViewById(R.id.iv_notification_set_close);
        settingView = findViewById(R.id.tv_notification_set_to_setting);
        closeView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_notification_set_close:
                dismiss();
                break;
            case R.id.tv_notification_set_to_setting:
                dismiss();
                if (setListener != null) {
                    setListener.onSettingClick();
                }
                break;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();

    }

    /**
     * Fires on every dismissal, whether it came from the close icon, the settings button or the
     * base class. A caller that must tell them apart has to track the settings tap itself.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (setListener != null) {
            setListener.onDismiss();
        }
    }

    @Override
    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    public void setOnNotificationSetListener(NotificationSetListener listener) {
        this.setListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.notification_set_dialog;
    }

    /**
     * onDismiss covers every way the popup closes; onSettingClick covers only the settings button.
     */
    public interface NotificationSetListener {
        void onDismiss();

        void onSettingClick();
    }
}
