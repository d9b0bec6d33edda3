/*
 * Saves two read-time records of the same type with different ids through EarnCacheHelper, adds
 * read time through EarnMoneyUtil.Companion, and reads it back by type. The test passes only if
 * the second save replaced the first record and addReadTime updated that surviving record.
 */
package com.ixneren.reader.util.EarnMoneyUtil;

import static org.junit.Assert.assertEquals;

import com.ixneren.reader.index.entity.EarnReadTimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Read-time records are keyed by task type everywhere: saving a record for a type replaces the
 * one already kept for that type (it was matched by id before), so the read time added through
 * EarnMoneyUtil.Companion lands on the record that getReadTime reports.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnCacheHelperTest {

    /**
     * Builds a record with the given id, type and read time; no other field is set.
     */
    private static EarnReadTimeData record(int id, int type, int readTime) {
        EarnReadTimeData d = new EarnReadTimeData();
        d.setId(id);
        d.setType(type);
        d.setReadtime(readTime);
        return d;
    }

    @Test
    public void readTimeGoesToTheRecordOfItsType() {
        EarnCacheHelper.saveEarnReadTimeData(record(1, 3, 10));
        // Today's task of the same type replaces yesterday's record.
        EarnCacheHelper.saveEarnReadTimeData(record(2, 3, 0));

        EarnMoneyUtil.Companion.addReadTime(5, 3);

        // The expected value is 5, not 10 or 15. The first record's 10 was dropped when the second
        // was saved with 0, and the 5 added lands on that zero.
        assertEquals(5, EarnCacheHelper.getReadTime(3));
    }
}
