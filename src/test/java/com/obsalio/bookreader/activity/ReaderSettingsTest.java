/*
 * Robolectric tests of the reader's settings and side drawer. Layout is measured through
 * ChapterManager's first page of a chapter, by where its end cursor falls. Position is checked
 * through the current page's chapter id and page position. The drawer is driven by opening it and
 * then stepping the looper and the DrawerLayout's computeScroll until its list fills. The font and
 * bookmark tests use a local txt book, whose single chapter id is the book id. The theme and
 * catalogue tests use the fixture's online book 10001. StyleManager is reached as a singleton, so
 * a chosen style outlasts its test, and the theme test ends by tapping 经典.
 */
package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.slideslip.SlideslipFunctionView;
import com.obsalio.bookreader.readView.slideslip.adapter.BookMarkAdapter;

import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The reader's settings and drawer in an open book: the menu's larger font re-lays the page with less
 * text; its theme and night mode recolour it; the catalogue jumps to a chapter; a bookmark added by the pull-down gesture is listed in the drawer, opened and
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest extends ReaderFixture {

    /** where the chapter's first page ends: paragraph and element */
    private static int[] firstPageEnd(String chapterId) {
        // Reads page 0 of the chapter from ChapterManager. For the local book the chapter id is
        // the book id, as the font test asserts.
        ZLTextPage page = ChapterManager.getInstance().getPage(chapterId, 0);
        // Returns paragraph first, then element, so two results compare in that order.
        return new int[]{page.mEndCursor.getParagraphIndex(), page.mEndCursor.getElementIndex()};
    }

    @Test
    public void largerFontLaysThePageOutWithLessText() throws Exception {
        ShelfBook book = localBook("山村");
        ReaderActivity activity = open(book);
        idle(300);
        // Read only after the first layout and another 300 ms, so it reflects the default font
        // size.
        int[] before = firstPageEnd(book.getBookId());

        // A+ steps the size by one pixel: twice, each once the page is laid out again
        for (int tap = 0; tap < 2; tap++) {
            // Taps twice. After each tap it waits up to ten seconds for settingEnd before tapping
            // again, so each size change is laid out in turn.
            menu(activity, "A+");
            idle(100);
            for (int i = 0; i < 400 && !activity.settingEnd(); i++) {
                idle(25);
            }
        }

        assertTrue(activity.settingEnd());
        ReadLayout page = currentPage(activity);
        assertEquals(book.getBookId(), page.getChpaterId());
        // After the relayout the reader is still on the same chapter and back at page 0.
        assertEquals(0, page.getPagePosition());
        int[] after = firstPageEnd(book.getBookId());
        // Compares in order. Before [12, 3] and after [11, 7] passes on the paragraph. Before [12,
        // 3] and after [12, 1] passes on the element. An equal end fails. The message shows both
        // arrays.
        assertTrue(Arrays.toString(before) + " -> " + Arrays.toString(after),
                after[0] < before[0] || after[0] == before[0] && after[1] < before[1]);
    }

    private static ListView findBookMarkList(View view) {
        // Picks the list by its BookMarkAdapter. findCatalogueList picks the first list whose
        // adapter is anything else.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof BookMarkAdapter) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findBookMarkList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bookmarkFromPullDownIsListedOpenedAndDeleted() throws Exception {
        ShelfBook book = localBook("山村");
        ReaderActivity activity = open(book);
        idle(300);
        menu(activity, "无");
        idle(100);
        // two pages on, then the pull-down gesture is released: a bookmark for this page
        activity.trunPage(1);
        idle(200);
        activity.trunPage(1);
        idle(200);
        // Two forward turns from page 0 reach position 2, the page that gets the bookmark.
        assertEquals(2, currentPage(activity).getPagePosition());
        activity.setBookMarkIcon(3);
        idle(300);
        assertTrue(activity.isCurrtPagerAddBookmark());

        // back to the first page, then the drawer's bookmark tab lists it
        activity.trunPage(2);
        idle(200);
        activity.trunPage(2);
        idle(200);
        assertEquals(0, currentPage(activity).getPagePosition());
        activity.openSlideslip();
        SlideslipFunctionView panel = activity.findViewById(R.id.slideslip_function_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawLayout);
        panel.selectTab(1);
        ListView list = findBookMarkList(panel);
        assertNotNull(list);
        // The drawer's slide is animated. Each round moves the looper 16 ms and calls
        // computeScroll to step the drawer, up to 200 rounds, until the adapter has a row.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            Thread.sleep(5);
        }
        assertEquals(1, list.getAdapter().getCount());
        // Builds the row straight from the adapter with no view to reuse, so its text is what the
        // adapter binds for item 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("山村", ((TextView) row.findViewById(R.id.mark_chapter_title)).getText().toString());

        // opening it goes back to the marked page
        list.performItemClick(row, 0, 0);
        // Opening the mark moves from page 0 back to page 2. This polls up to five seconds for it.
        for (int i = 0; i < 200 && currentPage(activity).getPagePosition() != 2; i++) {
            idle(25);
        }
        assertEquals(2, currentPage(activity).getPagePosition());

        // a long press asks, and 删除 removes it
        activity.openSlideslip();
        panel.selectTab(1);
        idle(100);
        // Calls the long-click listener directly with the row built earlier.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The delete can finish later, so this polls until the adapter is empty.
        for (int i = 0; i < 200 && list.getAdapter().getCount() > 0; i++) {
            idle(25);
        }
        assertEquals(0, list.getAdapter().getCount());
        // Deleting the only mark also clears the current page's bookmark state.
        assertTrue(!activity.isCurrtPagerAddBookmark());
    }

    private static int pageBackground(ReaderActivity activity) {
        View bg = currentPage(activity).findViewById(R.id.page_bg);
        // This cast holds only while page_bg's background is a ColorDrawable. getColor gives the
        // ARGB int that is compared with StyleManager's colour.
        return ((ColorDrawable) bg.getBackground()).getColor();
    }

    @Test
    public void themeAndNightModeRecolourThePage() throws Exception {
        ReaderActivity activity = open(onlineBook());
        idle(300);

        menu(activity, "静谧");
        idle(100);
        // Tapping 静谧 makes quiet the current style key.
        assertEquals("quiet", StyleManager.instance().getCurrtStyle());
        assertEquals(StyleManager.getReaderBg("quiet").intValue(), pageBackground(activity));

        // night mode keeps the day theme and gives it back when it is closed
        menu(activity, "夜间");
        idle(100);
        // Night mode shows the fixed colour #222222, whatever the day theme is.
        assertEquals(Color.parseColor("#222222"), pageBackground(activity));
        menu(activity, "日间");
        idle(100);
        assertEquals("quiet", StyleManager.instance().getCurrtStyle());
        assertEquals(StyleManager.getReaderBg("quiet").intValue(), pageBackground(activity));
        // The page head still shows the first chapter's title, so the style switches kept the
        // reader on its page.
        assertEquals("第一章 溪边断剑", ((TextView) currentPage(activity).findViewById(R.id.page_book_head)).getText().toString());
        menu(activity, "经典");
    }

    @Test
    public void catalogueJumpsToAChapter() throws Exception {
        ReaderActivity activity = open(onlineBook());
        // The same catalogue wait as in ReaderLeaveTest's open, but without the extra 300 ms.
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        activity.openSlideslip();
        SlideslipFunctionView panel = activity.findViewById(R.id.slideslip_function_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawLayout);
        // Steps the drawer until it holds at least six items.
        for (int i = 0; i < 200 && panel.getItemCount() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            Thread.sleep(5);
        }
        int third = -1;
        // Scans every item, including those that are not BookChapter, and keeps the last index
        // with id 10001003. The assert then needs that index to be above 0.
        for (int i = 0; i < panel.getItemCount(); i++) {
            Object item = panel.getItem(i);
            if (item instanceof BookChapter && "10001003".equals(((BookChapter) item).getChapterId())) {
                third = i;
            }
        }
        assertTrue("chapter 3 not in the catalogue", third > 0);
        ListView list = findCatalogueList(panel);
        // Builds a fresh row for that index. The click goes to its title view, not through
        // performItemClick.
        View row = list.getAdapter().getView(third, null, list);
        TextView title = row.findViewById(R.id.chapterTitleContent);
        assertEquals(((BookChapter) panel.getItem(third)).getChapterName(), title.getText().toString());
        title.performClick();
        // Polls up to five seconds for the current page to move to chapter 10001003.
        for (int i = 0; i < 200 && !"10001003".equals(currentPage(activity).getChpaterId()); i++) {
            idle(25);
        }
        assertEquals("10001003", currentPage(activity).getChpaterId());
        // The page head must show the same name the catalogue lists for that chapter.
        assertEquals(((BookChapter) panel.getItem(third)).getChapterName(),
                ((TextView) currentPage(activity).findViewById(R.id.page_book_head)).getText().toString());
    }

    private static ListView findCatalogueList(View view) {
        // Takes the first ListView, depth-first, whose adapter is not a BookMarkAdapter, which
        // also matches a list whose adapter is null.
        if (view instanceof ListView && !(((ListView) view).getAdapter() instanceof BookMarkAdapter)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findCatalogueList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
