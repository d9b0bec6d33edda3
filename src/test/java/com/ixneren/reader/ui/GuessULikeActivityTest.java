/*
 * Opens GuessULikeActivity through its own createIntent and waits on the main looper until the
 * server's recommendations fill bookList. It then checks that list against the shelf database, the
 * empty view, the first laid-out row and the grade order. The server's answer holds the books with
 * ids 10001 to 10005. The activity's bookList and emptyView fields are read directly.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Guess-you-like's "more" page, opened as the featured page's 猜你喜欢 board opens it: it lists
 * the server's recommendations, best graded first, and hides the empty view once books came.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessULikeActivityTest extends TestServer {

    @Test
    public void moreListShowsServerRecommendations() throws Exception {
        Intent intent = GuessULikeActivity.createIntent(RuntimeEnvironment.getApplication(), 17, 6, "猜你喜欢");
        ActivityController<GuessULikeActivity> controller = Robolectric.buildActivity(GuessULikeActivity.class, intent).setup();
        GuessULikeActivity activity = controller.get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.guess_recycler_view);
        // Polls at most 200 times with 25 ms sleeps, about five seconds in all. Each round drains
        // queued main-thread work so the response callback can run, and the loop stops once an
        // adapter is set and bookList holds something.
        for (int i = 0; i < 200 && (list.getAdapter() == null || activity.bookList.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no adapter after the answer", list.getAdapter());
        // the server's 5 books, less those on the shelf (the page leaves them out)
        java.util.Set<String> shelf = new java.util.HashSet<>();
        // Reads the shelf from the database rather than assuming it is empty, so the expected
        // count holds whatever earlier setup put there: with two of the five ids shelved, 3 books
        // are expected.
        for (com.ixneren.readerapi.entity.ShelfBook book : com.ixneren.readerapi.db.BookshelfDatabase.getShelfBookDao().getAllBooks()) {
            shelf.add(book.getBookId());
        }
        int onShelf = 0;
        for (String id : new String[]{"10001", "10002", "10003", "10004", "10005"}) {
            onShelf += shelf.contains(id) ? 1 : 0;
        }
        assertEquals(5 - onShelf, activity.bookList.size());
        for (com.ixneren.reader.index.entity.BoardBookInfo book : activity.bookList) {
            assertTrue(book.getBookId() + " is on the shelf", !shelf.contains(book.getBookId()));
        }
        // onFinish runs after onSuccess: the empty view must not cover a filled list
        assertTrue(activity.emptyView.getVisibility() != View.VISIBLE);

        // RecyclerView creates no child views until it is laid out, so getChildAt(0) would be null
        // before this.
        layOut(list, 1920);
        View firstRow = list.getChildAt(0);
        assertNotNull(firstRow);
        String title = ((TextView) firstRow.findViewById(R.id.search_result_title_view)).getText().toString();
        assertEquals(activity.bookList.get(0).getName(), title);
        // best graded first, as the server sorts them
        float first = Float.parseFloat(activity.bookList.get(0).getGrade());
        float last = Float.parseFloat(activity.bookList.get(activity.bookList.size() - 1).getGrade());
        assertTrue(first >= last);
        // Takes the activity through pause, stop and destroy once the checks pass; a failing
        // assertion earlier skips this.
        controller.pause().stop().destroy();
    }
}
