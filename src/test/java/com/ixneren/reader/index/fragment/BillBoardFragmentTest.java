/*
 * Hosts BillBoardFragment in a bare FragmentActivity, waits until its list has been filled from
 * the server, checks the first ranking card's name and book lines, and checks that tapping the
 * card opens SecondContainerActivity with that ranking's name. commitNow attaches the fragment
 * synchronously, so its view exists before the polling starts.
 */
package com.ixneren.reader.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.SecondContainerActivity;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The billboard lists the server's rankings (name and top books), and a card opens its ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class BillBoardFragmentTest extends TestServer {

    @Test
    public void listsTheServersRankingsAndOpensOne() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BillBoardFragment fragment = new BillBoardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_bill_board);
        // Each round runs the main looper and then sleeps 25 ms of real time, so work finishing
        // off the main thread can post its result; the loop gives up after 300 rounds.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // the server's five rankings, in its order
        assertEquals(5, list.getAdapter().getItemCount());
        // The list is laid out at a height of 4000, so all five cards become children and
        // getChildAt(0) returns the first card.
        layOut(list, 4000);
        View first = list.getChildAt(0);
        assertEquals("人气榜", ((TextView) first.findViewById(R.id.item_bill_board_name)).getText().toString());
        String books = ((TextView) first.findViewById(R.id.item_bill_board_books)).getText().toString();
        // The book text is used as the failure message, and it has to start with the numbered
        // entry "1. ".
        assertEquals(books, true, books.startsWith("1. "));

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("人气榜", next.getStringExtra("rankClassifyType"));
    }
}
