// Stand-in for the text engine's (FBReader fork) UIUtil: runs a UiRunAction on a background thread
// and delivers its result on the main thread, unless its activity has closed meanwhile.
package org.geometerplus.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UIUtil {
    private static final ExecutorService ourExecutor = Executors.newCachedThreadPool();

    private UIUtil() {
    }

    public static <T> void doRun(final UiRunAction<T> action) {
        final Handler main = new Handler(Looper.getMainLooper());
        ourExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = action.canRunn() ? action.doInBackground() : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (action.canRunn()) {
                            action.doInForeground(result);
                        }
                    }
                });
            }
        });
    }
}
