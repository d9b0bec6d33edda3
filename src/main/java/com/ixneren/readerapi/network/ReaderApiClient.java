/*
 * Static client that sends client logs and fetches chapter text and volume lists for the reader.
 * Each log sender turns its input into bytes or text and posts it through HttpHelper to a URL from
 * UrlManager: a builder message for operation logs, RSA-encrypted and signed Gson JSON for earn
 * logs, and URL-encoded JSON for crash logs. Chapter and volume lookups branch on
 * ShelfBook.isMiguBookId, sending matching ids to MiguApi and parsing the rest locally from
 * RequestApi text. Batch chapter content is fetched with a custom POST from openContentStream, and
 * its length-prefixed binary reply is decoded by fetchChapterContents and readBytes.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;

import com.ixneren.migu.MiguApi;
import com.ixneren.reader.index.entity.EarnTaskLog;
import com.ixneren.reader.util.encrypt.RsaEncryptor;
import com.ixneren.reader.util.encrypt.StreamSigner;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.ClientLog;
import com.ixneren.readerapi.entity.CrashLog;
import com.ixneren.readerapi.entity.LogItem;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.utils.ChapterParser;
import com.ixneren.readerapi.utils.FileUtils;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
public class ReaderApiClient {
    private static final String logTag = ReaderApiClient.class.getSimpleName();

    /**
     * Five Base64 public key strings handed to RsaEncryptor.encryptByPublicKey when encryptPayload
     * is called with any command other than "earn"; callers pick one with an index from 0 to 4.
     */
    public static final String[] defaultPublicKeys = new String[]{
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCM44DcChTzIuqJik2a9Ep+4syIHXYTh/9ySeCGDFLePPiXD/b3+QBmUeQoRMXS5OujqA6/Aqt9W9RP73rHEE300wI7u+rRG9MsBBi2lcY6O+f7dqhBFGG1KVdpzbYNS/JXYnyfv9gOSsVe345T7T9IMPweIsL+2UI3FMpmqekERwIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJLJ8UakatVi+xapfywMd7Jkptpnmd8OSWgbUkQ9WW6gDGQBdwfTYAURjASDD8ZvoFqx2Ti1pTpxERcv0KsCdMm0LpzZjHOPR7va13mxCJ23kRGoBoKHjN7xhsyfVZJJCIdDEggtofOG+4khVUIBFQ4JRoudYDdTyozMdmhD3gPwIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCx01+nlWCVrsoA4yUmtanbCqPtmWrizTcSnL9y245b/zB+35cfjBY7Qc9ltrOqItoW4ABFQmZbGOWGDwlO5uL/NJQG268J8UIGIFuLWYhrSzwvauJi3F83QIxSfavyBOALqUkL3he4Ku6+aKTYEdh4etPNlgdP/XJlhV0U0xgmwwIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCPzyNmdREbttZy14rvx9bdo3/tNWzuDbDOEbOBPgmPmgdPNcga4pmByidpiOEbWFHkWnwdaU/upEue87pnIpzrTm2e549MZnCNHf1Fko9gnb+OOyDfVgG8OzQAKKbjX8OOz/8j1UOaCl/52A+sa4AFSZXTxUw+YD6Nkvko7y0+bQIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHeWnYHz8efyh9mfmmgWmJPen9yXgR/IsnAAJlsp5tCGjwT/mJfY+FnMoulckmOcGIBVbtHLRPC02gZfE32fx/39unzhAtBRrEawPP94iUREmgxGibqjbXf0cDpEvyPd9JSKMC1t1vbxTJZLKuidoP4u1SF1Bop4gr3Wsf6c/tKwIDAQAB"};

    /**
     * Key set used by encryptPayload when the command is "earn"; sendEarnLog picks one of these
     * five with a random index.
     */
    public static final String[] earnPublicKeys = new String[]{
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQClpfcCIqPIvhE06jcihrMPrOBUFeQrnyrIC1uVk8w3VGfzLGQNbWFWtGb/WvD1Xec6JzywD8gUeIQYw4lEcf9Qhpn+SjPq0aYQf9sx30xIqIwRxbAkg9ZuCWAkIBxHcFzsA9kjs7wpvZVE8IzGXIPwyXy1IDtKi8IOjcfUbQ/ouQIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCt8uG49LqnnJOUjHr+iv/m0EnjRbBtQvj0loZzzlBf4y04Vh4KQAd+LSw+VGMcPwOSo8sNAUs05Cse0wXrmJN1oaJa3WdK+ISDL8qLXCNKWNhiPkq6Np9nPNDnxV0JARo5NlkIAqPR4JBZI/r95Hs1PYHgf3gAU8SUHAOgivzH/QIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCf6+HwVSA6dnZzILz6D52ibTyY1HAdappFOwz17DvUJr3gy2RtZdYFTMCiaW//pTSzUZazMXnqbd/4NAHpTFJhzj8J0BskS7HfBKwbeKk9/eYg+z4t3QwdecRRBypCvVtwy724csyFlx1dijsLZZmMykkQ6x0NQO8wPuhAk/xy9wIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYynZ0nPqd7TFMoXzmczblYpSyVGfo27xqaHa5lqWzeg9gSWHTz306axRier2Bh+z/5oMDDk4VzuXDeCZ80lXhel26S3ukVXVu03CzWlNk/cp+DSrNTSkq0WGr9UPVnSJ5pxilhuVGhR8VJy73v1/sqKCffxL6fMsJDWeXx3mA+QIDAQAB",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0XJMVbuvMFKN3A4TBYHF9wWbZ8lKWSNMNaVx6TFdJlEfqf9n5mK72byuLzgovg3jZtzGNp8qBCNh6ciMZyMNaZyOnqQRBRnPB0S02REGa/R5TxkMnkngF7wNWZQvmrbfilWYYXeAoSyW+Gc61Of4xbmF/OBF13jKQQPDkjHyiKwIDAQAB"};

    private ReaderApiClient() {
    }


    /**
     * 发送操作日志
     */
    public static boolean sendOperLogs(List<LogItem> logList) throws ErrorMsgException {
        // Stays false unless serialisation produces bytes and the post returns a non-null
        // response.
        boolean result = false;
        ClientLog.Clientlog.Builder clientLogBuilder = ClientLog.Clientlog.newBuilder();

        // Each LogItem becomes one OperLog entry, in list order, via initParse; an empty list adds
        // no entries.
        for (LogItem log : logList) {
            ClientLog.Clientlog.OperLog.Builder operLogBuilder = ClientLog.Clientlog.OperLog.newBuilder();
            operLogBuilder.initParse(log);
            clientLogBuilder.addOperLog(operLogBuilder);
        }
        byte[] requestObj = clientLogBuilder.build().toByteArray();
        // When the built message serialises to no bytes, nothing is posted and false is returned.
        if (requestObj != null && requestObj.length > 0) {
            String url = UrlManager.getReportDatasUrl();
            LogUtil.d(logTag, "sendLogs: + url:" + url);
            result = HttpHelper.postBytes(url, requestObj) != null;
        }
        return result;

    }

    /**
     * 发送广告日志
     */
    public static String sendEarnLog(EarnTaskLog log) throws ErrorMsgException {
        String result = null;
        String json = new Gson().toJson(log);
        LogUtil.d(logTag, "sendLogs:" + json);
        // nextInt(5) yields 0 to 4, matching the five entries in earnPublicKeys.
        Random random = new Random();
        int index = random.nextInt(5);
        // A null result means encryption or signing threw inside encryptPayload.
        byte[] requestObj = encryptPayload(json, index, "earn");
        if (requestObj == null) {
            LogUtil.d(logTag, "this encrypt bytes length = 0");
        } else {
            LogUtil.d(logTag, "this encrypt bytes length = " + requestObj.length);
        }
        if (requestObj != null && requestObj.length > 0) {
            String url = UrlManager.getReportAdsUrl();
            LogUtil.d(logTag, "sendLogs: + url:" + url);
            // The same index used to pick the key is passed along with the bytes, so the key
            // choice reaches HttpHelper too; the method returns whatever text HttpHelper gives
            // back, or null if nothing was sent.
            result = HttpHelper.postEncryptedBytes(url, requestObj, index);
        }
        return result;
    }

    private static byte[] encryptPayload(String json, int index, String cmd) {
        // Any command other than "earn" falls back to defaultPublicKeys; index must be 0 to 4 or
        // the array access throws outside the try block.
        String key = cmd.equals("earn") ? earnPublicKeys[index] :  defaultPublicKeys[index];
        byte[] encrypt = null;
        try {
            byte[] jsonByte = json.getBytes("utf-8");
            encrypt = RsaEncryptor.encryptByPublicKey(jsonByte, key);
            LogUtil.d(logTag, "json encrypt data = " + encrypt.length);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(bos);

            // The ciphertext is first written into bos only so it can be copied out as bs on the
            // next line.
            output.write(encrypt);

            byte[] bs = bos.toByteArray();
            // Resetting empties bos, so the bytes returned below are only what
            // StreamSigner.writeTo writes for bs, not the raw ciphertext followed by that output.
            bos.reset();

            StreamSigner.writeTo(bs, output);
            encrypt = bos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a bad charset or an encryption error, collapses to null,
            // and callers treat null as nothing to send.
            encrypt = null;
        }
        return encrypt;
    }

    /**
     * 上传错误日志
     */
    public static boolean sendErrorLogs(List<CrashLog> logList) throws ErrorMsgException {

        boolean result = false;
        LogUtil.info(logTag, "sendErrorLogs");
        try {
            String json = new Gson().toJson(logList);
            LogUtil.info(logTag, "sendLogs:" + json);
            String url = UrlManager.getReportErrorUrl();
            LogUtil.info(logTag, "sendLogs: + url:" + url);
            // The JSON array is URL-encoded as UTF-8 before posting; success again means a
            // non-null response, and a charset failure leaves the result false.
            result = HttpHelper.postText(url, URLEncoder.encode(json, "utf-8")) != null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 读取章节
     */
    public static Chapter getChapter(String bookId, String itemId) throws ErrorMsgException, IOException, JSONException {
        Chapter result = null;
       if (com.ixneren.readerapi.entity.ShelfBook.isMiguBookId(bookId)) {
            result = MiguApi.fetchChapter(bookId, itemId);
       } else {

            // An empty or null item id is sent as "0".
            if (TextUtils.isEmpty(itemId)) {
                itemId = "0";
            }
            String fetchText = RequestApi.fetchText(bookId, itemId);

            // Empty fetched text leaves the result null; a JSONException from parsing is logged
            // and also yields null rather than being thrown.
            if (!TextUtils.isEmpty(fetchText)) {
                try {
                    result = ChapterParser.parseChapter(bookId, fetchText, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    /**
     * 读取章节
     */
    public static Chapter getChapterAlt(String bookId, String itemId) throws ErrorMsgException, IOException, JSONException {
       Chapter result = null;
        if (com.ixneren.readerapi.entity.ShelfBook.isMiguBookId(bookId)) {
           result = MiguApi.fetchChapter(bookId, itemId);
       } else {
           if (TextUtils.isEmpty(itemId)) {
               itemId = "0";
           }
           // Unlike getChapter, this path uses fetchTextQuiet and passes true to parseChapter;
           // otherwise the flow and the null-on-failure behaviour are the same.
           String fetchText = RequestApi.fetchTextQuiet(bookId, itemId);
           if (!TextUtils.isEmpty(fetchText)) {
               try {
                   result = ChapterParser.parseChapter(bookId, fetchText, true);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       }

       return result;

    }

    /**
     * 批量读取章节
     */
    public static List<Chapter> fetchChapterContents(String bookId, List<Chapter> chapters) throws ErrorMsgException {
        List<Chapter> result = null;

        // Rejects a blank book id or an empty chapter list before any request is made.
        if (TextUtils.isEmpty(bookId) || chapters == null || chapters.isEmpty()) {
            throw new ErrorMsgException("无效的参数");
        }

        // Batch content is only offered for ids that isMiguBookId rejects.
        if (com.ixneren.readerapi.entity.ShelfBook.isMiguBookId(bookId)) {
            throw new ErrorMsgException("暂不支持此功能");
        }

        String url = UrlManager.getChapterContentUrl();
        InputStream stream = null;
        DataInputStream input = null;

        try {

            stream = openContentStream(url, bookId, chapters);
            // A non-200 status or a missing entity yields a null stream, so the method returns
            // null without reading.
            if (stream == null) {
                return result;
            }
            input = new DataInputStream(stream);
            // The reply starts with a status int: 0 means a chapter list follows, -1 means an
            // error message follows, and any other value leaves the result null.
            int magic = input.readInt();
            switch (magic) {
                case 0: {

                    // 成功
                    int count = input.readInt();
                    LogUtil.d(logTag, "get chapter content count:" + count);
                    if (count > 0) {
                        // Capacity is capped at the number of requested chapters, since only
                        // matches are added.
                        result = new ArrayList<Chapter>(Math.min(count, chapters.size()));
                        for (int i = 0; i < count; i++) {
                            long contentId = input.readLong();
                            LogUtil.d(logTag, "get chapter content id:" + contentId);
                            long len = input.readLong();
                            LogUtil.d(logTag, "get chapter content len:" + len);
                            // Records with a length of 0 or less carry no body bytes, so nothing
                            // is read for them and they are not returned.
                            if (len > 0) {

                                // A throwaway Chapter with only the book id and chapter id set is
                                // used to find the caller's matching entry; the match depends on
                                // Chapter.equals over those fields.
                                Chapter template = new Chapter();
                                template.setBookId(bookId);
                                template.setId(String.valueOf(contentId));
                                int index = chapters.indexOf(template);

                                // The body is read before the index check so that skipped records
                                // are still consumed and the next id and length are read from the
                                // right offset. Example: with count 2, ids 101 then 102, if 101 is
                                // not in chapters its bytes are still read and 102 is then found.
                                byte[] encodeBytes = readBytes(input, len);
                                if (index < 0) {
                                    continue;
                                }
                                Chapter chapter = chapters.get(index);
                                // The caller's Chapter object is decoded in place and its content
                                // is set to null, so the returned list holds the same instances as
                                // the input list.
                                ChapterParser.decodeContent(chapter, encodeBytes);
                                chapter.setContent(null);
                                result.add(chapter);
                            }
                        }
                    }

                    break;
                }
                case -1: {
                    // 失败
                    long bodyLen = input.readLong();
                    byte[] body = readBytes(input, bodyLen);
                    // An empty message falls back to the generic unknown-error text; either way an
                    // ErrorMsgException carries it to the caller.
                    String msg = new String(body, "UTF-8");
                    if (TextUtils.isEmpty(msg)) {
                        msg = "未知错误";
                    }
                    throw new ErrorMsgException(msg);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure while reading, including a truncated body detected by readBytes,
            // becomes a generic network ErrorMsgException.
            throw new ErrorMsgException("网络错误");
        } finally {
            try {
                // Both streams are closed; the wrapper is closed first, and errors while closing
                // are only logged.
                if (input != null)
                    input.close();
                if (stream != null)
                    stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static byte[] readBytes(DataInputStream input, long len) throws IOException {
        // The length comes off the wire, so negative values or values too large for a Java array
        // are refused before allocating.
        if (len < 0 || len > Integer.MAX_VALUE) {
            throw new IOException("invalid length: " + len);
        }
        // Reads in chunks of up to 8192 bytes; for a length of 20000, full reads take 8192, 8192
        // and then 3616 bytes. A length of 0 returns an empty array.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream output = new ByteArrayOutputStream((int) Math.min(len, buffer.length));
        long remaining = len;
        while (remaining > 0) {
            int read = input.read(buffer, 0, (int) Math.min(remaining, buffer.length));
            // The stream ending before the declared length has been read is reported as
            // EOFException instead of returning a short array.
            if (read < 0) {
                throw new EOFException();
            }
            output.write(buffer, 0, read);
            remaining -= read;
        }
        return output.toByteArray();
    }

    private static InputStream openContentStream(String url, String bookId, List<Chapter> chapters) throws ErrorMsgException {
        InputStream is = null;
        try {

            DefaultHttpClient client;
            if (url != null && url.startsWith("https://")) {
                client = HttpHelper.createHttpsClient();
            } else {
                client = HttpHelper.createHttpClient();
            }
            HttpPost httpPost = new HttpPost(url);

            // Gzip is requested here and unwrapped further down only when the response's
            // Content-Encoding header says gzip.
            httpPost.addHeader("Accept-Encoding", "gzip");
            httpPost.addHeader("bookId", bookId);

            StringBuilder isvip = new StringBuilder();
            StringBuilder chapterIds = new StringBuilder();
            if (chapters != null && !chapters.isEmpty()) {
                for (Chapter chapter : chapters) {

                    // Chapters without a book id are given the request's id, which changes the
                    // caller's objects before the response is matched against them.
                    if (TextUtils.isEmpty(chapter.getBookId()))
                        chapter.setBookId(bookId);

                    // Only non-empty VIP flags are joined, so isVs can hold fewer entries than
                    // chapterId. Example: ids 11 and 12 with flags "1" and "" give chapterId
                    // "11,12" and isVs "1".
                    if (!TextUtils.isEmpty(chapter.getIsVip())) {
                        isvip.append(chapter.getIsVip()).append(",");
                    }
                    chapterIds.append(chapter.getId()).append(",");
                }

                if (isvip.length() > 0 && isvip.charAt(isvip.length() - 1) == ',') {
                    isvip.deleteCharAt(isvip.length() - 1);
                }
                // The length check is skipped here because the loop always appends at least one id
                // and comma when chapters is non-empty.
                if (chapterIds.charAt(chapterIds.length() - 1) == ',') {
                    chapterIds.deleteCharAt(chapterIds.length() - 1);
                }

            }
            httpPost.addHeader("chapterId", chapterIds.toString());
            httpPost.addHeader("isVs", isvip.toString());

            // Version, user id and channel come from the GlobalApp singleton, which must be
            // initialised before this is called.
            httpPost.addHeader("version", com.ixneren.reader.ui.util.GlobalApp.getInstance().getVersionName());
            httpPost.addHeader("uid", "" + com.ixneren.reader.ui.util.GlobalApp.getInstance().getMyUserId());
            httpPost.addHeader("cnid", com.ixneren.reader.ui.util.GlobalApp.getInstance().getCnid());

            HttpResponse response = client.execute(httpPost);

            if (response != null && response.getStatusLine() != null) {
                // Only status 200 with a body yields a stream; every other outcome returns null,
                // and the caller owns closing what is returned.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        Header firstHeader = response.getFirstHeader("Content-Encoding");
                        if (firstHeader != null && firstHeader.getValue().equalsIgnoreCase("gzip")) {
                            LogUtil.info(logTag, "it is gzip mode = " + firstHeader.getValue());
                            is = new GZIPInputStream(entity.getContent());
                        } else {
                            is = entity.getContent();
                        }
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Protocol errors raise NetErrorException, while I/O errors, bad arguments such as a
            // malformed URL, and any other exception all become a generic ErrorMsgException.
            throw new NetErrorException("网络错误");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ErrorMsgException("网络错误");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new ErrorMsgException("网络错误");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ErrorMsgException("网络错误");
        }
        return is;
    }


    /**
     * 读取文件内容全部字节
     */
    public static byte[] readFileBytes(File file) {
        // Returns null if the file cannot be opened or read; a readable empty file gives an empty
        // array.
        byte[] bytes = null;
        InputStream inputStream = null;
        try {
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
            inputStream = new FileInputStream(file);
            int len;
            // Loops until read returns -1; a read of 0 bytes simply goes round again.
            while ((len = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, len);
            }
            bytes = output.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    private static void cacheVolumeJson(String bookId, String json) {
        try {
            // The cache file sits at BOOK_DIR/bookId/VOLUME_FILE_NAME.
            String cachePath = GlobalConstants.BOOK_DIR + "/" + bookId + "/" + GlobalConstants.VOLUME_FILE_NAME;
            final String tmpCachePath = cachePath + ".tmp";
            // The JSON is written in full to a .tmp sibling and only then renamed onto the cache
            // path. Only charset errors are caught here; callers wrap this in their own try.
            FileUtils.writeFile(tmpCachePath, json.getBytes("utf-8"));
            FileUtils.renameFile(tmpCachePath, cachePath);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public static List<Volume> getVolumes(String bookId) throws Exception {
        List<Volume> volumes = null;
        // For these ids the chapter list is wrapped in one Volume that has only its chapters set;
        // an empty or null list leaves the result null.
        if (ShelfBook.isMiguBookId(bookId)) {
            LogUtil.d(logTag, "get migu voluem>>>>>>>>>>");
            List<Chapter> chapters = MiguApi.fetchChapterList(ShelfBook.paresBookId(bookId));
            if (chapters != null && !chapters.isEmpty()) {
                volumes = new ArrayList<Volume>();
                Volume volume = new Volume();
                volume.setChapters(chapters);
                volumes.add(volume);
            }
        } else {
            String fetchContent = RequestApi.fetchContent(bookId);
            if (!TextUtils.isEmpty(fetchContent)) {
                VolumeListBean volumes1 = new VolumeListBean().parseJson(fetchContent);
                // Error code "0" is success; a null parse result or empty fetched text falls
                // through and returns null.
                if (volumes1 != null && volumes1.getError_code().equals("0")) {
                    // A failure while caching is logged and ignored, so the freshly fetched
                    // volumes are still returned.
                    try {
                        String json = VolumeJsonSerializer.toJson(volumes1);
                        cacheVolumeJson(bookId, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    volumes = volumes1.getList();
                } else if (volumes1 != null) {
                    // Any other error code is turned into an ErrorMsgException carrying the
                    // server's message.
                    String errorMsg = volumes1.getErrorMsg();
                    throw new ErrorMsgException(errorMsg);
                }
            }
        }
        return volumes;
    }
}
