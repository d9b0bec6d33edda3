package com.ixneren.reader.ui.reading.chapter;

import android.text.TextUtils;

import com.ixneren.readerapi.common.GlobalConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个章节文件: 先写到临时文件 (targetPath 为空时在缓存目录), 下完读回字节并删掉临时文件.
 * 在调用线程上同步进行, 失败返回 null.
 */
public class ChapterFetcher {

    public byte[] fetch(String url, String targetPath, String tempName, String suffix) {
        File dir = new File(TextUtils.isEmpty(targetPath) ? GlobalConstants.CACHE_DIR : targetPath);
        File temp = new File(dir, TextUtils.isEmpty(tempName) ? "chapter" + suffix : tempName);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            download(url, temp);
            return read(temp);
        } catch (IOException e) {
            return null;
        } finally {
            temp.delete();
        }
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(String.valueOf(connection.getResponseCode()));
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
