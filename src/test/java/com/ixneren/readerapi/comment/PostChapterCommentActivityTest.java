package com.ixneren.readerapi.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixneren.readerapi.comment.bean.ChapterCommentItem;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * A chapter comment written from the reader panel (the 8-argument newIntent the reader uses): a
 * text under 10 characters is refused with a toast and the page stays; a longer one is posted,
 * the page closes, and the chapter's comment list then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostChapterCommentActivityTest {

    @Before
    public void startServer() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
    }

    @After
    public void stopServer() {
        UrlManager.setBaseUrl(null);
        Server.stop();
    }

    @Test
    public void shortCommentRefusedLongerOnePostedAndListed() throws Exception {
        Intent intent = PostChapterCommentActivity.newIntent(RuntimeEnvironment.getApplication(), "10001", "2", 0,
                "chapter_10001_2", "2", "第二章", "reader_panel");
        PostChapterCommentActivity activity = Robolectric.buildActivity(PostChapterCommentActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.chapter_comment_edit_view);

        edit.setText("太短了");
        activity.findViewById(R.id.chapter_comment_post_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.comment_input_is_short), latestToast());
        assertFalse(activity.isFinishing());

        final String text = "这一章写得很好看，期待后面的情节" + System.nanoTime();
        edit.setText(text);
        activity.findViewById(R.id.chapter_comment_post_btn).performClick();
        String success = activity.getString(R.string.comment_post_success);
        for (int i = 0; i < 200 && !success.equals(latestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(success, latestToast());

        final List<String> listed = new ArrayList<>();
        CommentManager.CommentListener listener = new CommentManager.CommentListener() {
            @Override
            public void onCommentsLoaded(boolean fromCache, String bookId, String chapterId, List<ChapterCommentItem> items) {
                if (items != null) {
                    for (ChapterCommentItem item : items) {
                        listed.add(item.getContent());
                    }
                }
            }
        };
        // The reader's chapter comment popup asks for the first page this way.
        CommentManager.startWorker().addListener(listener);
        CommentManager.startWorker().loadMoreComments("10001", "2", null);
        for (int i = 0; i < 200 && !listed.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        CommentManager.startWorker().removeListener(listener);
        assertTrue("the posted comment is not listed: " + listed, listed.contains(text));
    }

    /** ToastUtil shows its text in a custom view. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
