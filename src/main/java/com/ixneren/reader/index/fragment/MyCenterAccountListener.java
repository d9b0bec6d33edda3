/*
 * Handles the bind-account dialog's actions in the user center. Binding only records tracking
 * events. Opening the account page either calls updateSlider, while the header still shows the
 * login text, or launches a web activity with the account center URL.
 */
package com.ixneren.reader.index.fragment;

import android.content.Intent;

import com.ixneren.reader.ui.dialog.BindAccountDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.reader.util.stats.BuryingPointUtils;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

class MyCenterAccountListener implements BindAccountDialog.OnAccountActionListener {

    final MyCenterFragment fragment;

    MyCenterAccountListener(final MyCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindAccount() {
        StatisticsManager.getInstance().track("2523", "1-3");
        BuryingPointUtils.trackEvent(fragment.getActivity(), "2523", new String[]{"1-3"});
    }

    @Override
    public void onOpenMyCenter() {//我的账户
        StatisticsManager.getInstance().track("2523", "1-2");
        String url = UrlManager.getNewMyCenterUrl();
        // The header name still matching the login string is read as not logged in; updateSlider
        // runs instead, and no page opens.
        if (fragment.mSliderHeadViewNameView.getText().equals(GlobalApp.getAppContext().
                getString(R.string.txt_login))) {
            fragment.updateSlider();
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), StartNewWebActivity.class);
        intent.putExtra("url", url);
        // The fragment may no longer be attached to an activity, so the intent is only started
        // when one is present.
        if (fragment.getActivity() != null) {
            fragment.getActivity().startActivity(intent);
        }
    }
}
