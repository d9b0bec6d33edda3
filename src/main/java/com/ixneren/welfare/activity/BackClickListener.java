/*
 * Sends the title bar's back tap on the sign-in detail screen to that activity's onBackPressed, so
 * it follows the same path as the system back button.
 */
package com.ixneren.welfare.activity;

import com.ixneren.reader.ui.view.widget.TitleBarView;

class BackClickListener extends TitleBarView.TitleBarListener {
    final SignInDetailActivity signInActivity;

    BackClickListener(SignInDetailActivity activity) {
        signInActivity = activity;
    }

    @Override
    public void onBackClick() {
        signInActivity.onBackPressed();
    }
}
