/*
 * Blocking HTTP helper on Apache HttpClient. Each public call builds a GET or POST, optionally
 * adds the app's version, uid and cnid headers, and hands it to execute. execute opens a fresh
 * client with 20-second timeouts, returns the body as UTF-8 text and shuts the client down. A
 * non-200 status becomes ErrorMsgException with the status code in its message, and protocol or
 * I/O failures become NetErrorException. Callers can therefore catch ErrorMsgException alone.
 */
package com.ixneren.readerapi.network;

import com.ixneren.reader.ui.util.GlobalApp;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 同步的 http 请求(Apache HttpClient), 在后台线程调用. 返回响应文本; 非 200 时抛出 ErrorMsgException, 连接失败时抛出 NetErrorException
 */
public final class HttpHelper {

    /**
     * In milliseconds: 20 × 1000 = 20000, used for both the connect timeout and the socket read
     * timeout.
     */
    private static final int TIMEOUT = 20 * 1000;

    private HttpHelper() {
    }

    private static HttpParams params() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return params;
    }

    public static DefaultHttpClient createHttpClient() {
        return new DefaultHttpClient(params());
    }

    /**
     * https 使用系统默认的证书校验
     */
    public static DefaultHttpClient createHttpsClient() {
        return new DefaultHttpClient(params());
    }

    private static DefaultHttpClient clientFor(String url) {
        return url != null && url.startsWith("https://") ? createHttpsClient() : createHttpClient();
    }

    private static void addCommonHeaders(HttpUriRequest request) {
        GlobalApp app = GlobalApp.getInstance();
        request.addHeader("version", app.getVersionName());
        request.addHeader("uid", String.valueOf(app.getMyUserId()));
        request.addHeader("cnid", app.getCnid());
    }

    private static String execute(HttpUriRequest request) throws ErrorMsgException {
        // A new client for every call, shut down in finally, so no connection is kept between
        // calls.
        DefaultHttpClient client = clientFor(request.getURI().toString());
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status != 200) {
                if (entity != null) {
                    // Consuming the entity releases the connection before the error is thrown.
                    EntityUtils.consume(entity);
                }
                throw new ErrorMsgException("网络错误(" + status + ")");
            }
            if (entity == null) {
                // Status 200 with no entity returns null, not an empty string.
                return null;
            }
            byte[] bytes = EntityUtils.toByteArray(entity);
            // Decompresses only when the response's Content-Encoding says gzip, whatever the
            // request asked for. The header is fetched twice, the first time to rule out null.
            if (response.getFirstHeader("Content-Encoding") != null
                    && "gzip".equalsIgnoreCase(response.getFirstHeader("Content-Encoding").getValue())) {
                bytes = gunzip(bytes);
            }
            // Always decodes as UTF-8, whatever charset the response declares.
            return new String(bytes, "UTF-8");
        } catch (ClientProtocolException e) {
            throw new NetErrorException("网络错误");
        } catch (IOException e) {
            throw new NetErrorException("网络错误");
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        // Reads 4096 bytes at a time until the end of the stream and collects all decompressed
        // bytes in memory.
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * GET. gzip 为 true 时请求压缩的响应
     */
    public static String get(String url, boolean gzip) throws ErrorMsgException {
        HttpGet get = new HttpGet(url);
        if (gzip) {
            get.addHeader("Accept-Encoding", "gzip");
        }
        return execute(get);
    }

    /**
     * 表单 POST. withCommonHeaders 为 true 时带上版本, 用户和渠道头; gzip 为 true 时请求压缩的响应
     */
    public static String post(String url, Map<String, String> form, boolean withCommonHeaders, boolean gzip) throws ErrorMsgException {
        HttpPost post = new HttpPost(url);
        if (withCommonHeaders) {
            addCommonHeaders(post);
        }
        if (gzip) {
            post.addHeader("Accept-Encoding", "gzip");
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // A null form sends an empty url-encoded body, not a GET.
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        try {
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        } catch (IOException e) {
            // Thrown if UTF-8 form encoding fails, before any network call is made.
            throw new ErrorMsgException("参数错误");
        }
        return execute(post);
    }

    /**
     * 二进制 POST(application/octet-stream)
     */
    public static String postBytes(String url, byte[] body) throws ErrorMsgException {
        HttpPost post = new HttpPost(url);
        // The common headers are always added here, unlike in post, where they are optional.
        addCommonHeaders(post);
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType("application/octet-stream");
        post.setEntity(entity);
        return execute(post);
    }

    /**
     * 加密的二进制 POST, 头 "ek" 为加密所用公钥的序号
     */
    public static String postEncryptedBytes(String url, byte[] body, int keyIndex) throws ErrorMsgException {
        HttpPost post = new HttpPost(url);
        addCommonHeaders(post);
        post.addHeader("ek", String.valueOf(keyIndex));
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType("application/octet-stream");
        post.setEntity(entity);
        return execute(post);
    }

    /**
     * 文本 POST(text/plain; charset=UTF-8)
     */
    public static String postText(String url, String text) throws ErrorMsgException {
        HttpPost post = new HttpPost(url);
        addCommonHeaders(post);
        try {
            // The entity is built before the request is sent, so a failure here is an
            // ErrorMsgException with no network call.
            StringEntity entity = new StringEntity(text, "UTF-8");
            entity.setContentType("text/plain; charset=UTF-8");
            post.setEntity(entity);
        } catch (Exception e) {
            throw new ErrorMsgException("参数错误");
        }
        return execute(post);
    }
}
