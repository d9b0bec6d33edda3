/*
 * Checks the Application object Robolectric creates from the manifest: its identity, its default
 * settings, and the services it opens at start. A second test checks how a signed-in account is
 * stored and cleared. The first test compares the channel ids with the string resources and
 * expects a release build, first launch, no user and a positive version code. The shelf part
 * writes a book through the database service and reads it back through the book and shelf
 * services, so all three answer from one local database. The @After hook closes that database
 * after each test.
 */
package com.ixneren.reader.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application the manifest names starts with its settings: channel and version from the
 * package or the resource fall-backs, first launch, no user, image loader and shelf database ready.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalAppTest {

    @After
    public void closeDatabase() {
        BookshelfDatabase.close();
    }

    @Test
    public void applicationStartsWithItsSettings() throws Exception {
        GlobalApp app = GlobalApp.getInstance();
        // The singleton must be the very object Robolectric created, not a second instance.
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertSame(app, GlobalApp.B());

        assertEquals(app.getString(R.string.app_default_cnid), app.getCnid());
        assertEquals(app.getString(R.string.app_default_channel), app.getChannel());
        assertFalse(app.getVersionName().isEmpty());
        assertTrue(app.getVersionCode() > 0);
        assertTrue(app.isRelease());
        assertTrue(app.isFirstLaunch());
        // The user agent starts with package name, a slash and the version name.
        assertTrue(app.getUserAgent().startsWith(app.getPackageName() + "/" + app.getVersionName()));
        // The test expects a portrait screen, with height at least the width.
        assertTrue(app.getScreenWidth() > 0 && app.getScreenHeight() >= app.getScreenWidth());

        // -1 is the user id reported while no account is set.
        assertEquals(-1, app.getMyUserId());
        assertFalse(app.isLogin());

        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.getImageOptions());

        // The shelf service answers from the local database opened at start.
        ShelfBook book = new ShelfBook();
        book.setBookId("10001");
        book.setBookName("青云剑歌");
        // This is checked before the insert, so the true results below come from this insert.
        assertFalse(GlobalApp.getShelfService().isShelfBook("10001"));
        GlobalApp.getDbService().insertBook(book);
        assertTrue(GlobalApp.getBookService().isInBookshelf("10001"));
        // A freshly inserted book is also expected to count as on top.
        assertTrue(GlobalApp.getShelfService().isBookOnTop("10001"));
    }

    @Test
    public void signedInUserIsKeptInTheSettings() {
        GlobalApp app = GlobalApp.getInstance();
        AccountData account = new AccountData();
        account.setId(42);
        account.setNickName("读者");
        app.setAccountData(account);

        assertEquals(42, app.getMyUserId());
        assertEquals("读者", app.getUserNickName());
        assertEquals(42, AppPreferences.getInstance().getLoginUserId());
        // The account is persisted as JSON under account_data in that preferences file. It is
        // parsed back with Gson to show that the stored form round-trips.
        String json = app.getSharedPreferences("17kAppPrefs", Context.MODE_PRIVATE).getString("account_data", "");
        assertEquals(42, new Gson().fromJson(json, AccountData.class).getId());

        // Passing null signs the user out. The id falls back to -1 and the stored login id to 0,
        // and the JSON key is removed rather than left empty.
        app.setAccountData(null);
        assertEquals(-1, app.getUserId());
        assertEquals(0, AppPreferences.getInstance().getLoginUserId());
        assertFalse(app.getSharedPreferences("17kAppPrefs", Context.MODE_PRIVATE).contains("account_data"));
    }
}
