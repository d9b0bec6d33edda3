/*
 * Drives the welfare tab after a fresh install's start and checks the automatic daily sign-in, the
 * coin totals and the task list's claim flow, all by reading rendered view text. Each test starts
 * the app through NewUser.start, switches FrameActivity to the welfare tab and idles the paused
 * main looper in bounded loops until a view shows the text it expects. The fragment's root, the
 * window's decor view and the task RecyclerView are searched by the helpers text, find and
 * taskButton. Coin totals build on each other, so the order of clicks within a test matters.
 */
package com.ixneren.welfare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.ui.FrameActivity;
import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The welfare tab of the main screen with the new install's account: it signs in by itself once a day,
 * shows the day's reward, and opening the tab again does not sign in a second time.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfAreFragmentTest extends TestServer {

    /**
     * Returns "" rather than failing when the id is absent or is not a TextView, so callers can
     * compare without a null check.
     */
    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /**
     * Polls up to 200 times with idle(50), at least 200 × 20 ms real sleep (about 4 s), and
     * returns whatever text is there at the end so the caller's assertEquals reports the actual
     * value instead of timing out silently.
     */
    private static String waitForText(View root, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !text(root, id).equals(expected); i++) {
            idle(50);
        }
        return text(root, id);
    }

    @Test
    public void welfareTabSignsInOnceADayAndShowsTheReward() throws Exception {
        FrameActivity frame = NewUser.start();
        // The tab's fragment is added under the enum constant's name() as its tag; the idle lets
        // that transaction run before the lookup below.
        frame.setCurrentView(FragmentTabIndex.WELF_ARE);
        idle(100);
        Fragment welfare = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name());
        // The message is String.valueOf(welfare), so a failure prints the fragment actually found,
        // or "null".
        assertTrue(String.valueOf(welfare), welfare instanceof WelfAreFragment);
        View root = welfare.getView();
        assertNotNull(root);

        // today is not signed yet: the tab signs in, the popup shows the first day's 10 coins
        View decor = frame.getWindow().getDecorView();
        // The popup's coin text is searched from the whole window's decor view, not the fragment
        // root, so it is found wherever the popup is attached; the sign-in and fragment counters
        // use root.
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

        // 签到详情 marks today signed
        root.findViewById(R.id.tv_sing_details).performClick();
        // performClick only records the started Intent in Robolectric's shadow; the detail
        // activity has to be built from that Intent by hand.
        SignInDetailActivity detail = Robolectric.buildActivity(SignInDetailActivity.class, shadowOf(frame).getNextStartedActivity()).setup().get();
        View today = null;
        for (int i = 0; i < 200 && today == null; i++) {
            idle(50);
            // find requires isShown, so only a visible day cell reading "今天" counts; the loop runs
            // until the calendar has loaded and drawn it.
            today = find(detail.getWindow().getDecorView(), R.id.tv_sign_day, "今天");
        }
        // The status label is a sibling of the day label in the same cell, so it is looked up from
        // today's parent.
        assertEquals("已签", text((View) today.getParent(), R.id.tv_sign_status));
    }

    /** The task row with this title (its 领取/去完成/已领取 button), or null. */
    private static TextView taskButton(RecyclerView tasks, String title) {
        // Laid out 4000 px high so the RecyclerView binds every group at once; rows outside the
        // laid-out area would not be children and could not be found.
        layOut(tasks, 4000);
        for (int g = 0; g < tasks.getChildCount(); g++) {
            // Each RecyclerView child is a group whose ll_task_list holds the task rows; the first
            // row whose tv_task_title equals title wins, and null means no bound row has it yet.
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

    /** The shown view with this id and text under v, or null. */
    private static View find(View v, int id, String text) {
        // Depth-first, parent before children, first match returned; isShown also needs every
        // ancestor visible and the view attached, so hidden copies of the same text are skipped.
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

    /** The sign-in popup's video raises the coins shown and does the task "看一段视频": its reward is claimed once, then its video award. */
    @Test
    public void doneTaskRewardIsClaimedOnceThenItsVideoAward() throws Exception {
        FrameActivity frame = NewUser.start();
        frame.setCurrentView(FragmentTabIndex.WELF_ARE);
        idle(100);
        View root = frame.getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.WELF_ARE.name()).getView();
        RecyclerView tasks = root.findViewById(R.id.recycle_task);
        View video = null;
        // Waits up to 200 rounds for the sign-in popup's video button offering 30 coins.
        for (int i = 0; i < 200 && video == null; i++) {
            idle(50);
            video = find(frame.getWindow().getDecorView(), R.id.tv_sign_in_video, "看视频再领30金币");
        }
        assertNotNull("no sign-in video button", video);
        // The count is taken before the click so that exactly one new toast can be asserted.
        int toasts = ShadowToast.shownToastCount();
        video.performClick();
        // the coins shown rise by the popup's 30, with one toast
        assertEquals("40", waitForText(root, R.id.txt_my_integral_count, "40"));
        assertEquals("奖励领取成功", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // back on the tab: the task list shows the video task done
        frame.setCurrentView(FragmentTabIndex.BOOKSHELF);
        frame.setCurrentView(FragmentTabIndex.WELF_ARE);
        TextView button = taskButton(tasks, "看一段视频");
        // The button is looked up afresh each round because rows are rebound as the list reloads;
        // it may be null until the list arrives.
        for (int i = 0; i < 200 && (button == null || !"领取".equals(button.getText().toString())); i++) {
            idle(50);
            button = taskButton(tasks, "看一段视频");
        }
        assertEquals("领取", button.getText().toString());
        // Only the video task was done, so the reading task still offers 去完成.
        assertEquals("去完成", taskButton(tasks, "阅读10分钟").getText().toString());

        button.performClick();
        // the row is taken; the total is the sign-in's 10, its video's 30 and the task's 40
        assertEquals("80", waitForText(root, R.id.txt_my_integral_count, "80"));
        assertEquals("已领取", taskButton(tasks, "看一段视频").getText().toString());
        // The claimed row is disabled as well as relabelled, so it cannot be claimed twice.
        assertTrue(!taskButton(tasks, "看一段视频").isEnabled());
        // the reward popup offers the task's video award (80): the reader watches the reward video to the end
        video = null;
        for (int i = 0; i < 200 && video == null; i++) {
            idle(50);
            video = find(frame.getWindow().getDecorView(), R.id.tv_sign_in_video, "看视频再领80金币");
        }
        assertNotNull("no video button", video);
        video.performClick();
        // The task's video award of 80 on top of 80 gives 160.
        assertEquals("160", waitForText(root, R.id.txt_my_integral_count, "160"));
        assertEquals("奖励领取成功", toast());
    }

    /**
     * Assumes the latest toast's view is a TextView and returns "" when no toast has been shown.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
