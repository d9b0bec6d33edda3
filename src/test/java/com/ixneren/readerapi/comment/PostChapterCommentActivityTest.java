/*
 * Drives the reader's idea entry from end to end under Robolectric. It opens ReaderActivity for
 * book 10001 from the shelf page, polls the window until the labelled view is shown, clicks it,
 * and builds the PostChapterCommentActivity that the click started. A short text must give the
 * too-short toast and leave the page open, and a longer one must give the success toast. The test
 * then calls publishIdea and polls the latest popup window for a view that shows the posted text.
 * Each wait idles the main looper and sleeps 25 ms per round.
 */
package com.ixneren.readerapi.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.manager.external.ExternalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A chapter comment written from the reader's 发表想法: a text under 10 characters is refused with
 * a toast and the page stays; a longer one is posted, and the chapter's comment popup then lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostChapterCommentActivityTest extends TestServer {

    /** The shown view under v whose text starts with this, or null. */
    private static android.view.View shown(android.view.View v, String text) {
        // A view matches only if it is a TextView whose text starts with the prefix and it is
        // actually shown, so hidden copies in the layout are skipped.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) && v.isShown()) {
            return v;
        }
        // Searches depth first, children in index order. For a view that is not a group the loop
        // condition is false at once, so a leaf that did not match returns null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = shown(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 发表想法 in the reader, as the bound account of a new install: the comment posted is in the chapter's comment popup. */
    @Test
    public void ideaFromTheReaderIsInTheChapterCommentPopup() throws Exception {
        NewUser.bound();
        ShelfBook book = new ShelfBook();
        book.setBookId("10001");
        book.setBookName("书名");
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                ExternalManager.createIntent(RuntimeEnvironment.getApplication(), book, "bookshelf_page", null)).setup().get();
        android.view.View idea = null;
        // Allows up to 400 rounds of 25 ms, about ten seconds, for the reader to load and show the
        // entry. If it never appears, idea stays null and the click below throws a
        // NullPointerException.
        for (int i = 0; i < 400 && idea == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            idea = shown(reader.getWindow().getDecorView(), "发表想法");
        }
        idea.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click only records an intent on the shadow, so the activity is built here from that
        // intent and gets the same extras.
        PostChapterCommentActivity post = Robolectric.buildActivity(PostChapterCommentActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        EditText edit = (EditText) post.findViewById(R.id.chapter_comment_edit_view);
        // This text is three characters long, under the ten the page requires, so the post must be
        // refused.
        edit.setText("太短了");
        post.findViewById(R.id.chapter_comment_post_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(post.getString(R.string.comment_input_is_short), latestToast());
        // A refused post must not close the page.
        assertFalse(post.isFinishing());
        String text = "这一章的开头写得真好，想看下去";
        edit.setText(text);
        post.findViewById(R.id.chapter_comment_post_btn).performClick();
        // Polls for up to 200 rounds, about five seconds, until the latest toast shows the success
        // string. A timeout is reported by the assertion that follows as a mismatch.
        for (int i = 0; i < 200 && !post.getString(R.string.comment_post_success).equals(latestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(post.getString(R.string.comment_post_success), latestToast());

        // back in the reader, the idea count's click (IdeaPublishListener) opens the chapter comment popup
        ExternalManager.getInstance().publishIdea();
        android.view.View listed = null;
        for (int i = 0; i < 200 && listed == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            // Each round checks only the most recently shown popup, because it may appear some
            // rounds after publishIdea is called.
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            listed = popup == null ? null : shown(popup.getContentView(), text);
        }
        assertTrue("the comment is not in the popup", listed != null);
    }

    /** ToastUtil shows its text in a custom view. */
    private static String latestToast() {
        // Returns null when no toast has been shown. The cast expects the toast's view itself to
        // be a TextView.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
