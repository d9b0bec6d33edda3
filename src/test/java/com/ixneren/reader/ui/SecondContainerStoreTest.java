/*
 * Drives SecondContainerActivity through Robolectric with the store flag and checks the whole
 * store chain against the data TestServer serves: two channel titles, at least two categories, a
 * visible category page listing titled books, and the 完结/连载 filter emptying and then refilling
 * that list. Loading is asynchronous, so each stage polls. Each round idles the main looper,
 * checks a condition and sleeps 25 ms, for at most 300 rounds. The helper shown picks the visible
 * category page, and findText locates a filter label by its exact text.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.BookStoreChildFragment;
import com.ixneren.reader.index.fragment.BookStoreFragment;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * SecondContainerActivity hosting the book store (flag 8, as "client://store" opens it): the
 * channels, the first channel's categories, the first category's books, and its filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondContainerStoreTest extends TestServer {

    @Test
    public void storeShowsChannelsCategoriesAndBooks() throws Exception {
        // setup() runs create, start and resume, so the store fragment is attached and its view
        // exists before the lookups below.
        ActivityController<SecondContainerActivity> controller = Robolectric.buildActivity(SecondContainerActivity.class,
                SecondContainerActivity.newIntentWithFlag(RuntimeEnvironment.getApplication(), 8)).setup();
        SecondContainerActivity activity = controller.get();
        Fragment store = activity.getSupportFragmentManager().findFragmentByTag("BookStoreFragment");
        assertTrue(String.valueOf(store), store instanceof BookStoreFragment);

        RecyclerView titles = (RecyclerView) store.getView().findViewById(R.id.store_title_view);
        RecyclerView categories = (RecyclerView) store.getView().findViewById(R.id.store_second_view);
        BookStoreChildFragment child = null;
        // Polls until the visible category page has list items. On timeout the loop ends silently
        // and leaves child null or empty, so the assertions below report the failure.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            child = shown(store);
            if (child != null && child.getListItemCount() > 0) {
                break;
            }
            Thread.sleep(25);
        }
        assertEquals(2, titles.getAdapter().getItemCount());
        // 男生 (first channel): the categories for boys or for all
        assertTrue(categories.getAdapter().getItemCount() >= 2);
        assertNotNull("no category page", child);
        RecyclerView books = (RecyclerView) child.getView().findViewById(R.id.tab_ranks_list_view);
        // layOut is inherited from TestServer. A RecyclerView that was never measured and laid out
        // has no child views, so the rows are laid out at 1920 px before they are inspected.
        layOut(books, 1920);
        boolean bookShown = false;
        for (int i = 0; i < books.getChildCount(); i++) {
            TextView title = (TextView) books.getChildAt(i).findViewById(R.id.search_result_title_view);
            // The |= keeps the flag true once any row has a non-empty title. Rows without a title
            // view give null and are skipped rather than failing the cast.
            bookShown |= title != null && title.getText().length() > 0;
        }
        assertTrue("no book listed", bookShown);

        // the filter above the books: "完结" leaves none of this category's serialised books
        View finished = findText(books.getChildAt(0), "完结");
        assertNotNull("no filter", finished);
        finished.performClick();
        // Each wait runs toward the opposite state: this one until the empty view appears, the one
        // after 连载 until it goes away again.
        for (int i = 0; i < 300 && !child.isEmptyViewShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("filtered list not empty", child.isEmptyViewShown());
        // "连载" brings them back
        layOut(books, 1920);
        // findText returns null if the label is missing, and that null would throw here at
        // performClick.
        findText(books.getChildAt(0), "连载").performClick();
        for (int i = 0; i < 300 && child.isEmptyViewShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("serialised books not back", !child.isEmptyViewShown() && child.getLastItem() != null);
        // Tears the activity down through pause, stop and destroy once the checks are done.
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first search that checks a view before its children, and the children in index order.
     * It returns the first TextView whose text equals the string exactly, or null if nothing in
     * the subtree matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Skips pages that exist but have no view or whose user-visible hint is false, so only the
     * page marked as shown is returned. It returns null until some page has both.
     */
    private static BookStoreChildFragment shown(Fragment store) {
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f instanceof BookStoreChildFragment && f.getView() != null && f.getUserVisibleHint()) {
                return (BookStoreChildFragment) f;
            }
        }
        return null;
    }
}
