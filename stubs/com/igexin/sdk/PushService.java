// Stand-in for the GeTui (com.igexin.sdk) push SDK, not served by any registry:
// the push service an app extends and hands to PushManager.initialize. It delivers nothing by itself.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
