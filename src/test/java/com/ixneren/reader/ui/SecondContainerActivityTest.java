/*
 * Builds SecondContainerActivity from newLabelIntent with flag 9 and category 1. It checks that
 * the fragment tagged BookStoreFragment is a BookStoreChildFragment, that the title bar shows 玄幻,
 * and that the list loaded from the server's answer shows 青云剑歌 as its first row.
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
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.BookStoreChildFragment;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * SecondContainerActivity hosting a store category page (flag 9, as a category link opens it):
 * the category's books from the server, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondContainerActivityTest extends TestServer {

    @Test
    public void storeCategoryPageListsItsBooks() throws Exception {
        Intent intent = SecondContainerActivity.newLabelIntent(RuntimeEnvironment.getApplication(), 9, "玄幻", "1", "男生");
        ActivityController<SecondContainerActivity> controller = Robolectric.buildActivity(SecondContainerActivity.class, intent).setup();
        SecondContainerActivity activity = controller.get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("BookStoreFragment");
        // String.valueOf puts the actual fragment, or null, into the failure message.
        assertTrue(String.valueOf(fragment), fragment instanceof BookStoreChildFragment);
        assertEquals("玄幻", titleOf(activity));

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.tab_ranks_list_view);
        // getAdapter is used without a null check, so the fragment must have set its adapter by
        // the end of setup; the loop waits up to 200 rounds of 25 ms for items.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // category 1 (玄幻) holds one book; the footer follows it
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows exist only after layout; position 0 is the book, and the footer comes after it.
        layOut(list, 1920);
        View row = list.getChildAt(0);
        assertNotNull(row);
        assertEquals("青云剑歌", ((TextView) row.findViewById(R.id.search_result_title_view)).getText().toString());
        controller.pause().stop().destroy();
    }

    private static String titleOf(SecondContainerActivity activity) {
        // The title is read through the bar's own TextView getter, because TitleBarView shows it.
        com.ixneren.reader.ui.view.widget.TitleBarView bar =
                (com.ixneren.reader.ui.view.widget.TitleBarView) activity.findViewById(R.id.title_bar_view);
        return bar.getmTitleView().getText().toString();
    }
}
