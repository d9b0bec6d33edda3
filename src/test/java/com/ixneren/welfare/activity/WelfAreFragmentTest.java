package com.ixneren.welfare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.Server;

/**
 * The welfare tab of the main screen with a signed-in reader: it signs in by itself once a day,
 * shows the day's reward, and opening the tab again does not sign in a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfAreFragmentTest {

    @After
    public void tearDown() {
        UrlManager.setBaseUrl(null);
        Server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    private static String waitForText(View root, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !text(root, id).equals(expected); i++) {
            idle(50);
        }
        return text(root, id);
    }

    @Test
    public void welfareTabSignsInOnceADayAndShowsTheReward() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        AccountData user = new Gson().fromJson("{\"id\":7,\"nickName\":\"书友7\",\"isBind\":1}", AccountData.class);
        GlobalApp.getInstance().setAccountData(user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        idle(100);
        frame.setCurrentView(FragmentTabIndex.WELF_ARE);
        idle(100);
        Fragment welfare = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name());
        assertTrue(String.valueOf(welfare), welfare instanceof WelfAreFragment);
        View root = welfare.getView();
        assertNotNull(root);

        // today is not signed yet: the tab signs in, the popup shows the first day's 10 coins
        View decor = frame.getWindow().getDecorView();
        assertEquals("+10金币", waitForText(decor, R.id.tv_sign_in_gold_coins, "+10金币"));
        assertEquals("已连续签到1天", waitForText(root, R.id.tv_sign_days, "已连续签到1天"));
        assertEquals("10", waitForText(root, R.id.txt_my_integral_count, "10"));

        // back on the tab later the same day: no second sign-in, the total stays
        welfare.onHiddenChanged(true);
        welfare.onHiddenChanged(false);
        for (int i = 0; i < 20; i++) {
            idle(50);
        }
        assertEquals("已连续签到1天", text(root, R.id.tv_sign_days));
        assertEquals("10", text(root, R.id.txt_my_integral_count));
    }

    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The task row with this title (its 领取/去完成/已领取 button), or null. */
    private static TextView taskButton(RecyclerView tasks, String title) {
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 4000);
        for (int g = 0; g < tasks.getChildCount(); g++) {
            ViewGroup rows = tasks.getChildAt(g).findViewById(R.id.ll_task_list);
            for (int r = 0; r < rows.getChildCount(); r++) {
                View row = rows.getChildAt(r);
                if (title.equals(text(row, R.id.tv_task_title))) {
                    return row.findViewById(R.id.tv_task_button);
                }
            }
        }
        return null;
    }

    @Test
    public void doneTaskRewardIsClaimedOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        // the reader has written a book review: the app reports the task "发表一条书评" (313) done
        try (InputStream in = new URL(Server.baseUrl() + "/cx/userscore/taskStatusUpdate?uid=8&id=313").openStream()) {
            while (in.read() >= 0) {
                // drain
            }
        }
        GlobalApp.getInstance().setAccountData(new Gson().fromJson("{\"id\":8,\"nickName\":\"书友8\",\"isBind\":1}", AccountData.class));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class);
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        idle(100);
        frame.setCurrentView(FragmentTabIndex.WELF_ARE);
        idle(100);
        Fragment welfare = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name());
        View root = welfare.getView();
        RecyclerView tasks = root.findViewById(R.id.recycle_task);
        TextView button = taskButton(tasks, "发表一条书评");
        for (int i = 0; i < 200 && (button == null || !"领取".equals(button.getText().toString())); i++) {
            idle(50);
            button = taskButton(tasks, "发表一条书评");
        }
        assertNotNull(button);
        assertEquals("领取", button.getText().toString());
        assertEquals("去完成", taskButton(tasks, "阅读10分钟").getText().toString());
        // the daily sign-in of this tab has gone through first (10 coins)
        assertEquals("10", waitForText(root, R.id.txt_my_integral_count, "10"));

        button.performClick();
        // the reward popup shows the task's 30 coins; the row is taken; the total grows by 30
        List<String> coins = new ArrayList<>();
        for (int i = 0; i < 200 && !coins.contains("+30金币"); i++) {
            idle(50);
            coins.clear();
            texts(frame.getWindow().getDecorView(), R.id.tv_sign_in_gold_coins, coins);
        }
        assertTrue("popups: " + coins, coins.contains("+30金币"));
        assertEquals("40", waitForText(root, R.id.txt_my_integral_count, "40"));
        assertEquals("已领取", taskButton(tasks, "发表一条书评").getText().toString());
        assertTrue(!taskButton(tasks, "发表一条书评").isEnabled());
    }

    /** The shown view with this id and text under v, or null. */
    private static View find(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void taskRewardVideoGrantsTheVideoAward() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        try (InputStream in = new URL(Server.baseUrl() + "/cx/userscore/taskStatusUpdate?uid=9&id=313").openStream()) {
            while (in.read() >= 0) {
                // drain
            }
        }
        GlobalApp.getInstance().setAccountData(new Gson().fromJson("{\"id\":9,\"nickName\":\"书友9\",\"isBind\":1}", AccountData.class));
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)).setup().get();
        idle(100);
        frame.setCurrentView(FragmentTabIndex.WELF_ARE);
        idle(100);
        View root = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name()).getView();
        RecyclerView tasks = root.findViewById(R.id.recycle_task);
        TextView button = taskButton(tasks, "发表一条书评");
        for (int i = 0; i < 200 && (button == null || !"领取".equals(button.getText().toString())); i++) {
            idle(50);
            button = taskButton(tasks, "发表一条书评");
        }
        assertEquals("10", waitForText(root, R.id.txt_my_integral_count, "10"));
        button.performClick();
        assertEquals("40", waitForText(root, R.id.txt_my_integral_count, "40"));

        // the reward popup offers the task's video award (60): the reader watches the reward video to the end
        View video = null;
        for (int i = 0; i < 200 && video == null; i++) {
            idle(50);
            video = find(frame.getWindow().getDecorView(), R.id.tv_sign_in_video, "看视频再领60金币");
        }
        assertNotNull("no video button", video);
        video.performClick();
        assertEquals("100", waitForText(root, R.id.txt_my_integral_count, "100"));
        assertEquals("奖励领取成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
