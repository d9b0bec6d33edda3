/*
 * Forwards the confirm action of the notification-close popup to the sign-in detail screen's
 * presenter, asking it to turn the notification setting off. The activity's mPresenter must be a
 * SignInPresenter, or the cast throws ClassCastException.
 */
package com.ixneren.welfare.activity;

import com.ixneren.welfare.dialog.NotificationClosePopup;
import com.ixneren.welfare.mvp.presenter.SignInPresenter;

class SignInNotificationCloseListener implements NotificationClosePopup.NotificationCloseListener {

    final SignInDetailActivity signInActivity;

    SignInNotificationCloseListener(SignInDetailActivity activity) {
        signInActivity = activity;
    }

    @Override
    public void onConfirm() {
        ((SignInPresenter) signInActivity.mPresenter).settingNotification(false);
    }
}
