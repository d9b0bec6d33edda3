// Stand-in for the JPush (JiGuang, cn.jpush.android) push SDK, not served by any registry:
// told when the app was woken up; the wake type comes as the broadcast's int extra "type".
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent == null ? 0 : intent.getIntExtra("type", 0));
    }

    public void onWake(int type) {
    }
}
