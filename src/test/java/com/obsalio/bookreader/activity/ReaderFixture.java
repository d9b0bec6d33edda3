/*
 * Shared steps for the Robolectric reader tests, built on TestServer. They make shelf books: an
 * online one by id, or a local txt file written to the app's files dir. They launch ReaderActivity
 * with the intent the shelf uses and wait until the current page has a position. idle moves the
 * main looper's clock forward and also sleeps the real thread, so posted UI work and background
 * work both get time. menu opens the page's menu and taps the first visible TextView with a
 * matching label. open stores the controller, and closeReader tears it down after every test.
 */
package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ReaderView;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The reader tests' shared set-up and steps: the server stand-in, a book opened from the shelf, idling, the page on screen, and a control of the reader's menu. */
public abstract class ReaderFixture extends TestServer {

    /**
     * The controller of the last opened activity. It stays null when a test never calls open, and
     * closeReader checks for that.
     */
    protected ActivityController<ReaderActivity> controller;

    @After
    public void closeReader() {
        if (controller != null) {
            // Taking the activity through pause, stop and destroy in this order ends the reader
            // before the next test builds its own.
            controller.pause().stop().destroy();
        }
    }

    protected static ShelfBook book(String id, String name) {
        ShelfBook book = new ShelfBook();
        book.setBookId(id);
        book.setBookName(name);
        return book;
    }

    protected static ShelfBook onlineBook() {
        return book("10001", "青云剑歌");
    }

    /** a local txt book of two chapters, the first one many pages long */
    static ShelfBook localBook(String name) throws Exception {
        // The absolute path of this file becomes the book id. Two calls with the same name
        // therefore rewrite the same file and give the same id.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".txt");
        StringBuilder text = new StringBuilder("第一章 山村\n");
        // Forty numbered paragraphs make chapter one run over several pages, so a test can turn to
        // page position 2 and still be in the first chapter.
        for (int i = 0; i < 40; i++) {
            text.append("山村的早晨很安静，第").append(i + 1).append("段文字在这里慢慢展开。\n");
        }
        text.append("第二章 出山\n少年背起行囊，走出了大山。\n");
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();
        ShelfBook book = book(file.getAbsolutePath(), name);
        // The txt type marks this as a local book whose id is a file path, unlike the numeric ids
        // of the online books.
        book.setCustomBookType(IBook.BookType.Type_Txt);
        return book;
    }

    /** the book as the shelf opens it, once its first page is laid out */
    protected ReaderActivity open(ShelfBook book) throws InterruptedException {
        Intent intent = ExternalManager.createIntent(RuntimeEnvironment.getApplication(), book, "bookshelf_page", null);
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderActivity activity = controller.get();
        // Polls up to 400 times in 25 ms steps, about ten seconds, until a current layout exists
        // and its position is 0 or more. A negative position counts as not laid out yet. After the
        // limit it returns anyway, and the caller's asserts report the failure.
        for (int i = 0; i < 400 && (currentPage(activity) == null || currentPage(activity).getPagePosition() < 0); i++) {
            idle(25);
        }
        return activity;
    }

    protected static void idle(int millis) throws InterruptedException {
        // The count uses integer division, so idle(10) runs no step and idle(60) runs two, which
        // is 50 ms. Each step idles the looper clock 25 ms and sleeps 25 ms of real time.
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    protected static ReadLayout currentPage(ReaderActivity activity) {
        ReaderView readerView = activity.findViewById(R.id.readView);
        // Returns null until the reader has a current layout, and open's loop relies on that.
        return readerView.getLayoutByIndex(ZLViewEnums.PageIndex.current);
    }

    /** the page's menu button opens the menu, then the control with this label is tapped */
    protected static void menu(ReaderActivity activity, String label) throws InterruptedException {
        // The menu button belongs to the current page's layout, so a page must already be on
        // screen.
        currentPage(activity).findViewById(R.id.menu_botton).performClick();
        idle(50);
        // Searches the whole window from the decor view down.
        View control = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no menu control " + label, control);
        control.performClick();
    }

    private static View find(View view, String label) {
        // A view that is not visible is skipped together with its subtree, so a hidden control
        // with the same label never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters against the CharSequence, so styled text still matches
        // plain label text.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The search is depth-first in child order, and the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
