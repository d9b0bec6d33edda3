/*
 * Shared base for server-backed tests. Before each test it starts the server and points UrlManager
 * at it, and after each test it clears the URL and stops the server. Its static helpers drive the
 * paused main looper, lay views out at screen size and read the latest toast.
 */
package com.mianfeia.book;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.readerapi.network.UrlManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.Server;

/** The tests' shared set-up: the server stand-in up with the app's base URL on it, both undone after; idling the paused main looper. */
public abstract class TestServer {

    @Before
    public void startServer() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
    }

    @After
    public void stopServer() {
        // The base URL is cleared before the server stops, so nothing later in the run is pointed
        // at a closed server.
        UrlManager.setBaseUrl(null);
        Server.stop();
    }

    /**
     * idleMainLooper advances the looper clock by ms and runs the tasks that fall due; idle() then
     * runs anything still pending. The 20 ms real sleep gives network and worker threads time to
     * post results; idle(0) just flushes and sleeps.
     */
    public static void idle(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /** measures and lays the view out 1080 wide and this high, as on a screen */
    public static void layOut(View view, int height) {
        // The width is fixed at 1080 px EXACTLY and the height is the one given, so RecyclerViews
        // bind as many rows as fit in that height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** idles until the request's answer has come (bounded) */
    public static void waitFor(AtomicReference<?> answer) throws InterruptedException {
        // At most 400 rounds of idle(0), at least 8 s of real time through the sleeps; returns
        // even if no answer arrived.
        for (int i = 0; i < 400 && answer.get() == null; i++) {
            idle(0);
        }
    }

    /** The text of the last toast (ToastUtil shows its text in its own view). */
    public static String toastText() {
        // Returns null when no toast has been shown.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // When the toast view is a layout, the text of its first direct TextView child is used.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return ((TextView) group.getChildAt(i)).getText().toString();
                }
            }
        }
        // Plain text toasts with no custom view fall back to Robolectric's recorded text.
        return ShadowToast.getTextOfLatestToast();
    }
}
