/*
 * Turns chapter-API JSON into BookChapter objects, writes a downloaded chapter body to disk with a
 * small JSON metadata file beside it, and reads both back for display. getChapter and save serve
 * the download side, and analyze and readText serve the reading side. They all rely on the
 * BookPathUtils scheme: a text path and a bytes path per chapter, plus a metadata file named after
 * the text file with ".json" appended, inside the book directory. save keeps at most one body file
 * per chapter, so readText tries the text file first, then the bytes file, unpacking gzip when
 * present. Parse and file failures end in null or an error callback, never a thrown exception.
 */
package app.reader.core.data;

import android.text.TextUtils;

import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.utils.BookPathUtils;
import com.ixneren.readerapi.network.request.ChapterUrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

/**
 * 章节的本地存储: 解析章节信息, 保存下载的正文 (文本或字节) 连同章节信息, 读回 (解析) 保存的章节.
 */
public class ChapterStore {

    /**
     * Used for every encode and decode here, so text written by save comes back unchanged through
     * readText.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Appended to the text file's full name, so a text file named X gets metadata file X.json.
     */
    private static final String META_SUFFIX = ".json";

    /**
     * Results of analyze, delivered on the thread that called analyze, since analyze does no
     * threading of its own.
     */
    public interface AnalysisCallback {
        /**
         * @param chapter      保存的章节 (含正文)
         * @param chapterIndex 正文文件的路径
         */
        void onAnalysis(BookChapter chapter, String chapterIndex);

        /**
         * analyze passes "no_file" when neither body file can be read.
         */
        void onAnalysisError(String code);
    }

    /**
     * 解析章节接口的 json ({"code":0,"data":{...}}); 出错或不是这本书的章节返回 null
     */
    public BookChapter getChapter(String bookId, String json) {
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            // A "code" other than 0 is a failure; a response with no "code" at all is accepted,
            // and a non-numeric code reads as -1 and is rejected.
            if (root.has("code") && root.optInt("code", -1) != 0) {
                return null;
            }
            // Accepts both the wrapped {"code":0,"data":{...}} form and a bare chapter object, by
            // reading the root itself when there is no "data" object.
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                data = root;
            }
            BookChapter chapter = fromJson(data);
            // The bookId argument only fills a gap; a bookId present in the JSON is kept.
            if (TextUtils.isEmpty(chapter.getBookId())) {
                chapter.setBookId(bookId);
            }
            // Without a chapter id there is nothing to name files by, so the result is null.
            if (TextUtils.isEmpty(chapter.getChapterId())) {
                return null;
            }
            // When s3Exist is 1 but cdnUrl is empty or not absolute (for example a relative
            // "/c/1.dat"), the primary url is rebuilt from the book and chapter ids.
            if (chapter.getS3Exist() == 1 && (TextUtils.isEmpty(chapter.getCdnUrl()) || !chapter.getCdnUrl().startsWith("http"))) {
                chapter.setCdnUrl(ChapterUrlBuilder.buildPrimaryUrl(chapter.getBookId(), chapter.getChapterId()));
            }
            return chapter;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shared by API parsing and by analyze for saved metadata; missing keys get defaults (free
     * true, isVip "0", version -1, flags 0), and "id"/"name" are fallbacks for
     * "chapterId"/"chapterName".
     */
    private static BookChapter fromJson(JSONObject data) {
        BookChapter chapter = new BookChapter();
        chapter.setBookId(data.optString("bookId", ""));
        chapter.setChapterId(firstNonEmpty(data.optString("chapterId", ""), data.optString("id", "")));
        chapter.setChapterName(firstNonEmpty(data.optString("chapterName", ""), data.optString("name", "")));
        chapter.setVolumeId(data.optString("volumeId", ""));
        // An absent or JSON-null content stays null, so it can be told apart from an empty body.
        chapter.setContent(data.has("content") && !data.isNull("content") ? data.optString("content") : null);
        chapter.setCdnUrl(data.optString("cdnUrl", ""));
        // version may arrive as a number or a string (save writes it as a string); optString reads
        // both as text. For example, "3" parses to 3, while "" or "3.0" become -1.
        String version = data.optString("version", "");
        try {
            chapter.setVersion(TextUtils.isEmpty(version) ? -1 : Integer.parseInt(version));
        } catch (NumberFormatException e) {
            chapter.setVersion(-1);
        }
        chapter.setS3Exist(data.optInt("s3Exist", 0));
        chapter.setMp3Exist(data.optInt("mp3Exist", 0));
        chapter.setFree(data.optBoolean("free", true));
        chapter.setIsVip(data.optString("isVip", "0"));
        chapter.setPrice(data.optDouble("price", 0));
        chapter.setBalance(data.optDouble("balance", 0));
        chapter.setPayUrl(data.optString("payUrl", ""));
        chapter.setContentStatus(data.optInt("contentStatus", 0));
        chapter.setCdn(data.optBoolean("isCdn", false));
        return chapter;
    }

    /**
     * Returns b when a is null or empty, so "chapterId" wins over "id" whenever it has a value.
     */
    private static String firstNonEmpty(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    /**
     * 保存正文 (bytes 或 text 之一) 与章节信息
     */
    public void save(BookChapter chapter, String path, byte[] bytes, String text) {
        // Order matters: the body is written, then the other body copy is deleted, then the
        // metadata is written. An exception stops the remaining steps, leaving a body without
        // metadata, which analyze handles by building a bare chapter.
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            // The mkdirs result is not checked; if the directory is still missing, the
            // FileOutputStream in write throws and lands in the catch below.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // bytes takes priority over text; when both are null, an empty file is written.
            byte[] data = bytes != null ? bytes : (text == null ? new byte[0] : text.getBytes(UTF_8));
            write(file, data);
            // only one copy of a chapter is kept: a text copy replaces the byte copy and the other way round
            String other = path.endsWith(BookPathUtils.TEXT_SUFFIX)
                    ? BookPathUtils.bytesPath(chapter.getBookId(), chapter.getChapterId())
                    : BookPathUtils.textPath(chapter.getBookId(), chapter.getChapterId());
            // Guards against deleting the file just written if both path helpers yield the same
            // path.
            if (!other.equals(path)) {
                new File(other).delete();
            }
            // Only identity and download fields are stored; content, price, payUrl and similar
            // fields come back from fromJson as defaults.
            JSONObject meta = new JSONObject();
            meta.put("bookId", chapter.getBookId());
            meta.put("chapterId", chapter.getChapterId());
            meta.put("chapterName", chapter.getChapterName());
            meta.put("volumeId", chapter.getVolumeId());
            meta.put("version", String.valueOf(chapter.getVersion()));
            meta.put("s3Exist", chapter.getS3Exist());
            meta.put("cdnUrl", chapter.getCdnUrl() == null ? "" : chapter.getCdnUrl());
            meta.put("isCdn", chapter.isCdn());
            write(metaFile(chapter.getBookId(), chapter.getChapterId()), meta.toString().getBytes(UTF_8));
        } catch (IOException | JSONException e) {
            // the chapter is then loaded again next time
        }
    }

    /**
     * Named from the text path even when the body is the bytes file, so one metadata file serves
     * both body forms.
     */
    private static File metaFile(String bookId, String chapterId) {
        return new File(BookPathUtils.getBookPath(bookId), new File(BookPathUtils.textPath(bookId, chapterId)).getName() + META_SUFFIX);
    }

    /**
     * 读回保存的章节 (章节信息 + 正文)
     */
    public void analyze(String bookId, String chapterId, AnalysisCallback callback) {
        // The body is read first; without it the error fires and the metadata is never opened.
        String text = readText(bookId, chapterId);
        if (text == null) {
            if (callback != null) {
                callback.onAnalysisError("no_file");
            }
            return;
        }
        BookChapter chapter = null;
        // Missing or unreadable metadata falls back to a chapter holding only the two ids.
        try {
            chapter = fromJson(new JSONObject(new String(read(metaFile(bookId, chapterId)), UTF_8)));
        } catch (IOException | JSONException e) {
            chapter = new BookChapter();
            chapter.setBookId(bookId);
            chapter.setChapterId(chapterId);
        }
        chapter.setContent(text);
        if (callback != null) {
            // The path reported is the text path even when the body came from the bytes file.
            callback.onAnalysis(chapter, BookPathUtils.textPath(bookId, chapterId));
        }
    }

    /**
     * 保存的正文; 没有保存时为 null. 字节文件可以是 gzip 压缩的 UTF-8 文本.
     */
    public static String readText(String bookId, String chapterId) {
        try {
            File textFile = new File(BookPathUtils.textPath(bookId, chapterId));
            // The text file wins if both exist, although save leaves only one.
            if (textFile.isFile()) {
                return new String(read(textFile), UTF_8);
            }
            File bytesFile = new File(BookPathUtils.bytesPath(bookId, chapterId));
            if (bytesFile.isFile()) {
                byte[] bytes = read(bytesFile);
                // The gzip header bytes mark compressed data, and more than two bytes are
                // required; anything else is decoded as plain UTF-8.
                if (bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
                    bytes = gunzip(bytes);
                }
                return new String(bytes, UTF_8);
            }
        } catch (IOException e) {
            // A read or gunzip failure is treated like a missing file, so analyze reports
            // "no_file".
            return null;
        }
        return null;
    }

    private static byte[] gunzip(byte[] bytes) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    /**
     * Reads in 8 KiB chunks until end of stream and holds the whole content in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Creates or truncates the file, so an existing copy is overwritten, not appended to.
     */
    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
