/*
 * Robolectric tests of the main screen's 精选 tab. openFeatured builds FrameActivity and clicks the
 * bottom tab titled 精选, then waits for CompetitiveFragment's list to fill and lays it out tall.
 * booksOf and actionOf scan only the attached children of that list; a row that contains a board
 * title view marks the start of a board. The shared controller is set by openFeatured and lets
 * each test read the frame's started intents and destroy the activity at its end.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.CompetitiveFragment;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The featured tab (精选) of the main screen shows the server's boards under their titles; a book
 * opens its page, and a board's "换一换" swaps its books.
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedPageTest extends TestServer {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the activity is always built with external storage reported
        // as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Holds the FrameActivity built by the last openFeatured call. It is null until openFeatured
     * runs, so the tests only use it after that call.
     */
    private ActivityController<FrameActivity> controller;

    /** Opens the main screen and taps 精选; returns its board list once filled. */
    private RecyclerView openFeatured() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class);
        controller = Robolectric.buildActivity(FrameActivity.class, intent).setup();
        FrameActivity frame = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // the user taps the 精选 tab
        ViewGroup bottom = (ViewGroup) frame.findViewById(R.id.buttom_view);
        View featuredTab = null;
        // Every bottom child is checked and the last title that matches wins. The title TextView
        // itself is clicked, not its parent.
        for (int i = 0; i < bottom.getChildCount(); i++) {
            TextView title = (TextView) bottom.getChildAt(i).findViewById(R.id.tv_bottom_tab);
            if ("精选".contentEquals(title.getText())) {
                featuredTab = title;
            }
        }
        assertNotNull("no 精选 tab", featuredTab);
        featuredTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tab's fragment is looked up by the name of FragmentTabIndex.BOUTIQUE. The assertion
        // message prints whatever was found, which may be null.
        Fragment featured = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOUTIQUE.name());
        assertTrue(String.valueOf(featured), featured instanceof CompetitiveFragment);
        RecyclerView list = (RecyclerView) featured.getView().findViewById(R.id.tab_competitive_list_view);
        // Polls for up to 300 passes of 25 ms, about 7.5 s, until the board adapter has items.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no boards", list.getAdapter().getItemCount() > 0);
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // A 20000 px height attaches every row as a child. booksOf, actionOf and the title scan
        // only see attached children, so a screen-sized height would leave lower boards unread.
        layOut(list, 20000);
    }

    /** The book names shown under the board titled title (up to the next title). */
    private static List<String> booksOf(RecyclerView list, String title) {
        List<String> books = new ArrayList<>();
        boolean inBoard = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = (TextView) row.findViewById(R.id.item_board_title_view);
            if (rowTitle != null) {
                // Each title row restarts the state: inBoard becomes true only for a visible title
                // equal to title. Any other title, or a hidden one, ends the board, so books of
                // the following boards are not collected.
                inBoard = rowTitle.getVisibility() == View.VISIBLE && title.contentEquals(rowTitle.getText());
                continue;
            }
            TextView name = (TextView) row.findViewById(R.id.item_search_recommend_tv);
            // Rows that have no name view, or whose name text is empty, are skipped even inside
            // the board.
            if (inBoard && name != null && name.getText().length() > 0) {
                books.add(name.getText().toString());
            }
        }
        return books;
    }

    @Test
    public void featuredTabShowsServerBoards() throws Exception {
        RecyclerView list = openFeatured();
        List<String> titles = new ArrayList<>();
        // Only visible titles are collected, in child order, so titles.get(0) is the topmost board
        // shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_board_title_view);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        // the first page of the server's boards, in order
        assertTrue("titles: " + titles, titles.size() >= 2);
        assertTrue("titles: " + titles, titles.get(0).equals("主编力荐"));
        assertTrue("titles: " + titles, titles.contains("热血玄幻"));

        // a book of a board opens that book's page
        View bookRow = null;
        String bookName = null;
        // Takes the first row with a non-empty book name, whichever board it belongs to, and stops
        // the loop once it is found.
        for (int i = 0; i < list.getChildCount() && bookRow == null; i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.item_search_recommend_tv);
            if (name != null && name.getText().length() > 0) {
                bookRow = list.getChildAt(i);
                bookName = name.getText().toString();
            }
        }
        assertNotNull("no book row", bookRow);
        bookRow.performClick();
        // The click starts from FrameActivity, so the started intent is read from controller.get()
        // and not from the fragment.
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("no book page for " + bookName, opened);
        assertEquals("com.ixneren.reader.ui.BookDetailActivity", opened.getComponent().getClassName());
        // Only the "1000" prefix of the bookId extra is checked, so any book of the server's data
        // passes.
        assertTrue(opened.getStringExtra("bookId").startsWith("1000"));
        controller.pause().stop().destroy();
    }

    @Test
    public void swapABatchRefreshesTheBoard() throws Exception {
        RecyclerView list = openFeatured();
        List<String> before = booksOf(list, "热血玄幻");
        assertTrue("books: " + before, before.size() > 0);

        // the board's "换一换"
        View action = actionOf(list, "热血玄幻");
        assertTrue(((TextView) action).getText().toString().contains("换"));
        action.performClick();

        // after begins equal to before, so the loop body runs at least once. Each pass re-lays out
        // the list, because the swap rebinds rows and unbound rows would read as unchanged.
        List<String> after = before;
        for (int i = 0; i < 300 && after.equals(before); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            layout(list);
            after = booksOf(list, "热血玄幻");
        }
        // Lists compare in order, so a swap that only reorders the same books also counts as a
        // change.
        assertTrue("still " + after, !after.equals(before) && after.size() > 0);
        controller.pause().stop().destroy();
    }

    /** The action button on the title row of the board titled title. */
    private static View actionOf(RecyclerView list, String title) {
        // The first title row whose text equals title is used, and its action view is returned
        // even if that view is null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowTitle = (TextView) list.getChildAt(i).findViewById(R.id.item_board_title_view);
            if (rowTitle != null && title.contentEquals(rowTitle.getText())) {
                return list.getChildAt(i).findViewById(R.id.item_board_title_action_view);
            }
        }
        // Throwing AssertionError turns a missing board into a test failure instead of a later
        // NullPointerException.
        throw new AssertionError("no board " + title);
    }

    /** 主编力荐's 更多 opens the rankings; tapping another ranking lists that ranking's books. */
    @Test
    public void boardOpensRankingsThatSwitchLists() throws Exception {
        actionOf(openFeatured(), "主编力荐").performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SecondContainerActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric does not launch the started intent, so it is used to build
        // SecondContainerActivity directly.
        SecondContainerActivity rankings = Robolectric.buildActivity(SecondContainerActivity.class, opened).setup().get();
        Fragment page = rankings.getSupportFragmentManager().findFragmentByTag("BookRankingsFragment");
        assertNotNull("no rankings page", page);
        View child = null;
        RecyclerView left = null;
        String first = "", before = null;
        // The loop has two phases. First it waits for a visible child page that lists a first book
        // and has at least two rankings, records that book in before and clicks ranking 1. Then it
        // runs until the first book differs from before, for at most 300 passes.
        for (int i = 0; i < 300 && (before == null || first.isEmpty() || before.equals(first)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                // The last fragment that is user-visible and has a view wins. If none qualifies on
                // a pass, child keeps its earlier value.
                child = f.getUserVisibleHint() && f.getView() != null ? f.getView() : child;
            }
            if (child == null) {
                continue;
            }
            left = (RecyclerView) child.findViewById(R.id.tab_ranks_left_recycler_view);
            RecyclerView right = (RecyclerView) child.findViewById(R.id.tab_ranks_recycler_view);
            layout(left);
            layout(right);
            // first becomes "" while the right list has no rows or the row has no title view,
            // which keeps the loop waiting.
            TextView name = right.getChildCount() > 0 ? (TextView) right.getChildAt(0).findViewById(R.id.search_result_title_view) : null;
            first = name == null ? "" : name.getText().toString();
            if (before == null && !first.isEmpty() && left.getChildCount() > 1) {
                before = first;
                left.getChildAt(1).performClick(); // 好评榜
            }
        }
        assertNotNull("no ranking listed", before);
        // Besides a new first book, the clicked ranking row must report itself selected. The row
        // is cast to TextView only to put its text in the failure message.
        assertTrue(((TextView) left.getChildAt(1)).getText() + ": " + first, left.getChildAt(1).isSelected() && !first.isEmpty() && !first.equals(before));
        controller.pause().stop().destroy();
    }
}
