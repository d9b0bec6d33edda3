/*
 * Walks the app from its manifest launcher activity through at most MAX_SCREENS activities,
 * printing each screen's visible text and saving a PNG of it. For each screen it builds the
 * activity from the current Intent, then idles the looper in rounds until the activity starts
 * another one. Between rounds, a dialog that is still showing after the first ten rounds is
 * printed, its confirm view is tapped, and it is remembered so it is handled once. The Intent the
 * screen started becomes the next screen, and the walk ends when none is started within 100
 * rounds. The server and the base URL are always reset in the finally block.
 */
package com.mianfeia.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.readerapi.network.UrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Server;

/**
 * The README's start command: runs the app in Robolectric from its launcher Activity against the
 * server stand-in on loopback, follows the Activities the app starts, prints each screen's visible
 * text and saves a screenshot of it under target/screens/. Where a dialog waits for the user, it
 * taps the dialog's confirm button, as a user would, and goes on.
 * Run: mvn -o -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /**
     * Bounds the walk so that activities starting each other in a cycle cannot run forever.
     */
    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        // The app sees external storage as mounted before its first activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File("target/screens");
        dir.mkdirs();
        try {
            Intent intent = launcher();
            int shot = 0;
            for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
                // The class is loaded from the Intent's component name; asSubclass throws
                // ClassCastException if it is not an Activity.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                Intent next = null;
                Dialog handled = null;
                // Up to 100 rounds of settle(100), about 10 s of looper time per screen, ending
                // early once the activity has started another.
                for (int i = 0; i < 100 && next == null; i++) {
                    settle(100);
                    next = shadowOf(activity).getNextStartedActivity();
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // i >= 10 gives the screen about 1 s of looper time to move on by itself
                    // before a dialog counts as waiting for the user. The dialog != handled check
                    // stops the same dialog being printed and tapped again every round.
                    if (next == null && dialog != null && dialog.isShowing() && dialog != handled && i >= 10) {
                        print(++shot, activity, dialog, dir);
                        // A dialog with no confirm view is only printed; it is still marked
                        // handled, so it is not retried.
                        View ok = dialog.findViewById(R.id.dlg_confirm_ok_view);
                        if (ok != null) {
                            System.out.println("[user] taps \"" + ((TextView) ok).getText() + "\"");
                            ok.performClick();
                        }
                        handled = dialog;
                    }
                }
                // The activity is shot once more at the end, after any dialog was dealt with,
                // whether it started a next screen or the wait ran out.
                print(++shot, activity, null, dir);
                intent = next;
            }
        } finally {
            UrlManager.setBaseUrl(null);
            Server.stop();
        }
    }

    /**
     * The Activity the manifest declares as MAIN/LAUNCHER, started as the launcher starts it.
     */
    private static Intent launcher() {
        // setPackage limits the query to this app; when several activities match, the first
        // resolved one is used.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("no MAIN/LAUNCHER activity in the manifest");
            return null;
        }
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Advances the paused main looper's clock by ms and runs what is due, runs anything still
     * pending, then sleeps 20 ms of real time so background threads can post their results.
     */
    private static void settle(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static void print(int n, Activity activity, Dialog dialog, File dir) throws Exception {
        // Text comes from the dialog's window when a dialog is given, but the screenshot always
        // starts from the activity's window, with the dialog drawn over it.
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        // For example, n = 3 with a dialog over FrameActivity gives "03-FrameActivity-dialog".
        String name = String.format("%02d-%s%s", n, activity.getClass().getSimpleName(), dialog != null ? "-dialog" : "");
        System.out.println("=== " + name);
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.print(text);
        View screen = activity.getWindow().getDecorView();
        // An activity that was never laid out has size 0, so 1080 × 1920 is used as the canvas in
        // that case.
        int w = screen.getWidth() > 0 ? screen.getWidth() : 1080;
        int h = screen.getHeight() > 0 ? screen.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            // the dialog over the dimmed screen, 85% wide and centred
            canvas.drawColor(0x99000000);
            // For w = 1080, dw = 918 and the dialog is shifted (1080 − 918) / 2 = 81 px from the
            // left.
            int dw = w * 85 / 100;
            // The dialog's decor is re-measured at the copy's width; AT_MOST lets it take its
            // natural height, capped at the screen height, which then sets the vertical centring.
            root.measure(View.MeasureSpec.makeMeasureSpec(dw, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, dw, root.getMeasuredHeight());
            canvas.save();
            canvas.translate((w - dw) / 2f, (h - root.getMeasuredHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + file.getPath() + ")");
    }

    private static void collect(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                // Each non-blank text becomes one indented line, trimmed and with its newlines
                // flattened to spaces.
                out.append("  ").append(t.toString().trim().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
