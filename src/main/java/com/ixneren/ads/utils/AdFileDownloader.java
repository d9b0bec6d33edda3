/*
 * Downloads a file over HTTP or HTTPS to external storage and reports start, progress, completion
 * or failure to an IdeaClickListener. downloadFile builds its client through createHttpClient,
 * whose https scheme uses VerifyingSocketFactory to check the server host name on layered sockets.
 * A target that already exists with the same byte length as the server's Content-Length is treated
 * as complete without downloading again. The request runs on the calling thread, so downloadFile
 * blocks for the whole transfer and all listener callbacks happen on that thread.
 */
package com.ixneren.ads.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixneren.readerapi.common.GlobalConstants;
import com.common.libraries.log.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class AdFileDownloader {
    private static final String TAG = "c";
    private AdFileDownloader() {
    }

    /**
     * Takes everything after the last slash, e.g. "dl/files/game.apk" gives "game.apk"; with no
     * slash lastIndexOf is -1, so the whole string is returned, and null or empty input gives an
     * empty string.
     */
    public static String getFileName(String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return "";
        }
        try {
            return apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 下载文件
     */
    public static void downloadFile(IdeaClickListener listener, String url, boolean isApk) throws IOException {
        // Non-apk downloads are named by the URL's hashCode, so the same URL always maps to the
        // same file and a finished copy can be detected on the next call; apk downloads keep the
        // server's file name.
        String apkPath = GlobalConstants.AD_DOWNLOAD_DIR + url.hashCode() + ".apk";
        if(isApk){
            apkPath = GlobalConstants.APK_DOWNLOAD_DIR + getFileName(url);
        }
        FileOutputStream outputStream = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        //外部存储卡存在,才能下载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Trimmed only after the path was computed, so the file name still derives from the
            // untrimmed URL.
            url = url.trim();
            //解决https链接
            //支持https和http
            HttpParams duparams = new BasicHttpParams();
            //设置连接超时时间
            HttpConnectionParams.setConnectionTimeout(duparams, 10*1000);
            //设置读取超时时间
            HttpConnectionParams.setSoTimeout(duparams, 30*1000);
            HttpClient client = createHttpClient(duparams);
            HttpGet request = new HttpGet(url);

            try {
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() == 200) {
                    long totalSize = response.getEntity().getContentLength();
                    File apkFile = new File(apkPath);
                    if(apkFile.exists()){
                        // getContentLength returns -1 when the server sends no length, so an
                        // existing file only short-circuits when its size matches a known length.
                        if(apkFile.getAbsoluteFile().length() == totalSize){
                            AppLogger.info(TAG, ">>>>>>>>>>>>>>>>下载完成结束");
                            if(listener != null)listener.onDownloadComplete(apkPath);
                            return;
                        }
                    }
                    if(listener != null){
                        listener.onDownloadStart(apkPath, totalSize);
                    }

                    final int totalSizeFint = (int) totalSize;
                    is = response.getEntity().getContent();
                    outputStream = new FileOutputStream(apkPath);
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[1024];
                    int length;
                    int total=0,index=0;
                    // pro is the percent per byte: for 2,048,000 bytes pro is about 0.0000488, so
                    // after 1,024,000 bytes temp is 50. When the length is 0 or unknown, pro is
                    // infinite or negative, so temp is forced to 0 instead.
                    double temp=0,pro=100/(double)totalSizeFint;
                    Log.i("threadStatus","开始下载");
                    while ((length = bis.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                        total += length;
                        temp = totalSizeFint > 0 ? pro*total : 0;
                        Log.i("num",pro+","+total+","+(int)temp);
                        //每读取512次或者进度为百分之百时,才通知进度
                        if(index >= 512 || (int)temp == 100){
                            Log.i("time","time");
                            if(listener != null){
                                listener.onDownloadProgress(apkPath, (int)temp);
                            }
                            index = 0;
                        }
                        index ++;
                    }
                    // Success needs at least one byte and either an unknown length or an exact
                    // byte match; a stream that ends early, or an empty body, is reported as
                    // failed and the partial file stays on disk.
                    if(total != 0 && (totalSizeFint < 0 || total == totalSizeFint)){
                        if(listener != null)listener.onDownloadComplete(apkPath);
                        AppLogger.info(TAG, ">>>>>>>>>>>>>>>>下载完成结束");
                    }else{
                        AppLogger.error(TAG, ">>>>>>>>>>>>>>>>下载失败");
                        if(listener != null)listener.onDownloadFailed(apkPath);
                    }
                } else {
                    AppLogger.error(TAG, ">>>>>>>>>>>>>>>>下载失败");
                    if(listener != null)listener.onDownloadFailed(apkPath);
                }
            } catch (Exception e) {
                // Exceptions thrown inside this try become onDownloadFailed; exceptions from close
                // in the finally block, and from building the HttpGet above, reach the caller
                // instead.
                if(listener != null)listener.onDownloadFailed(apkPath);
                e.printStackTrace();
            }finally {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        } else {
            //提示手机没有安装SD卡
            AppLogger.error(TAG, ">>>>>>>>>>>>>>>>外部存储卡不存在，下载失败！");
            // The failure callback still receives the computed path even though nothing was
            // written there.
            if(listener != null)listener.onDownloadFailed(apkPath);
        }
    }
    /**
     * 支持HTTPS
     */
    public static synchronized HttpClient createHttpClient(HttpParams duparams) {
        // Builds a pooled client speaking HTTP/1.1 with UTF-8 content, http on port 80 and https
        // on 443 through VerifyingSocketFactory; any setup exception falls back to a
        // DefaultHttpClient with its default schemes and the same timeouts.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The empty keystore only feeds the superclass constructor, while both createSocket
            // overrides draw their sockets from the separate SSLContext passed here.
            VerifyingSocketFactory sf = new VerifyingSocketFactory(sslContext,trustStore);

            HttpProtocolParams.setVersion(duparams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(duparams, HTTP.UTF_8);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", sf, 443));

            // ThreadSafeClientConnManager lets the returned client be shared across threads;
            // synchronized on the class serialises only the construction.
            ClientConnectionManager connManager = new ThreadSafeClientConnManager(duparams,schReg);

            return new DefaultHttpClient(connManager, duparams);
        } catch (Exception e) {
            e.printStackTrace();
            return new DefaultHttpClient(duparams);
        }
    }
    /**
     * Apache SSLSocketFactory subclass that takes its sockets from an externally supplied
     * SSLContext, which the constructor initialises, and adds a host name check to sockets layered
     * over an existing connection.
     */
    public static class VerifyingSocketFactory extends SSLSocketFactory {
        private SSLContext sslContext;
        public VerifyingSocketFactory(SSLContext sslContext, KeyStore truststore)throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
            super(truststore);
            this.sslContext = sslContext;
            //使用系统默认的信任管理器校验服务器证书
            this.sslContext.init(null, null, null);
        }
        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException {
            // Wraps an already connected socket in TLS; verify throws an IOException on a host
            // name mismatch, so in that case the socket is never returned.
            Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
                    autoClose);
            //校验证书中的主机名
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the same context, used when the client opens the
            // connection itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
