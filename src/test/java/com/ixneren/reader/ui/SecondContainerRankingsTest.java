/*
 * Opens SecondContainerActivity from newRankIntent with flag 7, the 女生 tab and 好评榜, then finds the
 * BookRankingsFragment and waits for its visible child page to load books. It then lays out the
 * child's left ranking column and right book list. From these it checks which ranking is selected
 * and that the first book carries rank 1.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.BookRankingsChildFragment;
import com.ixneren.reader.index.fragment.BookRankingsFragment;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * SecondContainerActivity hosting the rankings page (flag 7, as a ranking link opens it): the
 * asked tab and ranking are selected and the ranking's books are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondContainerRankingsTest extends TestServer {

    /**
     * Polls a condition up to 300 times with 25 ms sleeps, about 7.5 seconds, idling the main
     * looper each round. It returns silently when time runs out, so callers assert afterwards.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void rankingsPageListsTheAskedRanking() throws Exception {
        Intent intent = SecondContainerActivity.newRankIntent(RuntimeEnvironment.getApplication(), 7, "女生", "好评榜");
        ActivityController<SecondContainerActivity> controller = Robolectric.buildActivity(SecondContainerActivity.class, intent).setup();
        SecondContainerActivity activity = controller.get();
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("BookRankingsFragment");
        assertTrue(String.valueOf(fragment), fragment instanceof BookRankingsFragment);

        // the tabs come, the 女生 page is shown and asks for its ranking's books
        waitFor(() -> fragment.getChildFragmentManager().getFragments().size() > 0
                && child(fragment) != null && child(fragment).getItemCount() > 1);
        BookRankingsChildFragment child = child(fragment);
        assertNotNull("no rankings page shown", child);
        // the server's 好评榜 for girls: the 3 books for girls or for all, and the footer
        assertEquals(4, child.getItemCount());

        RecyclerView left = (RecyclerView) child.getView().findViewById(R.id.tab_ranks_left_recycler_view);
        RecyclerView right = (RecyclerView) child.getView().findViewById(R.id.tab_ranks_recycler_view);
        for (RecyclerView list : new RecyclerView[]{left, right}) {
            layOut(list, 1920);
        }
        boolean selectedFound = false;
        for (int i = 0; i < left.getChildCount(); i++) {
            // Each left-column child is cast straight to TextView, so the ranking names are plain
            // text views.
            TextView item = (TextView) left.getChildAt(i);
            if (item.isSelected()) {
                assertEquals("好评榜", item.getText().toString());
                selectedFound = true;
            }
        }
        assertTrue("no ranking selected", selectedFound);
        // The right list's first child is the top book, whose rank view reads 1.
        assertEquals("1", ((TextView) right.getChildAt(0).findViewById(R.id.item_rank_view)).getText().toString());
        controller.pause().stop().destroy();
    }

    private static BookRankingsChildFragment child(Fragment fragment) {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            // The child pages are kept in the child fragment manager, and only the one with a
            // visible user hint and a created view is the shown tab.
            if (f instanceof BookRankingsChildFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (BookRankingsChildFragment) f;
            }
        }
        return null;
    }
}
