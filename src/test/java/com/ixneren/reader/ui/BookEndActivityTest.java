/*
 * Robolectric test of the book-end page, built with the three extras the reader passes. It waits
 * until the content is visible and a book container has children, and checks the five rating
 * choices. It then clicks the fourth choice, fills in and sends the comment dialog, and polls the
 * latest toast until its text equals the comment_post_success string. It finally checks that the
 * rating adapter still reports position 3 as its last one.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.widget.Toast;

/**
 * The book-end page, opened with the extras the reader puts (key_book_id, key_book_NAME,
 * key_book_author): it shows the server's recommendations and the five rating choices, and a
 * rating given is posted (the success toast shows) and kept as the selected one.
 */
@RunWith(RobolectricTestRunner.class)
public class BookEndActivityTest extends TestServer {

    @Test
    public void showsRecommendationsAndRating() throws Exception {
        // NewUser.start runs before the activity is built, so the page is created with a started
        // new user's state in place.
        NewUser.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookEndActivity.class);
        intent.putExtra("key_book_id", "10001");
        intent.putExtra("key_book_NAME", "书名");
        intent.putExtra("key_book_author", "作者");
        BookEndActivity activity = Robolectric.buildActivity(BookEndActivity.class, intent).setup().get();

        View content = activity.findViewById(R.id.layout_content);
        ViewGroup authorBooks = (ViewGroup) activity.findViewById(R.id.ll_book_end_other_book);
        ViewGroup recommend = (ViewGroup) activity.findViewById(R.id.layout_recommend);
        // Both conditions are needed because the content can become visible before either list is
        // filled. The wait ends once the author's other books or the recommendations have a child,
        // or after 200 passes of about 25 ms.
        for (int i = 0; i < 200 && (content.getVisibility() != View.VISIBLE
                || authorBooks.getChildCount() + recommend.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        // Recommendations are checked when present; when that container is empty, the author's
        // other books are checked instead.
        ViewGroup shown = recommend.getChildCount() > 0 ? recommend : authorBooks;
        assertTrue("no recommended book shown", shown.getChildCount() > 0);
        TextView name = (TextView) shown.getChildAt(0).findViewById(R.id.tv_book_name);
        assertTrue(name.getText().length() > 0);

        RecyclerView rating = (RecyclerView) activity.findViewById(R.id.rating_recycleview);
        assertEquals(5, rating.getAdapter().getItemCount());

        // Rating posts as the app's account.
        layOut(rating, 200);
        // Index 3 is the fourth of the five choices. The list is laid out first so that this child
        // exists.
        rating.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One idle pass lets the fragment transaction that shows CommentDialogFragment commit;
        // without it the fragment would have no view yet.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment").getView();
        ((TextView) dialog.findViewById(R.id.book_end_comment_edit)).setText("这本书写得真好，结局也很精彩");
        dialog.findViewById(R.id.book_end_comment_send).performClick();
        String success = activity.getString(R.string.comment_post_success);
        // Posting goes over the network, so the toast is polled up to 200 times with 25 ms sleeps
        // instead of being read once.
        for (int i = 0; i < 200 && !success.equals(latestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("the rating was not posted", success, latestToast());
        // A last position of 3 means the clicked choice is still the selected one after the post
        // succeeded.
        assertEquals(3, activity.ratingAdapter.getLastPosition());
    }

    /** ToastUtil shows its text in a custom view. */
    private static String latestToast() {
        // getLatestToast returns null when no toast has been shown. In that case null is returned,
        // so the polling loop keeps going instead of failing on a cast.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
