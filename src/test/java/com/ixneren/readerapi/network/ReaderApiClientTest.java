/*
 * Fetches chapters of book 10001 from the test server and checks what ends up in the ChapterParser
 * cache. One test takes the first three chapters from the volume list, fetches their contents as a
 * batch, and compares each decoded cached text with the raw text served under /cdn. Another reads
 * one chapter on a background thread and checks its neighbours, and the last expects an
 * ErrorMsgException for an unknown book. The get helper reads raw responses over
 * HttpURLConnection, so the expected values come from the server and not from the client under
 * test.
 */
package com.ixneren.readerapi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.utils.ChapterParser;
import com.mianfeia.book.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * A chapter batch fetched and decoded by ReaderApiClient.fetchChapterContents into the chapter cache.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderApiClientTest extends TestServer {

    private static String get(String path) throws Exception {
        // Blocks the calling thread, reads the whole body into memory and decodes it as UTF-8. No
        // timeout is set.
        HttpURLConnection c = (HttpURLConnection) new URL(Server.baseUrl() + path).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), "UTF-8");
    }

    @Test
    public void chapterBatchIsDecodedIntoTheCache() throws Exception {
        VolumeListBean volumes = new VolumeListBean().parseJson(get("/cx/itf/getvolume?bookId=10001"));
        assertNotNull(volumes);
        assertEquals("0", volumes.getError_code());
        List<Chapter> wanted = new ArrayList<>();
        // Walks every volume and chapter but copies only the first three in list order. Each copy
        // carries only the id and name, so the batch call has to fill in everything else.
        for (Volume v : volumes.getList()) {
            for (Chapter c : v.getChapters()) {
                if (wanted.size() < 3) {
                    Chapter chapter = new Chapter();
                    chapter.setId(c.getId());
                    chapter.setName(c.getName());
                    wanted.add(chapter);
                }
            }
        }
        // The server's book must have at least three chapters, or the test fails here.
        assertEquals(3, wanted.size());

        // Runs directly on the test thread, and the main looper is not idled around this call,
        // unlike the getChapter test below.
        List<Chapter> result = ReaderApiClient.fetchChapterContents("10001", wanted);

        assertNotNull(result);
        assertEquals(3, result.size());
        for (Chapter chapter : result) {
            assertEquals("10001", chapter.getBookId());
            // The text lives in the cache only.
            assertNull(chapter.getContent());
            assertTrue(ChapterParser.isChapterCached("10001", chapter.getId()));
            Chapter cached = ChapterParser.getCachedChapter("10001", chapter.getId());
            String text = ChapterParser.decodeContent(cached.getContent());
            assertFalse(text.isEmpty());
            // The content is cached in encoded form, and decoding it must give back exactly the
            // text the server serves.
            assertEquals(get("/cdn/10001/" + chapter.getId() + ".txt"), text);
            assertEquals(chapter.getName(), cached.getName());
        }
    }

    @Test
    public void chapterReadIsParsedAndCached() throws Exception {
        final java.util.concurrent.atomic.AtomicReference<Object> result = new java.util.concurrent.atomic.AtomicReference<>();
        // RequestApi waits for Volley's delivery on the main looper, so the call runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result is stored as the string "null", so the wait loop, which stops
                    // on any non-null value, ends either way. An exception is stored too and shows
                    // up in the failure message.
                    Chapter c = ReaderApiClient.getChapter("10001", "10001002");
                    result.set(c == null ? "null" : c);
                } catch (Exception e) {
                    result.set(e);
                }
            }
        }).start();
        for (int i = 0; i < 200 && result.get() == null; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no chapter: " + result.get(), result.get() instanceof Chapter);
        Chapter chapter = (Chapter) result.get();
        assertEquals("10001002", chapter.getId());
        // Chapter 10001002 lies between 10001001 and 10001003, so its previous and next links must
        // carry those ids.
        assertEquals("10001001", chapter.getPreChapter().getId());
        assertEquals("10001003", chapter.getNextChapter().getId());
        assertTrue(ChapterParser.isChapterCached("10001", "10001002"));
        assertEquals(get("/cdn/10001/10001002.txt"),
                ChapterParser.decodeContent(ChapterParser.getCachedChapter("10001", "10001002").getContent()));
    }

    @Test(expected = ErrorMsgException.class)
    public void unknownBookReportsTheServerMessage() throws Exception {
        List<Chapter> one = new ArrayList<>();
        Chapter chapter = new Chapter();
        chapter.setId("1");
        one.add(chapter);
        // The server refuses the unknown book id, and its message must come out as the
        // ErrorMsgException that the annotation expects.
        ReaderApiClient.fetchChapterContents("no-such-book", one);
    }
}
