package com.obsalio.bookreader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;
import com.mianfeia.book.R;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ReaderView;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.Server;

/** The reader's insert page offers the day's reward video (its own JVM: the entry shows once a run). */
@RunWith(RobolectricTestRunner.class)
public class InsertPageVideoTest {

    /**
     * A book opened from the shelf: its first insert page offers the day's reward video (GG-80);
     * 观看视频 plays it through the TT video adapter and the loading dialog closes.
     */
    @Test
    public void insertPageVideoEntryPlaysTheVideo() throws Exception {
        Server.start(0);
        UrlManager.setBaseUrl(Server.baseUrl());
        ShelfBook book = new ShelfBook();
        book.setBookId("10001");
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                ExternalManager.createIntent(RuntimeEnvironment.getApplication(), book, "bookshelf_page", null)).setup().get();
        ReaderView readerView = reader.findViewById(R.id.readView);
        ReadLayout page = null;
        for (int i = 0; i < 200 && (ReaderFixture.currentPage(reader) == null || ReaderFixture.currentPage(reader).findViewById(R.id.menu_botton) == null); i++) {
            ReaderFixture.idle(25);
        }
        ReaderFixture.menu(reader, "无");
        for (int i = 0; i < 800 && (page == null || page.getPagePosition() != -1); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
            page = readerView.getLayoutByIndex(ZLViewEnums.PageIndex.current);
            if (i % 20 == 19 && page != null && page.getPagePosition() >= 0) {
                reader.trunPage(1);
            }
        }
        TextView watch = (TextView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.adv_plaque_view)).getChildAt(0)).getChildAt(2);
        assertEquals("观看视频", watch.getText().toString());
        watch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, reader.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        UrlManager.setBaseUrl(null);
        Server.stop();
    }
}
