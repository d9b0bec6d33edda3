package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.slideslip.SlideslipFunctionView;
import com.obsalio.bookreader.readView.slideslip.adapter.BookMarkAdapter;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.Server;

/**
 * The reader's settings and drawer in an open book: font size re-lays the pages; theme and night
 * mode recolour them; the catalogue jumps to a chapter; a bookmark added by the pull-down gesture is listed in the drawer, opened and
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    private ActivityController<ReaderActivity> controller;

    @Before
    public void startServer() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        Config.Instance().setValue(new StringPair("Style", "style_anima_tag"), "nothing");
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UrlManager.setBaseUrl(null);
        Server.stop();
    }

    private static ShelfBook onlineBook() {
        ShelfBook book = new ShelfBook();
        book.setBookId("10001");
        book.setBookName("青云剑歌");
        return book;
    }

    /** a local txt book of two chapters, the first one many pages long */
    private static ShelfBook localBook() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "山村.txt");
        StringBuilder text = new StringBuilder("第一章 山村\n");
        for (int i = 0; i < 40; i++) {
            text.append("山村的早晨很安静，第").append(i + 1).append("段文字在这里慢慢展开。\n");
        }
        text.append("第二章 出山\n少年背起行囊，走出了大山。\n");
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();
        ShelfBook book = new ShelfBook();
        book.setBookId(file.getAbsolutePath());
        book.setBookName("山村");
        book.setCustomBookType(IBook.BookType.Type_Txt);
        return book;
    }

    private static ReadLayout currentPage(ReaderActivity activity) {
        ReaderView readerView = activity.findViewById(R.id.readView);
        return readerView.getLayoutByIndex(ZLViewEnums.PageIndex.current);
    }

    private static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }

    private ReaderActivity open(ShelfBook book) throws InterruptedException {
        Intent intent = ExternalManager.createIntent(RuntimeEnvironment.getApplication(), book, "bookshelf_page", null);
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        ReaderActivity activity = controller.get();
        for (int i = 0; i < 400; i++) {
            ReadLayout page = currentPage(activity);
            if (page != null && page.getPagePosition() >= 0) {
                break;
            }
            idle(25);
        }
        return activity;
    }

    /** pages the current chapter is laid out on */
    private static int pageCount(ReaderActivity activity) {
        FBView view = (FBView) ChapterManager.getInstance().getView(currentPage(activity).getChpaterId());
        return view == null ? -1 : view.getPageCount();
    }

    @Test
    public void largerFontRelaysTheChapterOnMorePages() throws Exception {
        ShelfBook book = localBook();
        ReaderActivity activity = open(book);
        idle(300);
        int pagesBefore = pageCount(activity);
        assertTrue("chapter not laid out: " + pagesBefore, pagesBefore > 0);
        int size = activity.getFontSize();

        activity.setFontSize(size * 2);
        for (int i = 0; i < 400 && (pageCount(activity) == pagesBefore || !activity.settingEnd()); i++) {
            idle(25);
        }

        assertEquals(size * 2, activity.getFontSize());
        assertTrue(activity.settingEnd());
        ReadLayout page = currentPage(activity);
        assertEquals(book.getBookId(), page.getChpaterId());
        assertEquals(0, page.getPagePosition());
        int pagesAfter = pageCount(activity);
        assertTrue(pagesBefore + " -> " + pagesAfter, pagesAfter > pagesBefore);
        activity.setFontSize(size);
    }

    private static ListView findBookMarkList(View view) {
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
        ShelfBook book = localBook();
        ReaderActivity activity = open(book);
        idle(300);
        // two pages on, then the pull-down gesture is released: a bookmark for this page
        activity.trunPage(1);
        idle(200);
        activity.trunPage(1);
        idle(200);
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
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            Thread.sleep(5);
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("山村", ((TextView) row.findViewById(R.id.mark_chapter_title)).getText().toString());

        // opening it goes back to the marked page
        list.performItemClick(row, 0, 0);
        for (int i = 0; i < 200 && currentPage(activity).getPagePosition() != 2; i++) {
            idle(25);
        }
        assertEquals(2, currentPage(activity).getPagePosition());

        // a long press asks, and 删除 removes it
        activity.openSlideslip();
        panel.selectTab(1);
        idle(100);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && list.getAdapter().getCount() > 0; i++) {
            idle(25);
        }
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(!activity.isCurrtPagerAddBookmark());
    }

    private static int pageBackground(ReaderActivity activity) {
        View bg = currentPage(activity).findViewById(R.id.page_bg);
        return ((ColorDrawable) bg.getBackground()).getColor();
    }

    @Test
    public void themeAndNightModeRecolourThePage() throws Exception {
        ReaderActivity activity = open(onlineBook());
        idle(300);

        StyleManager.instance().setStyle("quiet");
        idle(100);
        assertEquals("quiet", StyleManager.instance().getCurrtStyle());
        assertEquals(StyleManager.getReaderBg("quiet").intValue(), pageBackground(activity));

        // night mode keeps the day theme and gives it back when it is closed
        StyleManager.instance().setStyle("night_open");
        idle(100);
        assertEquals(Color.parseColor("#222222"), pageBackground(activity));
        StyleManager.instance().setStyle("night_close");
        idle(100);
        assertEquals("quiet", StyleManager.instance().getCurrtStyle());
        assertEquals(StyleManager.getReaderBg("quiet").intValue(), pageBackground(activity));
        assertEquals("第一章 溪边断剑", ((TextView) currentPage(activity).findViewById(R.id.page_book_head)).getText().toString());
        StyleManager.instance().setStyle("classic");
    }

    @Test
    public void catalogueJumpsToAChapter() throws Exception {
        ReaderActivity activity = open(onlineBook());
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        activity.openSlideslip();
        SlideslipFunctionView panel = activity.findViewById(R.id.slideslip_function_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawLayout);
        for (int i = 0; i < 200 && panel.getItemCount() < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            Thread.sleep(5);
        }
        int third = -1;
        for (int i = 0; i < panel.getItemCount(); i++) {
            Object item = panel.getItem(i);
            if (item instanceof BookChapter && "10001003".equals(((BookChapter) item).getChapterId())) {
                third = i;
            }
        }
        assertTrue("chapter 3 not in the catalogue", third > 0);
        ListView list = findCatalogueList(panel);
        View row = list.getAdapter().getView(third, null, list);
        TextView title = row.findViewById(R.id.chapterTitleContent);
        assertEquals(((BookChapter) panel.getItem(third)).getChapterName(), title.getText().toString());
        title.performClick();
        for (int i = 0; i < 200 && !"10001003".equals(currentPage(activity).getChpaterId()); i++) {
            idle(25);
        }
        assertEquals("10001003", currentPage(activity).getChpaterId());
        assertEquals(((BookChapter) panel.getItem(third)).getChapterName(),
                ((TextView) currentPage(activity).findViewById(R.id.page_book_head)).getText().toString());
    }

    private static ListView findCatalogueList(View view) {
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
