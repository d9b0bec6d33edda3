/*
 * Checks that a Handler registered with MessageCenter receives local messages, recording every
 * msg.what it is given in a list. Before each test the private static initialized flag is set back
 * to false by reflection, and register then runs. After each test the handler is unregistered, and
 * the shelf manager and the database are released so the next test starts clean. Messages arrive
 * through the main looper, so each test idles that looper before it asserts.
 */
package com.ixneren.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.db.BookshelfDatabase;
import com.ixneren.readerapi.entity.ShelfBookGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The mended message rules: the first local message (the one that registers the receiver) still
 * reaches the handlers, and a saved shelf group is announced as message 514 in msg.what.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Filled on the main looper by the handler below, so tests read it only after idling the
     * looper.
     */
    private final List<Integer> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(msg.what);
        }
    };

    @Before
    public void register() throws Exception {
        // Setting the private static flag to false makes every test see MessageCenter as not yet
        // initialized, whatever an earlier test in the same JVM left behind.
        Field initialized = MessageCenter.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        MessageCenter.register(handler);
    }

    @After
    public void unregister() {
        MessageCenter.unregister(handler);
        ShelfManager.getInstance().release();
        BookshelfDatabase.close();
    }

    @Test
    public void firstLocalMessageReachesTheHandlers() {
        Message msg = Message.obtain();
        msg.what = MessageCenter.MESSAGE_CODE_513;
        MessageCenter.sendLocalMessage(msg);
        // Delivery is posted to the main looper, and idling runs it, so received then holds
        // exactly the one code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(513, received.get(0).intValue());
    }

    @Test
    public void savedGroupIsAnnouncedAs514() {
        ShelfBookGroup group = new ShelfBookGroup();
        group.setGroupId("g1");
        group.setGroupName("玄幻");
        // Saving the group is expected both to write it and to post code 514. Other messages may
        // arrive too, so the check below uses contains rather than an exact list.
        ShelfManager.getInstance().saveGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShelfManager.getInstance().isGroupInDb("g1"));
        assertTrue(received.contains(MessageCenter.MESSAGE_CODE_514));
    }
}
