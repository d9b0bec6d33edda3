/*
 * Exercises the start path. passSplash runs FlashActivity with a given intent, agrees to the trust
 * dialog when the version calls for it, and returns the intent the splash goes on with. The tests
 * then build FrameActivity from that intent and check what it opens or shows. openLink instead
 * resolves a link as the system would and runs DeepLinkActivity, which must hand the link on and
 * finish at once. The cases are a book deep link, page links on and off the server, tab links with
 * and without a number, and the launcher start with its tabs and shelf.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.BookShelfFragment;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.view.StartNewWebActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * The start: the launcher opens FlashActivity; after the user-trust dialog of a new version and the
 * splash it reaches FrameActivity, whose bottom bar shows the tabs and whose bookshelf tab shows the
 * books the server puts on a new user's shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest extends TestServer {

    @Before
    public void setUp() throws Exception {
        // a device with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs FlashActivity with the intent, agrees to the user-trust dialog and returns the Activity it goes on to. */
    private static Intent passSplash(Intent start) throws Exception {
        // setup() runs create, start and resume, so the splash and its dialog exist by the first
        // idle.
        ActivityController<FlashActivity> flashController = Robolectric.buildActivity(FlashActivity.class, start).setup();
        FlashActivity flash = flashController.get();
        idle(100);

        // a new version (any versionCode but 1): the user-trust dialog is up; agreeing starts the app
        int versionCode = flash.getPackageManager().getPackageInfo(flash.getPackageName(), 0).versionCode;
        // The dialog is looked up before the version check, so with versionCode 1 it is fetched
        // but never asserted on.
        Fragment dialog = flash.getSupportFragmentManager().findFragmentByTag("UserTrustDialog");
        if (versionCode != 1) {
            assertNotNull("trust dialog not shown", dialog);
            // The confirm button lives in the DialogFragment's own Dialog, not in the activity's
            // view tree.
            View agree = ((android.support.v4.app.DialogFragment) dialog).getDialog().findViewById(R.id.dlg_confirm_ok_view);
            agree.performClick();
        }

        Intent next = null;
        // Going on can take many rounds, so the loop polls for up to 200 rounds of idle(100) until
        // an activity is started.
        for (int i = 0; i < 200 && next == null; i++) {
            idle(100);
            next = shadowOf(flash).getNextStartedActivity();
        }
        assertNotNull("splash never went on", next);
        // FlashActivity must finish itself once it hands over to the next screen.
        assertTrue(flash.isFinishing());
        flashController.pause().stop().destroy();
        return next;
    }

    @Test
    public void deepLinkOpensBookDetail() throws Exception {
        // The bookid query parameter must reach FrameActivity as the bookId extra. FrameActivity
        // then opens the book's detail with from set to "deep".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cread://com.mianfeia.book/bookdetail?bookid=10002"));
        Intent next = passSplash(link);
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("bookId"));

        ActivityController<FrameActivity> frameController = Robolectric.buildActivity(FrameActivity.class, next).setup();
        FrameActivity frame = frameController.get();
        idle(100);
        // The detail screen must be the first activity FrameActivity starts after setup and one
        // idle.
        Intent detail = shadowOf(frame).getNextStartedActivity();
        assertNotNull("no book detail opened", detail);
        assertEquals("10002", detail.getStringExtra("bookId"));
        assertEquals("deep", detail.getStringExtra("from"));
        frameController.pause().stop().destroy();
    }

    /** What the main screen opens first for a cread link that carries a page address. */
    private static Intent pageOpenedFor(String page) throws Exception {
        // Uri.encode escapes the page address, so the page's own ? and = stay inside the url
        // parameter; for example, "/h5/activity?id=1" travels as "%2Fh5%2Factivity%3Fid%3D1".
        Intent next = passSplash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cread://com.mianfeia.book/?url=" + Uri.encode(page))));
        ActivityController<FrameActivity> frameController = Robolectric.buildActivity(FrameActivity.class, next).setup();
        idle(100);
        // Only the first activity FrameActivity starts is returned, and it is null when nothing
        // was opened.
        Intent opened = shadowOf(frameController.get()).getNextStartedActivity();
        frameController.pause().stop().destroy();
        return opened;
    }

    @Test
    public void pageLinkOpensTheAppsOwnPage() throws Exception {
        // A page on the test server's base URL must open in the in-app web screen, with the
        // address unchanged under the "url" extra.
        String own = Server.baseUrl() + "/h5/activity?id=1";
        Intent web = pageOpenedFor(own);
        assertEquals(StartNewWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(own, web.getStringExtra("url"));
    }

    @Test
    public void pageLinkToAnotherSiteIsNotOpenedInTheApp() throws Exception {
        Intent other = pageOpenedFor("http://example.com/page");
        // For an address outside the server, either nothing is started or the screen started is
        // not the in-app web screen.
        assertTrue(String.valueOf(other), other == null
                || !StartNewWebActivity.class.getName().equals(other.getComponent().getClassName()));
    }

    /** The system's part for a VIEW intent of the link: the one Activity whose filter takes it runs; returns what it starts. */
    public static Intent openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Exactly one activity must take the VIEW intent, and it must be DeepLinkActivity. That
        // activity is only created, must already be finishing after onCreate, and the intent it
        // started is returned.
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals(link, 1, targets.size());
        assertEquals(DeepLinkActivity.class.getName(), targets.get(0).activityInfo.name);
        DeepLinkActivity dispatcher = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        assertTrue(dispatcher.isFinishing());
        return shadowOf(dispatcher).getNextStartedActivity();
    }

    @Test
    public void tabLinkOpensWelfareTab() throws Exception {
        // tab=2 must select the welfare tab, which is found by its FragmentTabIndex name and must
        // be visible.
        Intent next = openLink("cread://com.mianfeia.book/main?tab=2");
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
        idle(100);
        Fragment welfare = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name());
        assertTrue(String.valueOf(welfare), welfare != null && welfare.isVisible());
    }

    @Test
    public void tabLinkWithoutANumberOpensTheShelf() throws Exception {
        // With tab left empty there is no number to read, and the shelf tab must be the one shown.
        Intent next = openLink("cread://com.mianfeia.book/main?tab=");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, next).setup().get();
        idle(100);
        Fragment shelf = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOKSHELF.name());
        assertTrue(String.valueOf(shelf), shelf != null && shelf.isVisible());
    }

    @Test
    public void launcherReachesMainScreenWithTabsAndShelf() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Intent next = passSplash(launcher);
        assertEquals(FrameActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<FrameActivity> frameController = Robolectric.buildActivity(FrameActivity.class, next).setup();
        FrameActivity frame = frameController.get();
        idle(100);

        // Each child of the bottom bar holds a tv_bottom_tab title, and the titles are read in bar
        // order.
        ViewGroup bottom = (ViewGroup) frame.findViewById(R.id.buttom_view);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            TextView title = (TextView) bottom.getChildAt(i).findViewById(R.id.tv_bottom_tab);
            tabs.add(title.getText().toString());
        }
        // The bar must have at least four tabs, and one of them must be titled "书架".
        assertTrue("tabs: " + tabs, tabs.size() >= 4);
        assertTrue("tabs: " + tabs, tabs.contains("书架"));

        Fragment shelf = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOKSHELF.name());
        assertTrue(shelf instanceof BookShelfFragment);
        assertTrue(shelf.isVisible());

        // a new user's shelf gets the server's shelf books (bookshelflist)
        RecyclerView list = (RecyclerView) shelf.getView().findViewById(R.id.shelf_recycler_view);
        // A new user's shelf books come from the server asynchronously, so the loop waits until
        // the adapter holds at least two items.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            idle(50);
        }
        // Laying the list out at a height of 1920 creates the row views that are read below.
        layOut(list, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.shelf_item_name)).getText().toString());
        }
        assertTrue("shelf: " + names, names.size() >= 2);
        // The "添加小说" entry must be the last row, after the server's books.
        assertEquals("添加小说", names.get(names.size() - 1));
        frameController.pause().stop().destroy();
    }
}
