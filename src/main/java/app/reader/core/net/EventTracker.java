/*
 * Fetches chapter data over the network through one process-wide ChapterFetcher, which set can
 * swap. The default HttpChapterFetcher runs each request on a small pool of daemon threads.
 * fetchInfo and fetchContent call the chapterRead endpoint and hand back the raw JSON as text with
 * state 2. download and downloadBackup fetch a chapter file from the given cdn url or from one
 * built by ChapterUrlBuilder; ".txt" paths come back as text (state 2), anything else as bytes
 * (state 1). Callbacks arrive on pool threads, and failures arrive as onError with an HTTP status
 * or exception message.
 */
package app.reader.core.net;

import android.text.TextUtils;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.ChapterUrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 章节的网络来源: 章节信息、章节内容接口, 以及 cdn 和备用 cdn 上的章节文件.
 * 回调在后台线程.
 */
public class EventTracker {

    /**
     * 结果: state 1 为字节 (dat 章节文件), 2 为文本 (txt 章节文件或接口返回的 json)
     */
    public interface FetchCallback {
        /**
         * With the default fetcher exactly one of text and bytes is non-null, matching the state.
         */
        void onResult(int state, String text, byte[] bytes);

        /**
         * code may be an HTTP status as text (e.g. "404"), an exception message that can be null,
         * or "" for an empty url.
         */
        void onError(String code);
    }

    public interface ChapterFetcher {
        /**
         * 章节信息 (不含正文); chapterId 为空时取第一章
         */
        void fetchInfo(String bookId, String chapterId, FetchCallback callback);

        /**
         * 章节信息连同正文
         */
        void fetchContent(String bookId, String chapterId, FetchCallback callback);

        void download(String bookId, String chapterId, String cdnUrl, int version, FetchCallback callback);

        void downloadBackup(String bookId, String chapterId, String cdnUrl, int version, FetchCallback callback);
    }

    /**
     * volatile so the double-checked creation in get publishes a fully built fetcher to other
     * threads.
     */
    private static volatile ChapterFetcher sFetcher;

    /**
     * Creates the default lazily; after set(null) the next call builds a fresh HttpChapterFetcher,
     * which comes with its own thread pool.
     */
    public static ChapterFetcher get() {
        if (sFetcher == null) {
            synchronized (EventTracker.class) {
                if (sFetcher == null) {
                    sFetcher = new HttpChapterFetcher();
                }
            }
        }
        return sFetcher;
    }

    /**
     * 换用另一个来源 (null 恢复默认的网络来源)
     */
    public static synchronized void set(ChapterFetcher fetcher) {
        // Uses the same class lock as the creation block in get, so a swap cannot interleave with
        // lazy creation.
        sFetcher = fetcher;
    }

    /**
     * 从应用服务器取章节 (地址见 UrlManager)
     */
    public static class HttpChapterFetcher implements ChapterFetcher {
        private static final Charset UTF_8 = Charset.forName("UTF-8");
        /**
         * At most three requests run at once and further ones queue; the daemon threads do not
         * keep the process alive.
         */
        protected final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "chapter-fetch");
                thread.setDaemon(true);
                return thread;
            }
        });

        /**
         * Ids are URL-encoded (e.g. "a b" becomes "a+b"), a null chapterId is sent as empty, and
         * full=1 asks for the body along with the chapter info.
         */
        private static String chapterReadUrl(String bookId, String chapterId, boolean full) throws IOException {
            return UrlManager.getMainHttpsUrl() + "/cx/itf/chapterRead?bookId=" + URLEncoder.encode(bookId, "UTF-8")
                    + "&chapterId=" + URLEncoder.encode(chapterId == null ? "" : chapterId, "UTF-8")
                    + "&full=" + (full ? 1 : 0);
        }

        @Override
        public void fetchInfo(final String bookId, final String chapterId, final FetchCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The response is decoded as UTF-8 and passed on unparsed; checking "code"
                        // and building a chapter is left to the caller.
                        callback.onResult(2, new String(get(chapterReadUrl(bookId, chapterId, false)), UTF_8), null);
                    } catch (IOException e) {
                        callback.onError(e.getMessage());
                    }
                }
            });
        }

        @Override
        public void fetchContent(final String bookId, final String chapterId, final FetchCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResult(2, new String(get(chapterReadUrl(bookId, chapterId, true)), UTF_8), null);
                    } catch (IOException e) {
                        callback.onError(e.getMessage());
                    }
                }
            });
        }

        @Override
        public void download(String bookId, String chapterId, String cdnUrl, int version, FetchCallback callback) {
            // Only cdnUrl is used; bookId, chapterId and version play no part in the default
            // download.
            downloadFile(cdnUrl, callback);
        }

        @Override
        public void downloadBackup(String bookId, String chapterId, String cdnUrl, int version, FetchCallback callback) {
            // The given cdnUrl is ignored; the backup url is derived from the two ids alone.
            downloadFile(ChapterUrlBuilder.buildBackupUrl(bookId, chapterId), callback);
        }

        private void downloadFile(final String url, final FetchCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // An empty url is still reported on a pool thread, with code "".
                    if (TextUtils.isEmpty(url)) {
                        callback.onError("");
                        return;
                    }
                    try {
                        byte[] bytes = get(url);
                        // The query string is cut off before checking the extension, so
                        // ".../12.txt?v=3" yields text and ".../12.dat?v=3" yields bytes.
                        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
                        if (path.endsWith(".txt")) {
                            callback.onResult(2, new String(bytes, UTF_8), null);
                        } else {
                            callback.onResult(1, null, bytes);
                        }
                    } catch (IOException e) {
                        callback.onError(e.getMessage());
                    }
                }
            });
        }

        /**
         * GET 一个地址的全部字节 (在调用线程上), 非 200 时抛 IOException
         */
        public static byte[] get(String url) throws IOException {
            // Blocks the caller with 15-second connect and read timeouts; any status other than
            // 200 becomes an IOException whose message is the status number.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException(String.valueOf(code));
                }
                InputStream in = connection.getInputStream();
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } finally {
                    in.close();
                }
            } finally {
                // Runs on every path, including the non-200 throw and read failures.
                connection.disconnect();
            }
        }
    }
}
