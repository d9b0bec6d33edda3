/*
 * Shows centered toasts from any thread by storing the text and duration in static fields and
 * posting a runnable to a main-looper Handler. The runnable builds a fresh Toast from those
 * fields. Those fields are shared by both runnables, ToastDetachListener and showToastIfChanged,
 * so whichever call wrote last decides what the next queued run shows.
 */
package com.ixneren.reader.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    static Toast toast;
    static TextView toastView;
    static String message;
    static boolean isLong;

    /**
     * Bound to the main looper, so toast views are always built on the UI thread whatever thread
     * calls in.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable showRunnable = new ShowToastRunnable();
    private static Runnable showAttachedRunnable = new ShowAttachedToastRunnable();


    /**
     * Cancels only the most recently built toast, the one the field currently references.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showLongToast(int message) {
        try {
            // An unknown resource id throws inside getString; that exception is printed and no
            // toast is posted.
            showToast(GlobalApp.getInstance().getResources().getString(message), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String message) {
        showToast(message, true);
    }

    public static void showShortToast(String message) {
        showToast(message, false);
    }

    public static void showShortToast(int message) {
        try {
            showShortToast(GlobalApp.getInstance().getResources().getString(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showToast(String msg, boolean lonToast) {
        message = msg;
        isLong = lonToast;
        // The same Runnable object is posted each time. Two calls before it runs queue two runs,
        // and both show the second message.
        handler.post(showRunnable);
    }

    // Forms the callers use: all show a short toast.
    public static void show(String message) { showShortToast(message); }
    public static void show(int message) { showShortToast(message); }
    public static void showRes(int message) { showShortToast(message); }
    public static void showText(String message) { showShortToast(message); }
    public static void showToast(String message) { showShortToast(message); }
    public static void showToast(int message) { showShortToast(message); }
    public static void showToastRes(int message) { showShortToast(message); }
    public static void showToastText(String message) { showShortToast(message); }

    public static void showToastIfChanged(String msg, boolean lonToast) {
        // Skips the call when msg equals the current message. Only the attached variant clears
        // message on detach; a plain toast leaves its text set, so the same text here stays
        // suppressed afterwards.
        if (TextUtils.isEmpty(message) || !message.equals(msg)) {
            message = msg;
            isLong = lonToast;
            handler.post(showAttachedRunnable);
        }
    }

}
