/*
 * Checks the 我的 tab of the main screen. The first test reads the sidebar rows from the
 * server-built list, checks the header name against the current account, and taps 最近阅读. The second
 * test opens the message center from the header and finds the bind notice. Both tests empty the
 * activity-start queue before tapping, so the next started intent belongs to the tap. The rows
 * helper lays the list out on every call, because rows appear only once the server answers.
 */
package com.ixneren.reader.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.RecentlyReadActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.MessageCenterActivity;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The 我的 tab of the main screen: the user's sidebar comes from the server (name in the header,
 * the menu rows), and a row naming an in-app screen opens it (最近阅读 -> RecentlyReadActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest extends TestServer {

    /**
     * Returns the tv_item_name text of each laid-out child, in child order, so an index in the
     * result is also a child index.
     */
    private static List<String> rows(RecyclerView list) {
        layOut(list, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_item_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void sidebarFromServerAndRowOpensItsScreen() throws Exception {
        // NewUser.start gives an account without a bound phone; its id is what the header name is
        // built from.
        FrameActivity frame = NewUser.start();
        frame.setCurrentView(FragmentTabIndex.MY_CENTER);
        idle(100);
        Fragment center = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.MY_CENTER.name());
        assertTrue(String.valueOf(center), center instanceof MyCenterFragment);
        RecyclerView list = center.getView().findViewById(R.id.recyclerView);
        List<String> names = rows(list);
        // Re-lays the list and re-reads the rows, up to 200 rounds of idle(50), until 最近阅读
        // appears.
        for (int i = 0; i < 200 && !names.contains("最近阅读"); i++) {
            idle(50);
            names = rows(list);
        }
        assertTrue("rows: " + names, names.contains("最近阅读"));
        assertTrue("rows: " + names, names.contains("黄金会员"));
        // The header shows 书友 followed by the account id; for example, id 42 reads 书友42.
        assertEquals("书友" + GlobalApp.getInstance().getAccountData().getId(), ((TextView) center.getView().findViewById(R.id.navi_name_view)).getText().toString());

        while (shadowOf(frame).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // This works because rows() lists children in order: the position of 最近阅读 in names is the
        // position of its child view.
        list.getChildAt(names.indexOf("最近阅读")).performClick();
        Intent started = shadowOf(frame).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RecentlyReadActivity.class.getName(), started.getComponent().getClassName());
        // The row marks its origin as MyCenter in the from extra.
        assertEquals("MyCenter", started.getStringExtra("from"));
    }

    /** After binding a phone, the message center (the header's message icon) lists the bind notice. */
    @Test
    public void messageCenterListsTheBindNotice() throws Exception {
        // A bound user is needed because the bind notice exists only once a phone has been bound.
        FrameActivity frame = NewUser.bound();
        frame.setCurrentView(FragmentTabIndex.MY_CENTER);
        View header = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.MY_CENTER.name()).getView();
        while (shadowOf(frame).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        header.findViewById(R.id.image_message).performClick();
        // The intent the icon started is used to build MessageCenterActivity, so a missing start
        // fails here.
        Activity messages = Robolectric.buildActivity(MessageCenterActivity.class, shadowOf(frame).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.findViewById(R.id.rv_list);
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() == 0); i++) {
            idle(50);
        }
        // A height of 2000 is enough for the first row to become child 0.
        layOut(list, 2000);
        assertEquals("绑定成功", ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_name)).getText().toString());
    }
}
