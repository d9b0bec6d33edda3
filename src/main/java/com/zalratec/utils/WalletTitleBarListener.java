/*
 * Title-bar listener for AggregationActivity. Back runs the base handling and then finishes the
 * activity. The right button opens WalletActivity for a result with a "from" extra and request
 * code 888, and then runs the base handling.
 */
package com.zalratec.utils;

import android.content.Intent;

import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.wallet.WalletActivity;

class WalletTitleBarListener extends TitleBarView.TitleBarListener {

	final AggregationActivity activity;

	WalletTitleBarListener(AggregationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
		activity.finish();
	}

	@Override
	public void onRightClick(int function) {
		// The wallet is started before super.onRightClick, so base handling runs after the launch
		// request is made.
		activity.startActivityForResult(new Intent(activity, WalletActivity.class)
				.putExtra("from", "福利中心"), 888);
		super.onRightClick(function);
	}
}
