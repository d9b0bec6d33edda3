// Stand-in for the JPush (JiGuang, cn.jpush.android) push SDK, not served by any registry:
// the receiver of the SDK's events. The stand-in sends none, and handles none by default.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty; JPush's receiver dispatches to callback methods.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
