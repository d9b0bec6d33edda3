package com.ixneren.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.topic.view.votinglayout.VotingLayout;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

import static com.ixneren.reader.ui.FlashActivityTest.openLink;

/**
 * A PK topic opened with its "topicID" extra: the header shows the topic text and its books, and a
 * signed-in reader's vote raises the participant count and the chosen side by one.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListActivityTest {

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
    public void topicShowsBooksAndVoteAddsOne() throws Exception {
        GlobalApp.getInstance().setAccountData(new Gson().fromJson("{\"id\":7,\"nickName\":\"书友7\",\"isBind\":1}", AccountData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopListActivity.class);
        intent.putExtra("topicID", "502");
        View header = header(Robolectric.buildActivity(TopListActivity.class, intent).setup().get());
        assertTrue(((TextView) header.findViewById(R.id.tv_desc)).getText().length() > 0);

        ViewGroup books = (ViewGroup) header.findViewById(R.id.cl_topic_books);
        assertTrue("no topic book shown", books.getChildCount() > 0);
        TextView bookName = (TextView) books.getChildAt(0).findViewById(R.id.tv_simple_book_name);
        assertTrue(bookName.getText().length() > 0);

        TextView takePart = (TextView) header.findViewById(R.id.tv_takpart_in);
        VotingLayout voting = (VotingLayout) header.findViewById(R.id.voting_1);
        assertEquals(View.VISIBLE, voting.getVisibility());
        int before = leadingNumber(takePart.getText().toString());
        int leftBefore = voting.getLeftCount();
        voting.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, leadingNumber(takePart.getText().toString()));
        assertEquals(leftBefore + 1, voting.getLeftCount());
    }

    @Test
    public void topicLinkOpensTheTopicForANewUser() throws Exception {
        // a new user's start: the main screen takes the account the server gives this install
        Robolectric.buildActivity(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).setup();
        for (int i = 0; i < 200 && GlobalApp.getInstance().getAccountData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Intent next = openLink("cread://com.mianfeia.book/topic?topicid=502&lastPage=%E4%B9%A6%E6%9E%B6");
        assertEquals(TopListActivity.class.getName(), next.getComponent().getClassName());
        View header = header(Robolectric.buildActivity(TopListActivity.class, next).setup().get());
        assertTrue(((TextView) header.findViewById(R.id.tv_desc)).getText().toString().contains("悬疑"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.voting_1).getVisibility());
    }

    /** Waits for the topic to arrive and returns the list's header row. */
    private static View header(TopListActivity activity) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        View header = null;
        for (int i = 0; i < 200 && header == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            header = find(list, R.id.tv_desc);
        }
        assertNotNull("the topic never arrived", header);
        return header;
    }

    private static int leadingNumber(String s) {
        return Integer.parseInt(s.replaceAll("[^0-9].*$", ""));
    }

    /** Lays the list out and returns the first row holding the given view id, with text in it. */
    private static View find(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
