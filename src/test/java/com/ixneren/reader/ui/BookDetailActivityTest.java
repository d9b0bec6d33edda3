/*
 * Robolectric test that opens the book detail page through BookDetailActivity.instance and polls
 * the main looper until the activity's isLoadChapter flag shows the server's answer has arrived.
 * It then checks mBook against the first row of the detail list and clicks the read button. layOut
 * is inherited from TestServer.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;
import com.obsalio.bookreader.manager.external.ExternalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The book detail page, opened as a push or a topic opens it (BookDetailActivity.instance): it
 * shows the server's book and its read button starts the reader on that book.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest extends TestServer {

    @Test
    public void detailShowsServerBookAndStartsReading() throws Exception {
        Intent intent = BookDetailActivity.instance(RuntimeEnvironment.getApplication(), "10001", "push");
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();

        // Each pass runs the callbacks posted to the main looper and then sleeps 25 ms so
        // background threads can deliver. With 200 passes the detail has about 5 s to arrive.
        for (int i = 0; i < 200 && !activity.isLoadChapter; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("the detail never arrived", activity.isLoadChapter);
        String name = activity.mBook.getName();
        assertNotNull(name);
        assertTrue(name.length() > 0);
        assertEquals("10001", activity.mBook.getBookId());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.book_detail_recycler);
        // A RecyclerView has no children until it is measured and laid out. Laying it out 1920 px
        // tall binds the first row, which holds the name and author views read below.
        layOut(list, 1920);
        TextView nameView = (TextView) list.getChildAt(0).findViewById(R.id.book_detail_name);
        assertEquals(name, nameView.getText().toString());
        TextView author = (TextView) list.getChildAt(0).findViewById(R.id.book_detail_author);
        assertEquals(activity.mBook.getAuthor(), author.getText().toString());

        activity.findViewById(R.id.book_detail_read).performClick();
        // The shadow only records the intent the click started and does not launch it, so the
        // reader is checked by comparing class names with ExternalManager.READER_ACTIVITY.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("reading did not start", started);
        assertEquals(ExternalManager.READER_ACTIVITY, started.getComponent().getClassName());
    }
}
