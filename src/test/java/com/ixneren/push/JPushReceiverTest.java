/*
 * Sends JPush broadcasts through the manifest-registered JPushReceiver and follows what they
 * cause: the unread count in ACacheHelper, the posted notification, and the intent handed to
 * PushLandingActivity. In each test the main looper is idled after a broadcast so the receiver
 * runs before anything is asserted. PushLandingActivity is then built with the captured intent,
 * and the intent it starts shows where the push lands. A third case builds the landing intent
 * directly to check a hostless H5 link.
 */
package com.ixneren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixneren.push.jg.JPushReceiver;
import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.readerapi.utils.ACacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JPush broadcasts as the manifest delivers them to JPushReceiver: an in-app message raises the
 * unread count and posts a notification; opening it lowers the count and lands on its page; an
 * opened notification naming a book lands on that book.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    /**
     * Builds a broadcast carrying the JPush extras the receiver reads, with a fixed title and
     * message; msgId and the JSON extra change per case.
     */
    private static Intent push(String action, String msgId, String extra) {
        Intent intent = new Intent(action);
        // Limiting the intent to the app's own package keeps the broadcast aimed at this app's
        // receiver.
        intent.setPackage("com.mianfeia.book");
        intent.putExtra("cn.jpush.android.MSG_ID", msgId);
        intent.putExtra("cn.jpush.android.TITLE", "新消息");
        intent.putExtra("cn.jpush.android.MESSAGE", "您有一条站内信");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        return intent;
    }

    @Test
    public void inAppMessageCountsAndOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Exactly one receiver must match this action in the app's category; a second registration
        // would handle the message twice and break the counts below.
        assertEquals(1, shadowOf(app).getReceiversForIntent(
                new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.mianfeia.book")).size());

        // notification_type 2 marks an in-app message, and page_type 2 with page_value 10001 is
        // expected to land on book 10001's detail page.
        String extra = "{\"notification_type\":\"2\",\"page_type\":\"2\",\"page_value\":\"10001\"}";
        app.sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "12345678", extra));
        shadowOf(Looper.getMainLooper()).idle();

        // One received message leaves the count stored under StandInsideMessage at the string "1".
        assertEquals("1", ACacheHelper.get(app).getAsString("StandInsideMessage"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // The same msgId is opened, so the count falls back from 1 to "0".
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "12345678", extra));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", ACacheHelper.get(app).getAsString("StandInsideMessage"));

        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(PushLandingActivity.class.getName(), landing.getComponent().getClassName());
        // the in-app message names its provider, so the opening is reported to JPush
        assertEquals("JPush", landing.getStringExtra("push_provider"));

        // The landing activity makes its forwarding decision during setup, so the page intent can
        // be read as soon as setup() returns.
        PushLandingActivity activity = Robolectric.buildActivity(PushLandingActivity.class, landing).setup().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixneren.reader.ui.BookDetailActivity", page.getComponent().getClassName());
        assertEquals("10001", page.getStringExtra("bookId"));
    }

    @Test
    public void openedNotificationLandsOnTheBook() {
        Application app = RuntimeEnvironment.getApplication();
        // Only an action_data deep link is given here, with no notification_type, so this path is
        // driven by the link alone.
        String extra = "{\"action_data\":\"cread://com.mianfeia.book/bookdetail?bookid=10002\"}";
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "555", extra));
        shadowOf(Looper.getMainLooper()).idle();

        Intent landing = shadowOf(app).getNextStartedActivity();
        assertNotNull(landing);
        PushLandingActivity activity = Robolectric.buildActivity(PushLandingActivity.class, landing).setup().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // with the screen on, the push goes through the splash, which opens the deep link
        assertEquals(FlashActivity.class.getName(), page.getComponent().getClassName());
        // The splash receives the deep link unchanged as data; the scheme and the bookid 10002 are
        // read back from it.
        assertEquals("cread", page.getData().getScheme());
        assertEquals("10002", page.getData().getQueryParameter("bookid"));
    }

    @Test
    public void h5LinkWithoutHostDoesNotCrash() {
        Application app = RuntimeEnvironment.getApplication();
        // The URL has an empty host; the activity must still start the web screen and leave the
        // h5_post_activity extra unset.
        Intent landing = PushLandingActivity.buildIntent(app, PushHelper.PushProvider.JPush,
                PushHelper.PushType.Notification, "9", "androidfreebookh5:///h5?bookid=1", false);
        PushLandingActivity activity = Robolectric.buildActivity(PushLandingActivity.class, landing).setup().get();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixneren.reader.ui.view.StartNewWebActivity", page.getComponent().getClassName());
        assertNull(page.getSerializableExtra("h5_post_activity"));
    }
}
