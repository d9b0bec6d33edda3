/*
 * Brings a Robolectric run of the app to the states a new install reaches. start starts the
 * server, points UrlManager at it, launches FlashActivity, confirms the trust dialog if one is
 * shown, follows the Intent it starts into FrameActivity and waits for the account data. bound
 * goes on to open the bind-phone page and hand it to bindOnPage, which posts the page's form over
 * HTTP itself, backs out of the web activity and waits until the account reports bound. Every wait
 * is a bounded loop over TestServer.idle, so a stalled step shows up as a null or failed assertion
 * later rather than a hang.
 */
package com.mianfeia.book;

import static com.mianfeia.book.TestServer.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.readerapi.network.UrlManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Server;

/** A new install's steps: the app's start with its user data (the device's guest account), and binding a phone. */
public final class NewUser {

    /**
     * Only static helpers; never instantiated.
     */
    private NewUser() {
    }

    /** The stand-in up, the app started from its launcher (同意 on the user-trust dialog) to FrameActivity, which has stored the server's account. */
    public static FrameActivity start() throws Exception {
        // Set before any activity is built, so the app already sees mounted storage when it
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Lets FlashActivity show its trust dialog before the lookup by tag.
        idle(100);
        Fragment trust = flash.getSupportFragmentManager().findFragmentByTag("UserTrustDialog");
        // When no trust dialog is shown, nothing is tapped and the flash screen goes on by itself.
        if (trust != null) {
            ((DialogFragment) trust).getDialog().findViewById(R.id.dlg_confirm_ok_view).performClick();
        }
        Intent next = null;
        // Up to 200 × idle(100) for FlashActivity to start its next activity.
        for (int i = 0; i < 200 && next == null; i++) {
            idle(100);
            next = shadowOf(flash).getNextStartedActivity();
        }
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
        // Returns after the bounded wait even if account data is still null, so callers that need
        // it must check.
        for (int i = 0; i < 200 && GlobalApp.getInstance().getAccountData() == null; i++) {
            idle(50);
        }
        return frame;
    }

    /** Started, then bound on the bind-phone page (as 我的's 绑定手机 opens it). */
    public static FrameActivity bound() throws Exception {
        FrameActivity frame = start();
        // bindOnPage reads the opener's next started Intent, so it must come straight after
        // openBindMobile with no other activity start in between.
        ReaderNavigator.openBindMobile(frame, "test");
        bindOnPage(frame);
        return frame;
    }

    /**
     * The bind-phone page that {@code opener} has just opened: its form sent with a number, as its
     * browser does, then back to the app, which takes the bound account.
     */
    public static void bindOnPage(Activity opener) throws Exception {
        // getNextStartedActivity consumes the Intent from the shadow's queue, so a second call
        // would not see it again.
        Intent open = shadowOf(opener).getNextStartedActivity();
        ActivityController<StartNewWebActivity> web = Robolectric.buildActivity(StartNewWebActivity.class, open).setup();
        // The page is fetched directly from the "url" extra and its form sent by hand instead of
        // being rendered in the WebView.
        URL page = new URL(open.getStringExtra("url"));
        // The "\\A" delimiter makes next() return the whole response body as one token.
        String html = new Scanner(page.openStream(), "UTF-8").useDelimiter("\\A").next();
        StringBuilder form = new StringBuilder("phone=13800000000");
        // Every hidden input is copied into the form as name=value, not URL-encoded; for example,
        // type="hidden" name="token" value="abc" adds "&token=abc".
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
        }
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        // The first action attribute in the page is taken and resolved against the page's URL, so
        // relative actions work.
        action.find();
        HttpURLConnection post = (HttpURLConnection) new URL(page, action.group(1)).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Reading the response makes the POST complete before the app is resumed.
        post.getInputStream().close();
        web.get().onBackPressed(); // back to the app: the page finishes and is destroyed
        // After back, the controller drives the page's remaining lifecycle to destroy, which hands
        // control back to the app.
        web.pause().stop().destroy();
        // Polls up to 200 × idle(50) for isBind(); it relies on start having left account data
        // non-null.
        for (int i = 0; i < 200 && !GlobalApp.getInstance().getAccountData().isBind(); i++) {
            idle(50);
        }
    }
}
