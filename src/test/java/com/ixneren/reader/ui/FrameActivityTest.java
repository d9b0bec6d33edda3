/*
 * Runs FrameActivity as FlashActivity starts it, against a Server this class starts and stops
 * itself. The tests move a book into a new group, delete one, check that a removal survives a
 * restart, add a book from its page, open the reader, and check the welfare tab, the exit dialog
 * and the update dialog. Shelf contents live in the ShelfManager singleton and the shelf database.
 * After each test these are released along with the server, its base URL and the server.data
 * property.
 */
package com.ixneren.reader.ui;

import static com.mianfeia.book.TestServer.idle;
import static com.mianfeia.book.TestServer.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.BookShelfFragment;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.dialog.VersionUpdateDialog;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;
import com.ixneren.reader.ui.view.ShelfBooksGroupLayout;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.ads.bean.AdvertData;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Server;
import shelfkit.core.ui.widget.adapter.ShelfBookAdapter;

/**
 * The main screen as FlashActivity starts it: the shelf tab with the server's books, editing the
 * shelf (a book moved into a new group, one deleted), the exit dialog on back, and the version
 * check offering a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    /**
     * Temporary copy of the server's data folder; only startOfferingVersion makes it.
     */
    private File dataDir;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        // The teardown undoes both startServer and startOfferingVersion: it clears the app's base
        // URL, stops the server and removes the data property.
        UrlManager.setBaseUrl(null);
        Server.stop();
        System.clearProperty("server.data");
        ShelfManager.getInstance().release(); // the next test's shelf worker is built on its own database
        BookshelfDatabase.close(); // each test starts from the server's default shelf
    }

    /**
     * After the start, UrlManager is pointed at Server.baseUrl(), so the app's requests reach this
     * server.
     */
    private void startServer() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
    }

    /** FrameActivity as FlashActivity.startMainActivity starts it (no extras). */
    private ActivityController<FrameActivity> startMain() throws Exception {
        // NEW_TASK and CLEAR_TOP with no extras, matching the start from the splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityController<FrameActivity> controller = Robolectric.buildActivity(FrameActivity.class, intent).setup();
        idle(100);
        return controller;
    }

    private static RecyclerView shelfList(FrameActivity frame) {
        Fragment shelf = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOKSHELF.name());
        assertTrue(shelf instanceof BookShelfFragment);
        return (RecyclerView) shelf.getView().findViewById(R.id.shelf_recycler_view);
    }

    /**
     * Lays the list out at a height of 3000, then reads each child's name. Child i is paired with
     * adapter item i, which holds while the list sits unscrolled at the top. Items that are
     * AdvertData are skipped, so the ad never counts as a name.
     */
    private static List<String> shelfNames(RecyclerView list) {
        layOut(list, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ShelfBookAdapter) list.getAdapter()).getItem(i) instanceof AdvertData) {
                continue; // the shelf's feed ad
            }
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.shelf_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Polls for up to 200 rounds of idle(50) until at least atLeast names show. It returns the
     * last read even if that is short, so the caller does the check; with atLeast 0 it returns
     * after a single read.
     */
    private static List<String> waitForShelf(RecyclerView list, int atLeast) throws Exception {
        List<String> names = shelfNames(list);
        for (int i = 0; i < 200 && names.size() < atLeast; i++) {
            idle(50);
            names = shelfNames(list);
        }
        return names;
    }

    @Test
    public void shelfBookMovedToNewGroupAndAnotherDeleted() throws Exception {
        startServer();
        ActivityController<FrameActivity> controller = startMain();
        FrameActivity frame = controller.get();
        RecyclerView list = shelfList(frame);
        List<String> before = waitForShelf(list, 4);
        // With the ad skipped, the count is exactly four.
        assertEquals("shelf: " + before, 4, before.size()); // 3 books + 添加小说

        // The book is fetched again by id from ShelfManager, so first is the manager's own record
        // of the first shelf book.
        ShelfBook first = ShelfManager.getInstance().getShelfBook(ShelfManager.getInstance().getShelfBooks().get(0).getBookId());
        String movedName = first.getBookName();
        // long press starts editing with that book selected; 移动 offers the groups and 新建分组
        frame.onItemLongClick(first);
        assertTrue(frame.isSelectMode());
        frame.findViewById(R.id.shelf_menu_move_layout).performClick();
        idle(50);
        // The group chooser is an AlertDialog, so it is found through ShadowAlertDialog rather
        // than by fragment tag.
        AlertDialog groups = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = groups.getListView();
        assertEquals("新建分组", items.getAdapter().getItem(items.getCount() - 1));
        // Clicking the last item, "新建分组", opens the dialog that asks for the group's name.
        shadowOf(items).performItemClick(items.getCount() - 1);
        idle(50);
        AlertDialog newGroup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) newGroup.findViewById(R.id.shelf_group_name_input)).setText("收藏");
        newGroup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With atLeast 0 this is a single read. The loop after it waits up to 100 rounds for the
        // group row, which shows the name with the book count, e.g. "收藏(1)" for one book.
        List<String> afterMove = waitForShelf(list, 0);
        for (int i = 0; i < 100 && !afterMove.contains("收藏(1)"); i++) {
            idle(50);
            afterMove = shelfNames(list);
        }
        assertTrue("shelf: " + afterMove, afterMove.contains("收藏(1)"));
        // The moved book now sits inside the group, so it has no row of its own, and the move ends
        // select mode.
        assertFalse("shelf: " + afterMove, afterMove.contains(movedName));
        assertFalse(frame.isSelectMode());

        // the group opens over the shelf with the moved book in it; back closes it
        ShelfBookGroup group = null;
        // Keeps the last ShelfBookGroup among the shelf items; the group just made is the one
        // expected.
        for (IBook item : ShelfManager.getInstance().getShelfItems()) {
            if (item instanceof ShelfBookGroup) {
                group = (ShelfBookGroup) item;
            }
        }
        assertNotNull(group);
        frame.onItemClick(group);
        assertTrue(frame.isGroupShow());
        ShelfBooksGroupLayout groupLayout = (ShelfBooksGroupLayout) frame.findViewById(R.id.group_layout);
        // The group layout is laid out at a height of 1920 so getBookItemView can find the moved
        // book's view.
        layOut(groupLayout, 1920);
        View movedView = groupLayout.getBookItemView(first);
        assertNotNull(movedView);
        assertEquals(movedName, ((TextView) movedView.findViewById(R.id.shelf_item_name)).getText().toString());
        frame.onBackPressed(); // closes the first-start guide
        assertTrue(frame.isGroupShow());
        frame.onBackPressed();
        assertFalse(frame.isGroupShow());
        idle(300); // the group's fade-out

        // delete another book after confirming
        ShelfBook other = null;
        // The first shelf book with a null or empty group id is outside any group, so it cannot be
        // the book just moved.
        for (ShelfBook b : ShelfManager.getInstance().getShelfBooks()) {
            if (b.getGroupId() == null || b.getGroupId().isEmpty()) {
                other = b;
                break;
            }
        }
        assertNotNull(other);
        frame.onItemLongClick(other);
        frame.findViewById(R.id.shelf_menu_del_layout).performClick();
        idle(50);
        // The delete confirmation is a DialogFragment tagged "SampleConfirmDialog", and its OK
        // view confirms the delete.
        DialogFragment confirm = (DialogFragment) frame.getSupportFragmentManager().findFragmentByTag("SampleConfirmDialog");
        assertNotNull("no delete confirmation", confirm);
        confirm.getDialog().findViewById(R.id.dlg_confirm_ok_view).performClick();
        // The deletion reaches the list asynchronously, so the names are polled for up to 100
        // rounds until the deleted one is gone.
        List<String> afterDelete = shelfNames(list);
        for (int i = 0; i < 100 && afterDelete.contains(other.getBookName()); i++) {
            idle(50);
            afterDelete = shelfNames(list);
        }
        assertFalse("shelf: " + afterDelete, afterDelete.contains(other.getBookName()));
        // The deleted book must be off the shelf, while the moved book still counts as on it,
        // inside its group.
        assertFalse(ShelfManager.getInstance().isOnShelf(other.getBookId()));
        assertTrue(ShelfManager.getInstance().isOnShelf(first.getBookId()));
        controller.pause().stop().destroy();
    }

    /** A book removed from a new user's shelf stays removed when the app is started again from its launcher. */
    @Test
    public void removedBookStaysRemovedAfterRestart() throws Exception {
        FrameActivity frame = NewUser.start();
        // A new user's shelf must show four entries before anything is removed.
        waitForShelf(shelfList(frame), 4);
        idle(1000); // the start's shelf sync
        ShelfBook removed = ShelfManager.getInstance().getShelfBooks().get(0);
        frame.onItemLongClick(removed);
        frame.findViewById(R.id.shelf_menu_del_layout).performClick();
        idle(50);
        ((DialogFragment) frame.getSupportFragmentManager().findFragmentByTag("SampleConfirmDialog")).getDialog()
                .findViewById(R.id.dlg_confirm_ok_view).performClick();
        // The removal reaches ShelfManager asynchronously, so the loop polls until ShelfManager
        // reports the book off the shelf.
        for (int i = 0; i < 100 && ShelfManager.getInstance().isOnShelf(removed.getBookId()); i++) {
            idle(50);
        }
        assertFalse(ShelfManager.getInstance().isOnShelf(removed.getBookId()));
        idle(500);

        FrameActivity again = NewUser.start();
        // On the second start the wait is for three entries, one fewer than before the removal.
        List<String> names = waitForShelf(shelfList(again), 3);
        // The loop keeps polling only while the removed name is absent. This gives a sync up to 60
        // rounds to bring the book back before the final check.
        for (int i = 0; i < 60 && !names.contains(removed.getBookName()); i++) { // the start's shelf sync has had its time
            idle(50);
            names = shelfNames(shelfList(again));
        }
        assertFalse("shelf: " + names, names.contains(removed.getBookName()));
    }

    /** 加入书架 on a book's page (as the featured page opens it) puts the book on the shelf at once. */
    @Test
    public void bookAddedOnItsPageShowsOnShelf() throws Exception {
        startServer();
        ActivityController<FrameActivity> controller = startMain();
        RecyclerView list = shelfList(controller.get());
        waitForShelf(list, 4);
        Intent intent = BookDetailActivity.instance(RuntimeEnvironment.getApplication(), "10003", "精选");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The page's isLoadChapter flag is awaited for up to 200 rounds before the add button is
        // pressed.
        for (int i = 0; i < 200 && !detail.isLoadChapter; i++) {
            idle(25);
        }
        detail.findViewById(R.id.book_detail_add_shelf).performClick();
        // Five entries are expected: the four from before plus the added book, under the name
        // "雾港来信".
        List<String> names = waitForShelf(list, 5);
        assertTrue("shelf: " + names, names.contains("雾港来信"));
        controller.pause().stop().destroy();
    }

    @Test
    public void tappingShelfBookOpensReader() throws Exception {
        startServer();
        ActivityController<FrameActivity> controller = startMain();
        FrameActivity frame = controller.get();
        RecyclerView list = shelfList(frame);
        List<String> names = waitForShelf(list, 3);
        int index = 0; // the first book (the shelf's ad and the groups come before it)
        // Walks adapter positions until the first ShelfBook, past the ad and any groups; the
        // assert stops the walk before it passes the number of names read.
        while (!(((ShelfBookAdapter) list.getAdapter()).getItem(index) instanceof ShelfBook)) {
            assertTrue("no book on the shelf: " + names, index < names.size());
            index++;
        }
        String name = ((TextView) list.getChildAt(index).findViewById(R.id.shelf_item_name)).getText().toString();
        list.getChildAt(index).performClick();
        // The reader may start at once on the click; if it does not, the loop polls for up to 100
        // rounds.
        Intent reader = shadowOf(frame).getNextStartedActivity();
        for (int i = 0; i < 100 && reader == null; i++) {
            idle(50);
            reader = shadowOf(frame).getNextStartedActivity();
        }
        assertNotNull("no reader opened", reader);
        assertEquals("com.obsalio.bookreader.activity.ReaderActivity", reader.getComponent().getClassName());
        // The reader must receive the tapped ShelfBook under "reader_book" and "bookshelf_page"
        // under "reader_last_page".
        ShelfBook book = (ShelfBook) reader.getSerializableExtra("reader_book");
        assertEquals(name, book.getBookName());
        assertEquals("bookshelf_page", reader.getStringExtra("reader_last_page"));
        controller.pause().stop().destroy();
    }

    /** The raised 福利 tab shows whole in the bar with its word, and a tap opens the welfare page. */
    @Test
    public void welfareTabShowsAndOpens() throws Exception {
        startServer();
        ActivityController<FrameActivity> controller = startMain();
        FrameActivity frame = controller.get();
        ViewGroup bar = (ViewGroup) frame.findViewById(R.id.buttom_view);
        TextView welfare = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tab = (TextView) bar.getChildAt(i).findViewById(R.id.tv_bottom_tab);
            // Keeps the last tab whose text is "福利"; contentEquals compares against the
            // CharSequence from getText() directly.
            welfare = "福利".contentEquals(tab.getText()) ? tab : welfare;
        }
        assertNotNull("no 福利 in the bar", welfare);
        Rect shown = new Rect();
        // getGlobalVisibleRect is true if any part shows; the equal heights then show that the
        // raised tab is not cut off at the top or the bottom.
        assertTrue(welfare.getGlobalVisibleRect(shown));
        assertEquals("cut off: " + shown, welfare.getHeight(), shown.height());
        welfare.performClick();
        idle(50);
        // The tap must make the welfare fragment, found by its FragmentTabIndex name, visible.
        assertTrue(frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name()).isVisible());
        controller.pause().stop().destroy();
    }

    @Test
    public void backOnShelfAsksBeforeExiting() throws Exception {
        startServer();
        ActivityController<FrameActivity> controller = startMain();
        FrameActivity frame = controller.get();
        frame.onBackPressed(); // the first back only closes the first-start guide
        idle(50);
        frame.onBackPressed();
        idle(50);
        // The exit dialog uses the same "SampleConfirmDialog" tag as the delete confirmation.
        DialogFragment exit = (DialogFragment) frame.getSupportFragmentManager().findFragmentByTag("SampleConfirmDialog");
        assertNotNull("no exit dialog", exit);
        // On this dialog the cancel view carries "残忍退出" and is the one that quits.
        TextView quit = (TextView) exit.getDialog().findViewById(R.id.dlg_confirm_cancel_view);
        assertEquals("残忍退出", quit.getText().toString());
        // The activity must stay open while the dialog shows; only the quit click finishes it.
        assertFalse(frame.isFinishing());
        quit.performClick();
        assertTrue(frame.isFinishing());
    }

    /** The main screen, against a server whose version record (9.9.9, of the given type) is newer than the app; returns once it offers the update. */
    private ActivityController<FrameActivity> startOfferingVersion(int type) throws Exception {
        // Copies each entry of stubs/server/data into a fresh temporary folder, so the rewrite
        // below leaves the source files as they are.
        dataDir = Files.createTempDirectory("serverdata").toFile();
        File source = new File("stubs/server/data");
        for (File f : source.listFiles()) {
            Files.copy(f.toPath(), new File(dataDir, f.getName()).toPath());
        }
        File service = new File(dataDir, "service.json");
        // The pattern matches the first "version": { ... } object that has no nested braces and
        // replaces it whole. With type 1 the result is {"versionCode": 999, "versionName":
        // "9.9.9", "type": 1, "content": ...}.
        String json = new String(Files.readAllBytes(service.toPath()), StandardCharsets.UTF_8)
                .replaceFirst("\"version\": \\{[^}]*\\}",
                        "\"version\": {\"versionCode\": 999, \"versionName\": \"9.9.9\", \"type\": " + type + ", \"content\": \"新版本更稳定\"}");
        Files.write(service.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The server.data property points the server at the rewritten copy, and it is set before
        // the server starts.
        System.setProperty("server.data", dataDir.getAbsolutePath());
        startServer();

        ActivityController<FrameActivity> controller = startMain();
        // The version check runs after the start, so the loop polls for up to 200 rounds for the
        // "VersionUpdateDialog" fragment.
        for (int i = 0; i < 200 && updateDialog(controller.get()) == null; i++) {
            idle(50);
        }
        assertNotNull("no update offered", updateDialog(controller.get()));
        return controller;
    }

    private static DialogFragment updateDialog(FrameActivity frame) {
        return (DialogFragment) frame.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialog");
    }

    @Test
    public void versionCheckOffersNewerVersion() throws Exception {
        ActivityController<FrameActivity> controller = startOfferingVersion(1);
        FrameActivity frame = controller.get();
        // The record's versionName must reach versionInfo as getVersion(), and its type 1 as
        // getIsUpdate().
        assertEquals("9.9.9", frame.versionInfo.getVersion());
        assertEquals(1, frame.versionInfo.getIsUpdate());
        controller.pause().stop().destroy();
    }

    @Test
    public void forcedUpdateStaysAfterUpdateNow() throws Exception {
        // Passing TYPE_FORCE_UPDATE as the record's type gives the forced form of the dialog.
        ActivityController<FrameActivity> controller = startOfferingVersion(VersionUpdateDialog.TYPE_FORCE_UPDATE);
        DialogFragment update = updateDialog(controller.get());
        update.getDialog().findViewById(R.id.dlg_confirm_ok_view).performClick();
        idle(50);
        // After the OK click, a forced update's dialog must still exist and be showing.
        assertTrue("the forced update was closed", update.getDialog() != null && update.getDialog().isShowing());
        controller.pause().stop().destroy();
    }
}
