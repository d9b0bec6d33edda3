/*
 * Robolectric tests of what the reader does through the host app. They cover a back press on an
 * online book that is not on the shelf, reaching the end of the book, and the menu's download for
 * an account that is not VIP. Every test goes through the overridden open, which waits for the
 * fixture's first page, then for the chapter list, then a fixed 300 ms more. Back is sent straight
 * to onKeyDown. Outcomes are read from views in the window, the ShelfManager singleton, the next
 * started activity and the latest dialog. All shelf checks use id 10002, which comes from this
 * class's own onlineBook.
 */
package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reader's links to the host app (ReaderPresenter2, registered by the app): leaving an online
 * book that is not on the shelf first offers other books, and without recommendations asks to add
 * the book to the shelf; the end of the book opens its end page; the menu's download asks an account
 * that is not VIP to open VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLeaveTest extends ReaderFixture {

    /**
     * This static method hides the fixture's onlineBook, so every call in this class opens book
     * 10002 and the fixture's 10001 is never used here.
     */
    protected static ShelfBook onlineBook() {
        return book("10002", "长安小食记");
    }

    @Override
    protected ReaderActivity open(ShelfBook book) throws InterruptedException {
        ReaderActivity activity = super.open(book);
        // the catalogue (chapter index) and the host's requests
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        idle(300);
        return activity;
    }

    private static boolean back(ReaderActivity activity) {
        // Calls onKeyDown directly with a fresh ACTION_DOWN back event. The result says whether
        // the reader consumed the key, and the tests assert that it did instead of finishing at
        // once.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static View find(ReaderActivity activity, int id) {
        // Looks in the activity's whole window. A null result means no view with that id is
        // attached, which the asserts use to tell whether a panel appeared.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void leavingOffersOtherBooksFirst() throws Exception {
        ReaderActivity activity = open(onlineBook());
        // The leave flow under test applies to a book that is not on the shelf, so this checks the
        // starting state.
        assertFalse(ShelfManager.getInstance().isOnShelf("10002"));

        assertTrue(back(activity));
        idle(100);
        View list = find(activity, R.id.read_exit_book_list);
        assertNotNull("no recommendations shown", list);
        // The panel must hold at least one recommendation row, and the first row's name must not
        // be empty.
        assertTrue(((android.view.ViewGroup) list).getChildCount() > 0);
        TextView firstName = ((android.view.ViewGroup) list).getChildAt(0).findViewById(R.id.read_exit_book_name);
        assertTrue(firstName.getText().length() > 0);

        // Quitting from the panel finishes the activity and leaves the shelf unchanged.
        find(activity, R.id.read_exit_quit_view).performClick();
        idle(50);
        assertTrue(activity.isFinishing());
        assertFalse(ShelfManager.getInstance().isOnShelf("10002"));
    }

    @Test
    public void leavingWithoutRecommendationsAddsTheBookFromThePrompt() throws Exception {
        // no network for the host's recommendation request: the reader itself still loads from the
        // local server stand-in
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ReaderActivity activity = open(onlineBook());
        // The first three characters of the page head show that chapter one still loaded while
        // offline.
        assertEquals("第一章", ((TextView) currentPage(activity).findViewById(R.id.page_book_head)).getText().toString().substring(0, 3));
        assertFalse(ShelfManager.getInstance().isOnShelf("10002"));

        assertTrue(back(activity));
        idle(100);
        View add = find(activity, R.id.read_add_shelf_view);
        assertNotNull("no add-to-shelf prompt", add);
        // The prompt keeps the activity open until it is answered.
        assertFalse(activity.isFinishing());

        add.performClick();
        // The shelf add can finish later, so this polls up to 100 steps of 25 ms.
        for (int i = 0; i < 100 && !ShelfManager.getInstance().isOnShelf("10002"); i++) {
            idle(25);
        }
        assertTrue(ShelfManager.getInstance().isOnShelf("10002"));
        // The added entry carries the book's name from the intent, not just its id.
        assertEquals("长安小食记", ShelfManager.getInstance().getShelfBook("10002").getBookName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndOfTheBookOpensItsEndPage() throws Exception {
        ReaderActivity activity = open(onlineBook());
        menu(activity, "无");

        // page on through the five short chapters; past the last page the book's end page opens
        Intent started = null;
        // Turns forward at most 40 times, idling 150 ms after each turn. It stops at the first
        // started activity. getNextStartedActivity removes that intent from the queue, so each
        // start is seen once.
        for (int turn = 0; turn < 40 && started == null; turn++) {
            activity.trunPage(1);
            idle(150);
            started = shadowOf(activity).getNextStartedActivity();
        }
        // Chapter ids are the book id followed by a three-digit number, so 10002005 is the fifth
        // and last chapter.
        assertEquals("10002005", currentPage(activity).getChpaterId());
        assertNotNull("the end page did not open", started);
        assertEquals(com.ixneren.reader.ui.BookEndActivity.class.getName(), started.getComponent().getClassName());
        // The extra keys must match exactly, including the mixed case of key_book_NAME.
        assertEquals("10002", started.getStringExtra("key_book_id"));
        assertEquals("长安小食记", started.getStringExtra("key_book_NAME"));
    }

    @Test
    public void downloadAsksANonVipToOpenVipAndStartsNoDownload() throws Exception {
        // the app's start gives this install its account, which is not VIP
        Robolectric.buildActivity(FrameActivity.class, new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).setup();
        // Waits up to five seconds for the account data the app start fetches, since the download
        // check reads it.
        for (int i = 0; i < 200 && GlobalApp.getInstance().getAccountData() == null; i++) {
            idle(25);
        }
        ReaderActivity activity = open(onlineBook());
        menu(activity, "下载");
        idle(100);
        // Takes the most recent dialog shown anywhere in the test, which must be the VIP prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("no VIP prompt", prompt);
        assertEquals("下载图书是会员专享功能，开通会员即可下载",
                ((TextView) prompt.findViewById(R.id.dlg_confirm_msg_view)).getText().toString());

        prompt.findViewById(R.id.dlg_confirm_ok_view).performClick();
        idle(50);
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartNewWebActivity.class.getName(), vip.getComponent().getClassName());
        // The url is the assert message, so a failure prints it. It must hold both the vip page
        // path and the reader_download source.
        assertTrue(vip.getStringExtra("url"), vip.getStringExtra("url").contains("/h5/vip?")
                && vip.getStringExtra("url").contains("source=reader_download"));
        assertFalse(GlobalApp.getInstance().getAccountData().isValidityVip());
        // No fragment tagged DownloadBookDialog was added, so tapping download opened no download
        // dialog.
        assertNull("a download started", activity.getSupportFragmentManager().findFragmentByTag("DownloadBookDialog"));
    }
}
