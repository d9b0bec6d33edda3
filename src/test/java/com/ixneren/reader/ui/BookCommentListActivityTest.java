/*
 * Exercises BookCommentListActivity with the extras the detail page puts on its intent. Every
 * check polls the RecyclerView through rowWithText, which lays the list out again each time,
 * because rows arrive from the server in the background. The tests cover loading comments and the
 * footer, a like raising the shown count by one, opening a comment's detail page to read and post
 * replies, the length checks before posting, the bind dialog that blocks an unbound writer, and
 * switching the sort between hot and newest. Posting and binding depend on the user state that
 * NewUser sets first.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.readerapi.comment.PostChapterCommentActivity;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import server.Server;

/**
 * The book comment list, opened with the extras the detail page's openComments puts: it shows the
 * server's comments, a like raises the shown count by one, and tapping a comment opens its detail
 * page, which lists the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class BookCommentListActivityTest extends TestServer {

    @Test
    public void listLikeAndReplies() throws Exception {
        // The like and reply steps below are done as a bound user.
        NewUser.bound();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentListActivity.class);
        intent.putExtra("bookId", "10001");
        intent.putExtra("bookName", "书名");
        intent.putExtra("author", "作者");
        intent.putExtra("grade", "9.0");
        intent.putExtra("bookCover", "");
        // commentCount is set to 2 to match the two comments the list is expected to show.
        intent.putExtra("commentCount", 2);
        BookCommentListActivity activity = Robolectric.buildActivity(BookCommentListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);

        View row = null;
        // Polls up to 200 rounds, each running the main looper and then sleeping 25 ms, until the
        // server's comment row exists.
        for (int i = 0; i < 200 && row == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            row = rowWithText(list, R.id.ttv_comment_content, "开篇的断剑设定很有意思，白老这个角色太可爱了。");
        }
        assertNotNull("the server's comment is not shown", row);
        assertNotNull(rowWithText(list, R.id.comment_footer_text, "没有更多了"));
        // Once everything is loaded, the end footer shows and the load-more link must not.
        assertNull("点击加载更多 beside 没有更多了", rowWithText(list, R.id.tv_look_more, "点击加载更多"));

        TextView like = (TextView) row.findViewById(R.id.tv_comment_like);
        // The shown like count is parsed as an int; for example, "3" makes the expected text "4".
        int before = Integer.parseInt(like.getText().toString());
        row.findViewById(R.id.comment_like_layout).performClick();
        String expected = String.valueOf(before + 1);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            // The row is looked up again each round, because rebinding after the like may move or
            // replace the view that was found before.
            row = rowWithText(list, R.id.ttv_comment_content, "开篇的断剑设定很有意思，白老这个角色太可爱了。");
            if (expected.equals(((TextView) row.findViewById(R.id.tv_comment_like)).getText().toString())) {
                break;
            }
        }
        assertEquals(expected, ((TextView) row.findViewById(R.id.tv_comment_like)).getText().toString());

        // Tapping the row itself opens the comment's detail page, not the like area.
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the comment did not open", started);
        assertEquals(BookCommentDetailActivity.class.getName(), started.getComponent().getClassName());
        BookCommentDetailActivity detail = Robolectric.buildActivity(BookCommentDetailActivity.class, started).setup().get();
        RecyclerView replies = (RecyclerView) detail.findViewById(R.id.reply_recyclerview);
        View reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            reply = rowWithText(replies, R.id.comment, "同感，白老嘴硬心软。");
        }
        assertNotNull("the reply is not shown", reply);

        // the reader replies through the reply bar's dialog
        detail.findViewById(R.id.bg_stv).performClick();
        // The reply dialog is the latest dialog shown, so it is fetched right after the tap that
        // opens it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.comment_reply_edit)).setText("我也喜欢白老");
        dialog.findViewById(R.id.comment_reply_send).performClick();
        // Cleared so the poll waits for the newly sent reply, not the old one.
        reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            reply = rowWithText(replies, R.id.comment, "我也喜欢白老");
        }
        assertNotNull("the new reply is not shown", reply);
    }

    /** 写书评: an empty text and a too short one are refused, a longer one is posted. */
    @Test
    public void writesABookComment() throws Exception {
        NewUser.bound();
        BookCommentListActivity list = openCommentsOf10002();
        list.findViewById(R.id.bg_stv).performClick();
        Activity post = Robolectric.buildActivity(PostChapterCommentActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView edit = post.findViewById(R.id.chapter_comment_edit_view);
        // Each text is paired by index with the toast it should produce: empty, too short, then
        // long enough to post.
        String[] texts = {"", "太短了", "雾港的每一封信都让人想读下去"};
        int[] toasts = {R.string.comment_not_input, R.string.comment_input_is_short, R.string.comment_post_success};
        for (int t = 0; t < 3; t++) {
            edit.setText(texts[t]);
            post.findViewById(R.id.chapter_comment_post_btn).performClick();
            String expected = post.getString(toasts[t]);
            // Polls until the latest toast matches; a toast left from the previous round does not
            // match the next expected text.
            for (int i = 0; i < 200 && !expected.equals(toast()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(expected, toast());
        }
    }

    /** A new user's 写书评 asks to bind first; 去绑定 opens the bind page, and back from it 写书评 opens the post screen. */
    @Test
    public void writeCommentAfterBindingFromItsDialog() throws Exception {
        // An unbound user, so 写书评 must show the bind dialog instead of the post screen.
        NewUser.start();
        BookCommentListActivity list = openCommentsOf10002();
        list.findViewById(R.id.bg_stv).performClick();
        assertNull("the post screen opened unbound", shadowOf(list).getNextStartedActivity());
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("BindMobileNumber")).getDialog()
                .findViewById(R.id.dlg_confirm_ok_view).performClick();
        // Binds through the page that 去绑定 opened from the list; only after this does 写书评 reach the
        // post screen.
        NewUser.bindOnPage(list);
        list.findViewById(R.id.bg_stv).performClick();
        assertEquals(PostChapterCommentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The comment list of 雾港来信 (10002), with the extras the detail page puts. */
    private static BookCommentListActivity openCommentsOf10002() {
        // Only bookId, bookName and author are set; the other extras the first test passes are
        // left out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentListActivity.class)
                .putExtra("bookId", "10002").putExtra("bookName", "雾港来信").putExtra("author", "林深");
        return Robolectric.buildActivity(BookCommentListActivity.class, intent).setup().get();
    }

    /**
     * Returns an empty string when no toast has been shown, so the comparison never meets a null.
     */
    private static String toast() {
        return org.robolectric.shadows.ShadowToast.getLatestToast() == null ? ""
                : ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Book 10003 has an older comment with 8 likes; a reader posts a new one. The list opens on
     * hot (most liked first); switching to 最新 asks the server again and shows the new one first.
     */
    @Test
    public void switchHotAndNew() throws Exception {
        String older = "每章结尾都想让人立刻翻下一章，潮汐表的伏笔太妙了。", newer = "刚看完第二章，茶还没凉。";
        // The newer comment is added straight to the test server over HTTP under key book_10003,
        // before the list opens, so both comments are present on the first load.
        HttpURLConnection post = (HttpURLConnection) new URL(Server.baseUrl() + "/cx/bookComment/add?key=book_10003&uid=8&content="
                + URLEncoder.encode(newer, "UTF-8")).openConnection();
        assertEquals(200, post.getResponseCode());
        post.disconnect();
        // A plain new user is enough to read the list; the HTTP post did not need one.
        NewUser.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCommentListActivity.class);
        intent.putExtra("bookId", "10003");
        intent.putExtra("bookName", "书名");
        intent.putExtra("commentCount", 2);
        BookCommentListActivity activity = Robolectric.buildActivity(BookCommentListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // In hot order, the older comment, with 8 likes, has to stand above the new one.
        assertTrue("hot does not put the most liked first", waitForOrder(list, older, newer));

        ViewGroup hotSwitch = (ViewGroup) list.findViewById(R.id.switch_book_comment_hot);
        hotSwitch.getChildAt(1).performClick(); // 最新
        assertTrue("new does not put the newest first", waitForOrder(list, newer, older));
    }

    /** Waits until the row showing {@code first} stands above the row showing {@code second}. */
    private static boolean waitForOrder(RecyclerView list, String first, String second) throws InterruptedException {
        // Checks for up to 200 rounds of roughly 25 ms each and returns false if the order never
        // appears.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            View a = rowWithText(list, R.id.ttv_comment_content, first), b = rowWithText(list, R.id.ttv_comment_content, second);
            // Both rows must be laid out at once; a smaller top value means higher on screen.
            if (a != null && b != null && a.getTop() < b.getTop()) {
                return true;
            }
        }
        return false;
    }

    /** Lays the list out and returns the row whose given text view shows the given text. */
    private static View rowWithText(RecyclerView list, int id, String text) {
        // Laying out at a height of 4000 before searching makes rows beyond a normal screen height
        // into children.
        layOut(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // The instanceof check skips rows, such as the header or footer, that lack the id or
            // use it on a view that is not a TextView.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
