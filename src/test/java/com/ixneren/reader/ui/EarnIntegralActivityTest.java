/*
 * Robolectric test of the earn-integral screen, opened with model type "2". It waits for the pager
 * adapter to have pages and expects three tabs, with page 1 titled 下载赚积分 and selected. It then
 * finds the download fragment once the fragment has a view, and waits for its list to hold two
 * apps. The first row's title, button label and reward text are compared with the server's data,
 * and clicking the button must start a service whose Down_App_Action extra ends with the apk path.
 */
package com.ixneren.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mianfeia.book.NewUser;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earn-integral screen as the "赚积分" entries open it (extra earn_integral_tab_value = a model
 * type): the server's earn list becomes tabs, the download tab lists the apps with their install
 * reward, and tapping 安装 hands the apk to the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnIntegralActivityTest extends TestServer {

    @Test
    public void downloadTabListsAppsAndInstallStartsTheDownload() throws Exception {
        NewUser.start();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarnIntegralActivity.class)
                .putExtra("earn_integral_tab_value", "2");
        EarnIntegralActivity activity = Robolectric.buildActivity(EarnIntegralActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The adapter is null until the earn list is bound, and it can exist with zero pages. Both
        // cases keep the loop waiting, for up to 200 idle(50) passes.
        for (int i = 0; i < 200 && (pager.getAdapter() == null || pager.getAdapter().getCount() == 0); i++) {
            idle(50);
        }
        assertNotNull("no earn list bound", pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("下载赚积分", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(1, pager.getCurrentItem()); // the tab asked for by model type 2

        EarnIntegralDownloadFragment download = null;
        // The pager can create a fragment before it has a view. All fragments are rescanned on
        // each pass until a download fragment with a view appears.
        for (int i = 0; i < 100 && download == null; i++) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof EarnIntegralDownloadFragment && f.getView() != null) {
                    download = (EarnIntegralDownloadFragment) f;
                }
            }
            idle(50);
        }
        assertNotNull(download);
        ListView list = download.getView().findViewById(R.id.earn_integral_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) {
            idle(50);
        }
        assertEquals(2, list.getAdapter().getCount());

        // getView with a null convertView builds a fresh row straight from the adapter, so the row
        // can be read without laying out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("有声书", ((TextView) row.findViewById(R.id.earn_dl_view_title)).getText().toString());
        TextView button = row.findViewById(R.id.earn_dl_view_btn);
        assertEquals("安装", button.getText().toString());
        assertEquals("+50积分", ((TextView) row.findViewById(R.id.earn_dl_view_btn_desc)).getText().toString());

        // The queue of started services is drained before the click. Otherwise the next read could
        // return a service from the activity's own start instead of the one the click started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drop what the start started
        }
        button.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        // Only the suffix is compared, so whatever the server puts before the path does not affect
        // the check.
        assertTrue(service.getStringExtra("Down_App_Action").endsWith("/download/audiobook.apk"));
    }
}
