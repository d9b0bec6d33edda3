/*
 * Runs AggregationActivity against TestServer for a new user and checks the coin flow in three
 * ordered steps on one activity. First, a return after 1 s earns nothing. Second, an ad page held
 * open past 5 s earns 10 coins and moves the counter to 1/10. Third, the same ad is refused, which
 * relies on the second step.
 */
package com.zalratec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 看资讯,得金币 (AggregationActivity, opened from the 我的 sidebar by class name): the slot's ads
 * are listed by weight; an ad that is clicked and browsed for 5 s earns its coins once; coming back
 * at once earns nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregationActivityTest extends TestServer {

    @Test
    public void clickedAdBrowsedFiveSecondsEarnsItsCoins() throws Exception {
        NewUser.start();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AggregationActivity.class).putExtra("from", "MyCenter");
        ActivityController<AggregationActivity> controller = Robolectric.buildActivity(AggregationActivity.class, intent).setup();
        AggregationActivity activity = controller.get();
        ViewGroup ads = activity.findViewById(R.id.ad_aggr_layout);
        // Polls in 50 ms steps, for up to 10 s, until both ads of the slot are listed; with fewer,
        // the next check fails.
        for (int i = 0; i < 200 && ads.getChildCount() < 2; i++) {
            idle(50);
        }
        assertEquals(2, ads.getChildCount());
        // higher weight (qz 8) first
        ViewGroup first = (ViewGroup) ((ViewGroup) ads.getChildAt(0)).getChildAt(0);
        assertEquals("作者访谈：写在《青云剑歌》完结之后", ((TextView) first.findViewById(R.id.tv_aggr_title)).getText().toString());
        TextView progress = activity.findViewById(R.id.aggr_txt_progress);
        assertEquals("已领(0/10)", progress.getText().toString());

        // clicked and back at once: no coins
        first.performClick();
        // Pausing and then resuming imitates leaving for the ad page and coming back; 1000 ms is
        // under the 5 s that the reward needs.
        controller.pause();
        idle(1000);
        controller.resume();
        idle(50);
        assertEquals("认真浏览广告 才能获得奖励", toastText());
        assertEquals("已领(0/10)", progress.getText().toString());

        // clicked, the ad page stays open 5 s: its 10 coins
        first.performClick();
        controller.pause();
        // The 5200 ms of idling and the 5100 ms of sleep each exceed 5 s, so the threshold is
        // passed whichever clock the activity reads.
        idle(5200);
        Thread.sleep(5100); // in case the clock the page reads is the real one
        controller.resume();
        // The reward toast may come after resume, so this waits up to 10 s for a toast starting
        // "已获得".
        for (int i = 0; i < 200 && !String.valueOf(toastText()).startsWith("已获得"); i++) {
            idle(50);
        }
        assertEquals("已获得10金币\n请到右上角提现", toastText());
        assertEquals("已领(1/10)", progress.getText().toString());

        // the same ad again earns nothing more
        first.performClick();
        idle(50);
        assertTrue(toastText().startsWith("点击相同内容"));
    }
}
