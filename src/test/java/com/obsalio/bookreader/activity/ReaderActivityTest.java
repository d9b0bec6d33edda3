/*
 * Runs ReaderActivity end to end through ReaderFixture's open, currentPage and menu helpers:
 * online books from the test server, a local txt, a generated epub, page turns in each animation
 * mode, menu chapter jumps and reading positions restored on reopen. The main assertions are the
 * chapter id and page position of the ReadLayout on screen; position is 0-based, and the negative
 * positions −1 and −2 are the ad and loading pages. Waits are bounded idle loops. Animated turns
 * advance only through frame(), which moves the clock by 16 ms, runs computeScroll and draws into
 * an offscreen canvas. Tests that reopen a book destroy the inherited controller and null it
 * first.
 */
package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.slideslip.SlideslipFunctionView;
import com.obsalio.bookreader.utils.PageCursorUtils;

import com.ixneren.readerapi.entity.IBook;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opening an online book from the shelf: the reader fetches the first chapter from the server
 * stand-in, lays it out and shows its first page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest extends ReaderFixture {

    @Test
    public void opensOnlineBookAtFirstChapter() throws Exception {
        ReaderActivity activity = open(onlineBook());

        ReadLayout page = currentPage(activity);
        assertNotNull("reader pages not created", page);
        // The first chapter of the online book has id "10001001", and the reader opens on its
        // first page.
        assertEquals("10001001", page.getChpaterId());
        assertEquals(0, page.getPagePosition());
        TextView title = page.findViewById(R.id.page_book_head);
        assertEquals("第一章 溪边断剑", title.getText().toString());
        TextView pageNumber = page.findViewById(R.id.page_book_foot_pre);
        // The footer reads "1/N", page 1 of the chapter's N pages.
        assertTrue(pageNumber.getText().toString(), pageNumber.getText().toString().startsWith("1/"));
        // the page's foot, 发表想法 above it, stands clear of the bottom ad band
        TextView idea = page.findViewById(R.id.ideaView);
        assertEquals(View.VISIBLE, idea.getVisibility());
        assertEquals("发表想法", idea.getText().toString());
        int[] foot = new int[2];
        pageNumber.getLocationInWindow(foot);
        int[] band = new int[2];
        activity.findViewById(R.id.reader_bottom_ad_layout).getLocationInWindow(band);
        // The bottom edge of the page number in window coordinates must not pass the top of the ad
        // band; the message prints both values.
        assertTrue(foot[1] + pageNumber.getHeight() + " > " + band[1], foot[1] + pageNumber.getHeight() <= band[1]);
        // After layout, ChapterManager keeps the chapter text and its pages by chapter id.
        String text = ChapterManager.getInstance().getChapterContent("10001001");
        assertTrue(text, text.contains("清溪村背靠大青山"));
        ZLTextPage first = ChapterManager.getInstance().getPage("10001001", 0);
        assertNotNull(first);
        // The first laid-out page begins at paragraph 0 of the chapter.
        assertEquals(0, first.mStartCursor.getParagraphIndex());
    }

    @Test
    public void turnsPagesIntoNextChapterAndReopensThere() throws Exception {
        ReaderActivity activity = open(onlineBook());
        // Waits for the catalogue to load, so that turning past the last page of chapter 1 has a
        // next chapter to go to.
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        // page turns without animation
        menu(activity, "无");
        assertTrue("catalogue not loaded", activity.getChapterList().size() > 2);

        // Up to 30 turns, stopping once chapter 2 shows. After each turn it waits while position
        // is negative, so the loop check sees a content page rather than an ad or loading page.
        for (int turn = 0; turn < 30 && !"10001002".equals(currentPage(activity).getChpaterId()); turn++) {
            activity.trunPage(1);
            idle(100);
            for (int i = 0; i < 100 && currentPage(activity).getPagePosition() < 0; i++) {
                idle(25);
            }
        }
        ReadLayout page = currentPage(activity);
        assertEquals("10001002", page.getChpaterId());
        assertEquals(0, page.getPagePosition());
        TextView title = page.findViewById(R.id.page_book_head);
        assertEquals("第二章 剑中有人", title.getText().toString());
        assertTrue(ChapterManager.getInstance().getChapterContent("10001002").contains("那声音自称姓白"));

        // closing saves the reading record; the book reopens in the second chapter
        controller.pause().stop().destroy();
        // Nulled because this activity is already destroyed; open then builds the second one.
        controller = null;
        ReaderActivity reopened = open(onlineBook());
        assertEquals("10001002", currentPage(reopened).getChpaterId());
        assertEquals("第二章 剑中有人",
                ((TextView) currentPage(reopened).findViewById(R.id.page_book_head)).getText().toString());
    }

    @Test
    public void opensLocalTxtBook() throws Exception {
        ShelfBook book = localBook("本地书");

        ReaderActivity activity = open(book);

        ReadLayout page = currentPage(activity);
        // A local book is a single chapter keyed by the book id.
        assertEquals(book.getBookId(), page.getChpaterId());
        assertEquals(0, page.getPagePosition());
        TextView pageNumber = page.findViewById(R.id.page_book_foot_pre);
        // The footer must read page 1 of a total whose first digit is 2–9, for example 1/5 or
        // 1/23.
        assertTrue(pageNumber.getText().toString(), pageNumber.getText().toString().matches("1/[2-9][0-9]*"));
        ZLTextPage first = ChapterManager.getInstance().getPage(book.getBookId(), 0);
        assertNotNull(first);

        // three pages on, closed and opened again: the book reopens on that page
        menu(activity, "无");
        for (int turn = 0; turn < 3; turn++) {
            activity.trunPage(1);
            idle(100);
        }
        // Three turns with no animation leave the reader at position 3.
        assertEquals(3, currentPage(activity).getPagePosition());
        controller.pause().stop().destroy();
        controller = null;
        ReaderActivity reopened = open(book);
        // The saved position is restored after the book reopens, so the test waits for page 3
        // instead of asserting at once.
        for (int i = 0; i < 200 && currentPage(reopened).getPagePosition() != 3; i++) {
            idle(25);
        }
        assertEquals(3, currentPage(reopened).getPagePosition());
    }

    private static ListView findList(View view) {
        // Returns the first VISIBLE ListView found depth-first; only the list's own visibility is
        // checked, not its ancestors'.
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each call writes one whole entry as UTF-8 text and closes it before the next entry.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.closeEntry();
    }

    /**
     * For count = 2 the body is "<p>" + line + "1</p><p>" + line + "2</p>", under an h1 with the
     * title.
     */
    private static String chapterXhtml(String title, String line, int count) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < count; i++) {
            body.append("<p>").append(line).append(i + 1).append("</p>");
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    @Test
    public void opensLocalEpubAndJumpsThroughItsContents() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "游记.epub");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        // The mimetype entry goes first, as the EPUB container format requires.
        put(zip, "mimetype", "application/epub+zip");
        // container.xml names OEBPS/content.opf as the package file.
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        // The package lists c1 and c2 in spine order and names the NCX as the table of contents.
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                + "<metadata><dc:title xmlns:dc=\"http://purl.org/dc/elements/1.1/\">游记</dc:title></metadata><manifest>"
                + "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        // The NCX's two navPoints are the contents that the test later expects from TOCTree and
        // from the side panel.
        put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\"><navMap>"
                + "<navPoint id=\"n1\"><navLabel><text>第一章 启程</text></navLabel><content src=\"c1.xhtml\"/></navPoint>"
                + "<navPoint id=\"n2\"><navLabel><text>第二章 远方</text></navLabel><content src=\"c2.xhtml\"/></navPoint>"
                + "</navMap></ncx>");
        // 40 paragraphs per chapter make each chapter span several pages, so the jump to chapter 2
        // lands beyond page 0.
        put(zip, "OEBPS/c1.xhtml", chapterXhtml("第一章 启程", "清晨出发，走过长长的山路，这是第", 40));
        put(zip, "OEBPS/c2.xhtml", chapterXhtml("第二章 远方", "远方的城市灯火通明，这是第", 40));
        zip.close();
        String path = file.getAbsolutePath();
        ShelfBook book = book(path, "游记");
        // The epub is typed like a local txt book; the test expects the reader to open it as one
        // book keyed by its path.
        book.setCustomBookType(IBook.BookType.Type_Txt);

        ReaderActivity activity = open(book);

        ReadLayout page = currentPage(activity);
        // The whole file is one "chapter" whose id is the file's absolute path.
        assertEquals(path, page.getChpaterId());
        assertEquals(0, page.getPagePosition());
        // The BookModel is stored by path; its TOC root's subtrees are the two navPoints.
        List<TOCTree> contents = ((BookModel) ChapterManager.getInstance().getBookModels().get(path)).TOCTree.subtrees();
        assertEquals(2, contents.size());
        assertEquals("第二章 远方", contents.get(1).getText());

        // the contents in the side panel open the second chapter
        activity.openSlideslip();
        SlideslipFunctionView panel = activity.findViewById(R.id.slideslip_function_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawLayout);
        // The drawer slides in only as frames pass, so the clock is stepped 16 ms at a time until
        // the panel lists both chapters.
        for (int i = 0; i < 200 && panel.getItemCount() < 2; i++) {
            // display frames step the drawer's slide-in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertEquals(2, panel.getItemCount());
        ListView list = findList(panel);
        // Row 1, the second chapter, is built straight from the list's adapter rather than found
        // on screen; clicking its title view makes the jump.
        View row = list.getAdapter().getView(1, null, list);
        TextView rowTitle = row.findViewById(R.id.chapterTitleContent);
        assertEquals("第二章 远方", rowTitle.getText().toString());
        rowTitle.performClick();
        // The paragraph index where chapter 2 starts in the book model is the target the shown
        // page must contain.
        int target = contents.get(1).getReference().ParagraphIndex;
        // Waits until the reader has moved past page 0.
        for (int i = 0; i < 200 && currentPage(activity).getPagePosition() <= 0; i++) {
            idle(25);
        }
        page = currentPage(activity);
        assertTrue(page.getPagePosition() > 0);
        assertTrue(PageCursorUtils.isCursorInPage(ChapterManager.getInstance().getPage(path, page.getPagePosition()), target, 0));
    }

    /**
     * One display frame: the clock moves on and the reader view draws (which steps a running
     * page-turn animation).
     */
    private static void frame(ReaderView readerView, Canvas canvas) {
        // 16 ms is about one frame at 60 Hz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        readerView.computeScroll();
        readerView.draw(canvas);
    }

    /** a canvas the size of the reader view, to draw its frames on */
    private static Canvas pageCanvas(ReaderView readerView) {
        // Before layout the view's size can be 0, and createBitmap rejects a 0 size, so each side
        // is at least 1 px.
        return new Canvas(Bitmap.createBitmap(Math.max(1, readerView.getWidth()), Math.max(1, readerView.getHeight()),
                Bitmap.Config.ARGB_8888));
    }

    /** frames until the page after the current one is laid out */
    private static void waitForNextPage(ReaderView readerView, Canvas canvas) throws InterruptedException {
        // A turn needs the following page already laid out, so up to 1000 frames are drawn until
        // hasNextPage is true.
        for (int i = 0; i < 1000 && !readerView.hasNextPage(); i++) {
            frame(readerView, canvas);
            Thread.sleep(10);
        }
    }

    /** frames until the page on screen is another than the chapter's page at position; returns the page then on screen */
    private static ReadLayout waitForTurnFrom(ReaderActivity activity, Canvas canvas, String chapter, int position) throws InterruptedException {
        ReaderView readerView = activity.findViewById(R.id.readView);
        // a loading page (-2) turns into the page; every few pages an ad page (-1) comes in between
        for (int i = 0; i < 1000 && (currentPage(activity).getPagePosition() == -2 || chapter.equals(currentPage(activity).getChpaterId())
                && position == currentPage(activity).getPagePosition()); i++) {
            frame(readerView, canvas);
            Thread.sleep(5);
        }
        return currentPage(activity);
    }

    @Test
    public void eachPageTurnModeTurnsAPage() throws Exception {
        ReaderActivity activity = open(onlineBook());
        ReaderView readerView = activity.findViewById(R.id.readView);
        idle(500);
        Canvas canvas = pageCanvas(readerView);
        // Each mode is set through the menu, then one forward turn is made by the volume-down key
        // and checked.
        for (String mode : new String[]{"无", "覆盖", "滑动", "仿真"}) {
            menu(activity, mode);
            waitForNextPage(readerView, canvas);
            String chapter = currentPage(activity).getChpaterId();
            int position = currentPage(activity).getPagePosition();

            // onKeyDown returns true only when the reader handled the key as a page turn.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
            ReadLayout page = waitForTurnFrom(activity, canvas, chapter, position);
            assertTrue(mode + " did not turn the page",
                    !chapter.equals(page.getChpaterId()) || page.getPagePosition() != position);
            // Checks that the page turned to is visible, not just present.
            assertEquals(mode + ": the page turned to is hidden", View.VISIBLE, page.getVisibility());
        }
    }

    /** 仿真 on the first page: a drag that starts toward the missing previous page and swings back past its start turns to the next page */
    @Test
    public void curlDragSwungBackFromTheFirstPageTurnsOn() throws Exception {
        ReaderActivity activity = open(onlineBook());
        ReaderView readerView = activity.findViewById(R.id.readView);
        idle(500);
        Canvas canvas = pageCanvas(readerView);
        menu(activity, "仿真");
        waitForNextPage(readerView, canvas);
        String chapter = currentPage(activity).getChpaterId();
        int position = currentPage(activity).getPagePosition();

        // Touches start at the view's centre.
        float x = readerView.getWidth() / 2f, y = readerView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // X offsets 0, +60, −60, −60 with the centre at x give down at x, a move to x + 60 toward
        // the missing previous page, then a move and an up at x − 60, past the start toward the
        // next page.
        float[] moves = {0, 60, -60, -60};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < moves.length; i++) {
            // Events are spaced 50 ms apart from a shared down time, and a frame is drawn after
            // each so the curl sees every step.
            readerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], x + moves[i], y, 0));
            frame(readerView, canvas);
        }
        ReadLayout page = waitForTurnFrom(activity, canvas, chapter, position);
        assertTrue("the curl did not turn the page", !chapter.equals(page.getChpaterId()) || page.getPagePosition() != position);
    }

    @Test
    public void menuOpensNextChapter() throws Exception {
        ReaderActivity activity = open(onlineBook());
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        // 下一章 jumps straight to the next chapter, with no page turning.
        menu(activity, "下一章");
        for (int i = 0; i < 200 && !"10001002".equals(currentPage(activity).getChpaterId()); i++) {
            idle(25);
        }
        ReadLayout page = currentPage(activity);
        assertEquals("10001002", page.getChpaterId());
        assertEquals("第二章 剑中有人", ((TextView) page.findViewById(R.id.page_book_head)).getText().toString());
    }

    /** on a small screen, 下一章 reopens chapter 2 at the page last read in it (its second page) after 上一章 */
    @Test
    @Config(qualifiers = "w240dp-h320dp")
    public void menuNextChapterReopensAtPageLastRead() throws Exception {
        // The small screen makes chapter 2 span more than one page, so position 1 exists.
        ReaderActivity activity = open(onlineBook());
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        menu(activity, "无");
        for (String step : new String[]{"下一章 10001002 0", " 10001002 1", "上一章 10001001 0", "下一章 10001002 1"}) {
            // Each step is "menu item, chapter, position"; an empty first field means turn one
            // page instead. For example, " 10001002 1" splits into "", "10001002", "1".
            String[] at = step.split(" ");
            if (at[0].isEmpty()) {
                activity.trunPage(1);
            } else {
                menu(activity, at[0]);
            }
            // Up to 800 × idle(25) until the screen shows exactly that chapter and position.
            for (int i = 0; i < 800 && !(currentPage(activity).getChpaterId() + " " + currentPage(activity).getPagePosition())
                    .equals(at[1] + " " + at[2]); i++) {
                idle(25);
            }
        }
        assertEquals("10001002", currentPage(activity).getChpaterId());
        assertEquals(1, currentPage(activity).getPagePosition());
    }

    /**
     * The host's ChapterDataLoader, registered by the app, supplies the catalogue (kept for offline
     * use) and the chapter-end recommendations of an online book.
     */
    @Test
    public void hostSuppliesCatalogueAndChapterEndRecommendation() throws Exception {
        ReaderActivity activity = open(onlineBook());
        // Polls until the reader reports that a chapter-end recommendation is available.
        for (int i = 0; i < 200 && !activity.showChapterEndRecommend(); i++) {
            idle(25);
        }
        assertTrue("no chapter-end recommendation", activity.showChapterEndRecommend());
        ViewGroup recommend = (ViewGroup) activity.getChapterEndRecommendView();
        // The first child is the block's heading; at least one item follows it.
        assertEquals("看过本书的人还在看", ((TextView) recommend.getChildAt(0)).getText().toString());
        assertTrue(recommend.getChildCount() > 1);
        assertTrue(activity.getChapterList().size() > 2);
        int cached = 0;
        // Sums the chapters of every cached volume of book "10001"; matching the catalogue size
        // shows that the whole catalogue was kept.
        for (BookVolume volume : bridge.reader.api.core.EventTracker.getChapterDataApi().getCachedVolumes("10001")) {
            cached += volume.getChapters().size();
        }
        assertEquals(activity.getChapterList().size(), cached);
    }

    /**
     * A migu_ book opened from the shelf: its catalogue comes from the Migu paths of the server
     * stand-in and its first chapter shows.
     */
    @Test
    public void opensMiguBookWithItsCatalogue() throws Exception {
        // A book whose id has the migu_ prefix; its first chapter's content is stored under the
        // same chapter id "10001001" as the online book's.
        ReaderActivity activity = open(book("migu_10001", "青云剑歌"));
        for (int i = 0; i < 200 && (activity.getChapterList() == null || activity.getChapterList().isEmpty()); i++) {
            idle(25);
        }
        assertTrue("catalogue not loaded", activity.getChapterList().size() > 2);
        assertEquals("第一章 溪边断剑", ((TextView) currentPage(activity).findViewById(R.id.page_book_head)).getText().toString());
        assertTrue(ChapterManager.getInstance().getChapterContent("10001001").contains("清溪村背靠大青山"));
    }
}
