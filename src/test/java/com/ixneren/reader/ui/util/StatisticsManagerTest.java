/*
 * Logs one event through StatisticsManager and one through EventLogger as user 42, then reads the
 * local log table to check both rows and their fields. Rows may appear only after the logging
 * calls return, so waitForItems polls the table. The @After hook closes the database after each
 * test.
 */
package com.ixneren.reader.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.entity.LogItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * An event logged through StatisticsManager (and a named one through EventLogger) lands in the
 * local log table that LogService uploads, stamped with user, channel and version.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @After
    public void closeDatabase() {
        BookshelfDatabase.close();
    }

    /**
     * Re-queries up to 100 times, 50 ms apart, until at least count rows exist, and asks for no
     * more than 10 rows each time. It returns whatever it last read, so a timeout shows up as a
     * failed size assertion.
     */
    private static List<LogItem> waitForItems(int count) throws InterruptedException {
        List<LogItem> items = BookshelfDatabase.logItemDao().queryLogItems(10);
        for (int i = 0; i < 100 && items.size() < count; i++) {
            Thread.sleep(50);
            items = BookshelfDatabase.logItemDao().queryLogItems(10);
        }
        return items;
    }

    @Test
    public void loggedEventIsQueuedForUpload() throws Exception {
        AccountData account = new AccountData();
        account.setId(42);
        GlobalApp.getInstance().setAccountData(account);

        StatisticsManager.getInstance().logEvent("GG-84", "2538", "1-1");
        EventLogger.getInstance().logEvent("window_addshelf_buttonclick", "加入书架");

        List<LogItem> items = waitForItems(2);
        assertEquals(2, items.size());
        LogItem ad = null;
        LogItem named = null;
        // Rows are told apart by pft rather than by position. The first event stores its second
        // argument there, the named event its event name.
        for (LogItem item : items) {
            if ("2538".equals(item.getPft())) {
                ad = item;
            } else if ("window_addshelf_buttonclick".equals(item.getPft())) {
                named = item;
            }
        }
        assertEquals("GG-84", ad.getDid());
        assertEquals("1-1", ad.getPfp());
        assertEquals("42", ad.getUid());
        assertEquals(GlobalApp.getInstance().getCnid(), ad.getCnid());
        assertEquals(GlobalApp.getInstance().getVersionName(), ad.getVersion());
        assertEquals("加入书架", named.getMsg());
        // The named event carries the user id inside its ext JSON as a quoted string.
        assertTrue(named.getExt().contains("\"userid\":\"42\""));
    }
}
