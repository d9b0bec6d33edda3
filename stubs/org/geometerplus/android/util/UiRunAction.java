// Stand-in for the text engine's (FBReader fork) UiRunAction: work done off the UI thread whose
// result is handed back on it, while its activity is still open.
package org.geometerplus.android.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class UiRunAction<T> {
    private final WeakReference<Activity> myActivity;

    public UiRunAction(Activity activity) {
        myActivity = new WeakReference<>(activity);
    }

    protected abstract T doInBackground();

    protected abstract void doInForeground(T result);

    /** Whether the work should go on: its activity is still open. */
    protected boolean canRunn() {
        Activity activity = myActivity.get();
        return activity != null && !activity.isFinishing();
    }
}
