/*
 * Opens topic pages the way a link does, as a new user whose account is bound, and drives the
 * list, publish and reply screens against the test server. open turns the topic link into the
 * intent the system would start and builds TopListActivity from it, and header waits for the topic
 * to load. The tests then vote, publish or reply, and poll the RecyclerViews for the resulting
 * rows, laying each list out on every round before reading its children. Each poll idles the main
 * looper and sleeps 25 ms, for up to 200 rounds.
 */
package com.ixneren.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.topic.view.votinglayout.VotingLayout;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.ixneren.reader.ui.FlashActivityTest.openLink;

/**
 * A topic opened through its link (cread://com.mianfeia.book/topic?topicid=) by a new user whose
 * account is bound: the header shows the topic text and its books; a vote raises the participant
 * count and the chosen side by one; a comment published from the list and a reply to a comment show.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListActivityTest extends TestServer {

    /** A VIEW intent of the topic link, run as the system runs it: the list it opens. */
    private static TopListActivity open(String topicId) {
        // openLink resolves the VIEW intent and returns the intent it started. The assertion
        // ensures that the link routed to the topic list.
        Intent next = openLink("cread://com.mianfeia.book/topic?topicid=" + topicId + "&lastPage=%E4%B9%A6%E6%9E%B6");
        assertEquals(TopListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TopListActivity.class, next).setup().get();
    }

    @Test
    public void topicLinkShowsBooksAndANewUsersVoteAddsOne() throws Exception {
        NewUser.bound();
        // Uses topic 502 for the header checks, and its description must contain the expected
        // text.
        View header = header(open("502"));
        assertTrue(((TextView) header.findViewById(R.id.tv_desc)).getText().toString().contains("悬疑"));
        ViewGroup books = (ViewGroup) header.findViewById(R.id.cl_topic_books);
        assertTrue("no topic book shown", books.getChildCount() > 0);
        TextView bookName = (TextView) books.getChildAt(0).findViewById(R.id.tv_simple_book_name);
        assertTrue(bookName.getText().length() > 0);

        TextView takePart = (TextView) header.findViewById(R.id.tv_takpart_in);
        VotingLayout voting = (VotingLayout) header.findViewById(R.id.voting_1);
        assertEquals(View.VISIBLE, voting.getVisibility());
        // The participant count is read from the digits at the start of the text, and the
        // VotingLayout's first child is the left side.
        int before = leadingNumber(takePart.getText().toString());
        int leftBefore = voting.getLeftCount();
        // Clicking the left option must add one to both the participant count and the left count
        // once the looper has run.
        voting.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, leadingNumber(takePart.getText().toString()));
        assertEquals(leftBefore + 1, voting.getLeftCount());
    }

    @Test
    public void newUserPublishesOnTheTopic() throws Exception {
        NewUser.bound();
        TopListActivity list = open("502");
        header(list);
        list.findViewById(R.id.tv_publish).performClick();
        // Built from the intent that the publish button started, so it carries the topic's extras.
        TopPublishActivity publish = Robolectric.buildActivity(TopPublishActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.topic_publish_edit)).setText("新书友的第一条话题评论");
        publish.findViewById(R.id.topic_publish_send).performClick();
        View row = null;
        // Polls the list until a row whose comment text equals the published text appears. By then
        // the publish screen must be finishing.
        for (int i = 0; i < 200 && row == null; i++) {
            idle();
            row = find((RecyclerView) list.findViewById(R.id.recycler_view), R.id.ttv_comment_content, "新书友的第一条话题评论");
        }
        assertTrue(publish.isFinishing());
        assertNotNull("the published comment is not in the list", row);
    }

    @Test
    public void newUserRepliesToATopicComment() throws Exception {
        NewUser.bound();
        // Topic 501 must already have at least one comment. The first row with non-empty comment
        // text is taken, and if none ever appears the click below fails on null.
        TopListActivity list = open("501");
        View comment = null;
        for (int i = 0; i < 200 && comment == null; i++) {
            idle();
            comment = find((RecyclerView) list.findViewById(R.id.recycler_view), R.id.ttv_comment_content, null);
        }
        comment.performClick();
        TopicReplyDetailActivity detail = Robolectric.buildActivity(TopicReplyDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // This click opens the reply dialog, which is then picked up as the latest dialog shown.
        detail.findViewById(R.id.bg_stv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_reply_edit)).setText("同感，一碗热汤刚刚好");
        dialog.findViewById(R.id.comment_reply_send).performClick();
        View reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            idle();
            // Polls the detail list until a row's comment view shows exactly the reply text.
            reply = find((RecyclerView) detail.findViewById(R.id.reply_recyclerview), R.id.comment, "同感，一碗热汤刚刚好");
        }
        assertNotNull("the reply is not shown", reply);
    }

    /** Waits for the topic to arrive and returns the list's header row. */
    private static View header(TopListActivity activity) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View header = null;
        for (int i = 0; i < 200 && header == null; i++) {
            idle();
            // With no text given, find returns the first row whose description view has any text,
            // which is the header row.
            header = find(list, R.id.tv_desc);
        }
        assertNotNull("the topic never arrived", header);
        return header;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }

    private static int leadingNumber(String s) {
        // Drops everything from the first non-digit onward, so "128 joined" gives 128. A text that
        // starts with a non-digit leaves an empty string, and parseInt throws.
        return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
    }

    private static View find(RecyclerView list, int id) {
        return find(list, id, null);
    }

    /** Lays the list out and returns the first row holding the given view id, with text in it (that text, if given). */
    private static View find(RecyclerView list, int id, String text) {
        // Lays the list out on every call, so rows bound since the last poll are attached as
        // children before they are searched.
        layOut(list, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // A row matches when its view with this id is a TextView with non-empty text that also
            // equals the given text when one is passed. Only attached children are searched, so
            // rows outside the laid-out area are never found.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0 && (text == null || text.contentEquals(((TextView) v).getText()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
