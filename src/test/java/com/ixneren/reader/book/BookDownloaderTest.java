/*
 * Starts a whole-book download from the main screen and follows it to its end in
 * DownloadBookDialog. The helper wires a created ChapterDownloadManager so that FrameActivity's
 * bindService reaches that instance. It then calls BookDownloader.startDownload, finds the dialog,
 * captures the service start the call queued, and delivers it to the service by hand. The tests
 * then poll the dialog, either for 100% and the book on the shelf, or for the failure state when
 * the server lacks the book.
 */
package com.ixneren.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.content.ChapterDownloadManager;
import com.ixneren.readerapi.entity.ShelfBook;
import com.mianfeia.book.R;
import com.mianfeia.book.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A whole book downloaded from the main page: the book joins the shelf, the download dialog shows
 * the progress FrameActivity reads from its bound ChapterDownloadManager, and ends at 100%.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDownloaderTest extends TestServer {

    @Before
    public void setUp() {
        // Book files need external storage, so it is reported as mounted before the download runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** the book's download started from the main page, and the chapter download it starts run: its dialog */
    private static DownloadBookDialog download(String bookId, String bookName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() runs here; the start command waits until the start intent has been
        // captured.
        ServiceController<ChapterDownloadManager> service = Robolectric.buildService(ChapterDownloadManager.class).create();
        // Any bindService to this component now receives this instance's binder, so FrameActivity
        // reads progress from the same service the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ChapterDownloadManager.class), service.get().onBind(null));
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                new Intent(app, FrameActivity.class)).setup().get();
        idle(50);

        ShelfBook book = new ShelfBook();
        book.setBookId(bookId);
        book.setBookName(bookName);
        BookDownloader.startDownload(frame, book);
        idle(50);

        DownloadBookDialog dialog = null;
        // If more than one DownloadBookDialog is attached, the last one listed is kept.
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadBookDialog) dialog = (DownloadBookDialog) f;
        }
        assertNotNull("the download dialog did not show", dialog);
        Intent start = null;
        // Drains every queued service start and keeps the last one aimed at
        // ChapterDownloadManager; starts for other services are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (ChapterDownloadManager.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        assertNotNull("the chapter download did not start", start);
        assertEquals(bookId, start.getStringExtra("bookId"));
        // The service is not started from the queued intent on its own, so the intent is delivered
        // here with flags 0 and start id 1.
        service.withIntent(start).startCommand(0, 1);
        return dialog;
    }

    @Test
    public void downloadsTheBookWithProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadBookDialog dialog = download("10001", "青云剑歌");

        TextView percent = (TextView) dialog.getView().findViewById(R.id.dlg_download_book_prg_tv);
        // Polls up to 300 rounds of idle(50) until the label reads exactly "100%".
        for (int i = 0; i < 300 && !"100%".equals(percent.getText().toString()); i++) idle(50);
        assertEquals("100%", percent.getText().toString());
        assertEquals(100, ((ProgressBar) dialog.getView().findViewById(R.id.dlg_download_book_prg_view)).getProgress());
        assertEquals(app.getString(R.string.txt_book_downloaded),
                ((TextView) dialog.getView().findViewById(R.id.dlg_download_book_title_view)).getText().toString());
        assertTrue("the book did not join the shelf", ShelfManager.getInstance().isBookInShelf("10001"));
    }

    @Test
    public void aBookTheServerLacksShowsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server has no book 99999, so the download is expected to end in the failure state.
        DownloadBookDialog dialog = download("99999", "无此书");

        TextView button = (TextView) dialog.getView().findViewById(R.id.dlg_download_book_btn);
        // Polls the dialog's downloadFailed field directly; on timeout the message shows the last
        // progress text.
        for (int i = 0; i < 300 && !dialog.downloadFailed; i++) idle(50);
        assertTrue("the failure was not shown: " + ((TextView) dialog.getView().findViewById(R.id.dlg_download_book_prg_tv)).getText(), dialog.downloadFailed);
        assertEquals(app.getString(R.string.txt_redownload), button.getText().toString());
        assertEquals(app.getString(R.string.txt_book_download_fail),
                ((TextView) dialog.getView().findViewById(R.id.dlg_download_book_title_view)).getText().toString());
    }
}
