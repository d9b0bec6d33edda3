/*
 * A broadcast receiver whose onReceive is empty, so any intent delivered to it is ignored.
 */
package com.ixneren.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "JPush";
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
