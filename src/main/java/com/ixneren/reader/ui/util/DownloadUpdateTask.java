/*
 * Downloads one file over HttpURLConnection into GlobalConstants.APK_DOWNLOAD_DIR. It writes to a
 * ".tmp" sibling and renames it onto the final name only after the whole body has arrived, so a
 * partial download never sits at the target path. onPreExecute, onProgressUpdate and onPostExecute
 * pass start, percentage and result to the listener on the main thread, and endType records the
 * outcome for polling callers. A cancel ends the loop with null; AsyncTask then calls onCancelled
 * instead of onPostExecute, so the listener is never told of a cancel.
 */
package com.ixneren.reader.ui.util;

import android.os.AsyncTask;

import com.common.libraries.log.AppLogger;
import com.ixneren.readerapi.common.GlobalConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到 GlobalConstants.APK_DOWNLOAD_DIR。execute(url)；进度与结果交给监听（主线程）。
 * getEndType()：0 下载中，1 成功，2 失败，3 取消；未开始为 -1。
 */
public class DownloadUpdateTask extends AsyncTask<String, Integer, File> {

    public static final int END_DOWNLOADING = 0;
    public static final int END_SUCCESS = 1;
    public static final int END_FAIL = 2;
    public static final int END_CANCEL = 3;

    public interface DownloadUpdateTaskListener {
        void onDownloadStart();

        void onDownloadProgress(int percent);

        void onDownloadSuccess(File apkFile);

        void onDownloadFail();
    }

    private static final String TAG = "DownloadUpdateTask";

    private DownloadUpdateTaskListener listener;
    /**
     * volatile so a read from any thread sees the latest value written by the main-thread
     * callbacks.
     */
    private volatile int endType = -1;

    public void setDownloadUpdateTaskListener(DownloadUpdateTaskListener listener) {
        this.listener = listener;
    }

    public int getEndType() {
        return endType;
    }

    @Override
    protected void onPreExecute() {
        endType = END_DOWNLOADING;
        if (listener != null) {
            listener.onDownloadStart();
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        // A missing URL returns null, which onPostExecute reports as a failure.
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        HttpURLConnection conn = null;
        File tmp = null;
        try {
            File dir = new File(GlobalConstants.APK_DOWNLOAD_DIR);
            // Creates the folder when it is missing; if it cannot be created, the download fails
            // before any network access.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            String name = Uri.lastSegment(urls[0]);
            File target = new File(dir, name);
            tmp = new File(dir, name + ".tmp");
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 ends the download as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when the server sends no length; progress is then never
            // published, but the download still completes.
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // Checked per chunk, so a cancel takes effect within one 8 KB read. The
                    // finally blocks then close the streams and delete the partial temp file.
                    if (isCancelled()) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long so done*100 cannot overflow; 4,100,000 of 8,200,000
                        // bytes gives 50.
                        int percent = (int) (done * 100 / total);
                        // Publishes only when the whole percentage changes, so there are at most
                        // about 101 updates whatever the file size.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            publishProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // File.renameTo does not replace an existing file on every platform, so the old target
            // is removed first; if that removal fails, the download fails.
            if (target.exists() && !target.delete()) {
                return null;
            }
            // After a successful rename the temp file no longer exists, so the cleanup in finally
            // skips it.
            return tmp.renameTo(target) ? target : null;
        } catch (Exception e) {
            AppLogger.error(TAG, "download failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Removes what is left after a failure, a cancel or a failed rename.
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null && values != null && values.length > 0) {
            listener.onDownloadProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // Set before the listener runs, so the listener can already read the final state.
        endType = file == null ? END_FAIL : END_SUCCESS;
        if (listener != null) {
            if (file == null) {
                listener.onDownloadFail();
            } else {
                listener.onDownloadSuccess(file);
            }
        }
    }

    @Override
    protected void onCancelled() {
        // onPostExecute is skipped after a cancel, so this is the only state update in that case.
        endType = END_CANCEL;
    }

    private static final class Uri {
        /**
         * Strips the query, takes the text after the last slash, and falls back to "update.apk"
         * when that text is empty, as for a URL ending in "/".
         */
        static String lastSegment(String url) {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            int slash = path.lastIndexOf('/');
            String name = slash >= 0 ? path.substring(slash + 1) : path;
            return name.isEmpty() ? "update.apk" : name;
        }
    }
}
