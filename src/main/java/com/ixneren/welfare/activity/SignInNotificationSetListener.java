/*
 * Answers the notification-setting popup for the sign-in detail screen. Tapping its setting button
 * opens the notification settings through NotificationUtil, with that activity as the context.
 */
package com.ixneren.welfare.activity;

import com.ixneren.welfare.dialog.NotificationSetPopup;
import com.common.libraries.permission.NotificationUtil;

class SignInNotificationSetListener implements NotificationSetPopup.NotificationSetListener {

    final SignInDetailActivity signInActivity;

    SignInNotificationSetListener(SignInDetailActivity activity) {
        signInActivity = activity;
    }

    @Override
    public void onSettingClick() {
        NotificationUtil.openSettings(signInActivity);
    }

    @Override
    public void onDismiss() {

    }
}
