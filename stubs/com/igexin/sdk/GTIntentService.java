// Stand-in for the GeTui (com.igexin.sdk) push SDK, not served by any registry:
// the intent service an app registers with PushManager.registerPushIntentService to receive
// GeTui events. Nothing is delivered by the stand-in, so it handles no intent.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Empty here, while GeTui passes its events on to callbacks the subclass implements.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
