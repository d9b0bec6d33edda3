/*
 * Checks two AppPreferences rules against the preference storage Robolectric provides. The index
 * guide reads as not shown until setIndexGuideShown is called, and AppPrefs agrees with it before
 * and after. A task read time stored for a day can also be cleared back to the zero default.
 */
package com.ixneren.reader.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixneren.readerapi.entity.AccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mended preference rules: the index guide shows until it is marked shown (it used to read as
 * shown from the start), and clearing the task read time removes the key it was stored under.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void indexGuideIsShownOnlyUntilMarked() {
        AppPreferences prefs = AppPreferences.getInstance();
        assertFalse(prefs.isIndexGuideShown());
        assertFalse(AppPrefs.getInstance().isIndexGuideShown());

        prefs.setIndexGuideShown();
        assertTrue(prefs.isIndexGuideShown());
        assertTrue(AppPrefs.getInstance().isIndexGuideShown());
    }

    @Test
    public void clearingTaskReadTimeRemovesTheUsersValue() {
        // An account with id 7 is set first, so the read time is stored and cleared for a
        // signed-in user.
        AccountData account = new AccountData();
        account.setId(7);
        GlobalApp.getInstance().setAccountData(account);
        AppPreferences prefs = AppPreferences.getInstance();

        prefs.setTaskReadTime("2026-12-15", 500L);
        assertEquals(500L, prefs.getTaskReadTime("2026-12-15"));

        prefs.clearTaskReadTime("2026-12-15");
        // After clearing, getTaskReadTime gives 0, the value it also reports for a key that was
        // never set.
        assertEquals(0L, prefs.getTaskReadTime("2026-12-15"));
    }
}
