/*
 * Two independent ways to read a book's volume list, and both log through AppLogger and return
 * null on any failure. loadVolumes asks ReaderApiClient.getVolumes. loadCachedVolumes reads
 * BOOK_DIR/{bookId}/volume.json fully into memory and parses it as a VolumeListBean.
 */
package com.ixneren.reader.util.volume;

import com.common.libraries.log.AppLogger;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.network.ReaderApiClient;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 书籍目录（卷和章节）：从服务器取（ReaderApiClient.getVolumes 同时写入本地目录文件），或只读本地目录文件。
 * 取不到时返回 null。
 */
public class VolumeRepository {

    private static final String TAG = "VolumeRepository";

    private VolumeRepository() {
    }

    /**
     * 从服务器取目录（在后台线程调用）
     */
    public static List<Volume> loadVolumes(String bookId) {
        try {
            // Every exception, network errors included, is logged and turned into null, so callers
            // see only that the load failed.
            return ReaderApiClient.getVolumes(bookId);
        } catch (Exception e) {
            AppLogger.error(TAG, "load volumes of " + bookId + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 上次从服务器取到后保存的目录
     */
    public static List<Volume> loadCachedVolumes(String bookId) {
        // The path is built from bookId without any checks; if the path is missing or is not a
        // regular file, the method returns null before opening anything.
        File file = new File(GlobalConstants.BOOK_DIR + "/" + bookId + "/" + GlobalConstants.VOLUME_FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the > 0 test stops the loop there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8 only after the whole file has been read, so
            // multi-byte characters split across buffer reads stay intact.
            VolumeListBean bean = VolumeJsonSerializer.fromJson(out.toString("UTF-8"), VolumeListBean.class);
            return bean == null ? null : bean.getList();
        } catch (Exception e) {
            AppLogger.error(TAG, "read cached volumes of " + bookId + " failed: " + e.getMessage());
            return null;
        } finally {
            // Errors from close are swallowed, so they cannot replace the result already returned.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
