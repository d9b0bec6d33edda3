/*
 * Opens books in the reader through ReaderFixture, then starts RecentlyReadActivity with
 * from=MyCenter and drives its list rows and bind dialogs. NewUser sets up a bound or a fresh
 * account beforehand. idle, layOut and toastText are inherited. One test follows a row's button
 * from 加入书架 to the shelf and then to the reader intent. The other follows 绑定手机 through two confirm
 * dialogs until the list shows the books newest first.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.util.ShelfManager;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.obsalio.bookreader.activity.ReaderFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 阅读记录 as 我的 -> 最近阅读 opens it (extra from=MyCenter): the books read are listed for a
 * bound account, 加入书架 puts a book on the shelf, and then 开始阅读 opens it in the reader; an
 * unbound account binds from the page's 绑定手机.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentlyReadActivityTest extends ReaderFixture {

    @Test
    public void addsABookReadToTheShelfAndOpensIt() throws Exception {
        NewUser.bound();
        read("10004", "星海拾遗");
        // The book must start off the shelf, or the row would open with 开始阅读 and the add step
        // would prove nothing.
        assertTrue(!ShelfManager.getInstance().isOnShelf("10004"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentlyReadActivity.class).putExtra("from", "MyCenter");
        RecentlyReadActivity activity = Robolectric.buildActivity(RecentlyReadActivity.class, intent).setup().get();
        idle(50);
        RecyclerView list = activity.findViewById(R.id.recently_read_list_view);
        layOut(list, 2000);
        // One row is expected, since only 10004 was read in this test.
        assertEquals(1, list.getChildCount());
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if ("星海拾遗".equals(((TextView) child.findViewById(R.id.search_result_title_view)).getText().toString())) {
                row = child;
            }
        }
        assertNotNull(row);
        TextView add = row.findViewById(R.id.tv_add_shelf);
        assertEquals("加入书架", add.getText().toString());

        // The label flips at once on click, while the toast and the shelf write need the looper
        // idled afterwards.
        row.findViewById(R.id.linear_add_shlef).performClick();
        assertEquals("开始阅读", add.getText().toString());
        idle(50);
        assertEquals("《星海拾遗》已加入书架", toastText());
        // The shelf write finishes asynchronously, so this waits up to 100 rounds of idle(50) for
        // it.
        for (int i = 0; i < 100 && !ShelfManager.getInstance().isOnShelf("10004"); i++) {
            idle(50);
        }
        assertTrue(ShelfManager.getInstance().isOnShelf("10004"));

        // The same control now opens the book instead of adding it.
        row.findViewById(R.id.linear_add_shlef).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started on the way, so this drains the queue until an
        // intent carries 10004, ending with null when it runs out.
        while (reader != null && reader.getComponent() != null && !"10004".equals(String.valueOf(reader.getExtras() == null ? null : findBookId(reader)))) {
            reader = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the reader was not opened", reader);
    }

    /** The reader opens the book as the shelf does, shows its first page, and is left. */
    private void read(String bookId, String name) throws Exception {
        // Pausing and stopping the reader puts it in the background before the next book or the
        // page under test is opened.
        open(book(bookId, name));
        idle(300);
        controller.pause().stop();
    }

    /** Unbound, 阅读记录 keeps the books read behind 绑定手机; bound from that button, it lists them, newest first. */
    @Test
    public void bindButtonShowsTheBooksReadNewestFirst() throws Exception {
        NewUser.start();
        read("10004", "星海拾遗");
        read("10002", "雾港来信");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentlyReadActivity.class).putExtra("from", "MyCenter");
        RecentlyReadActivity activity = Robolectric.buildActivity(RecentlyReadActivity.class, intent).setup().get();
        TextView button = activity.findViewById(R.id.empty_view_btn);
        assertEquals("绑定手机", button.getText().toString());
        button.performClick();
        // The dialogs are confirmed in order, BindAccountDialog first and then BindMobileNumber,
        // which must exist after the first click; a missing dialog fails with its tag as the
        // message.
        for (String dialog : new String[] {"BindAccountDialog", "BindMobileNumber"}) {
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(dialog);
            assertNotNull(dialog, shown);
            ((DialogFragment) shown).getDialog().findViewById(R.id.dlg_confirm_ok_view).performClick();
        }
        NewUser.bindOnPage(activity);
        RecyclerView list = activity.findViewById(R.id.recently_read_list_view);
        layOut(list, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.search_result_title_view)).getText().toString());
        }
        // 10002 was read after 10004, so 雾港来信 heads the list.
        assertEquals(Arrays.asList("雾港来信", "星海拾遗"), titles);
    }

    /** The book id the reader intent carries, under whichever key the opener uses. */
    private static Object findBookId(Intent intent) {
        // Matches either an extra whose string form is 10004 or a ShelfBook extra with that id, so
        // the check does not depend on the key name; the first hit is returned.
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value != null && String.valueOf(value).equals("10004")) {
                return value;
            }
            if (value instanceof com.ixneren.readerapi.entity.ShelfBook && "10004".equals(((com.ixneren.readerapi.entity.ShelfBook) value).getBookId())) {
                return "10004";
            }
        }
        return null;
    }
}
