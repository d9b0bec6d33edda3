/*
 * Loads an online book's volumes and chapters on a background thread, then links every chapter to
 * its neighbours across volume boundaries. The data comes either from a chapter data API supplied
 * by the host or from JSON fetched from the server and parsed here. request() does the work and
 * setVolumes() publishes the result into volatile fields; the callback is always posted to the
 * main looper. The lookup methods copy the chapter field into a local before looping, so a reload
 * swaps the whole list rather than changing one mid-scan.
 */
package com.obsalio.bookreader.manager.catalogue;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.readerapi.network.UrlManager;
import bridge.reader.api.core.EventTracker;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 在线书的目录: 从服务器取卷与章节列表, 把章节前后连起来 (跨卷), 供阅读页翻章与目录页使用.
 */
public class CatalogueLoader {

    /**
     * Both methods run on the main thread; onError receives a short message meant for the user.
     */
    public interface CatalogueCallback {
        void onSuccess(List<BookVolume> bookVolumes);

        void onError(String error);
    }

    private final String bookId;
    /**
     * These start as empty lists, so the getters never return null before the first load. They are
     * volatile because the load thread writes them and the UI thread reads them.
     */
    private volatile List<BookVolume> volumes = Collections.emptyList();
    private volatile List<BookChapter> chapters = Collections.emptyList();
    private volatile boolean loaded;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CatalogueLoader(String bookId) {
        this.bookId = bookId;
    }

    /**
     * loadCatalogue and updateCatalogue behave the same way: each call starts a new thread, and
     * parallel calls are not merged, so the last one to reach setVolumes decides the stored
     * catalogue.
     */
    public void loadCatalogue(CatalogueCallback callback) {
        request(callback);
    }

    /**
     * 重新取目录 (更新章节)
     */
    public void updateCatalogue(CatalogueCallback callback) {
        request(callback);
    }

    private void request(final CatalogueCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    // 宿主提供章节数据时从它取 (取不到用上次的目录), 否则直接请求
                    EventTracker.ChapterDataApi api = EventTracker.getChapterDataApi();
                    // The book id is URL-encoded so that ids with reserved characters survive in
                    // the query string. An IOException from the fetch or from the UTF-8 conversion
                    // goes to the network-error branch.
                    List<BookVolume> volumes = api != null ? api.getVolumes(bookId) : parse(new String(app.reader.core.net.EventTracker.HttpChapterFetcher.get(
                            UrlManager.getMainHttpsUrl() + "/cx/itf/getvolume?bookId=" + URLEncoder.encode(bookId, "UTF-8")), "UTF-8"));
                    final List<BookVolume> list = volumes == null && api != null ? api.getCachedVolumes(bookId) : volumes;
                    // A null list, from a failed parse or an empty host cache, falls through to
                    // the generic failure message. An empty but non-null list still counts as
                    // success.
                    if (list != null) {
                        setVolumes(list);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(list);
                                }
                            }
                        });
                        // Returning here keeps onError from also being posted after a success.
                        return;
                    }
                    error = "目录获取失败";
                } catch (IOException e) {
                    error = "网络异常";
                }
                final String msg = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });
            }
        }, "catalogue");
        // The thread is a daemon so that a pending request does not keep the VM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Rejects the response when error_code is present and not "0", or when a code field is present
     * and not 0. For example, {"error_code":"0","data":[...]} is accepted and {"code":5} is
     * rejected; a code that is not a number reads as 0 and passes. The array is taken from "list",
     * falling back to "data". A malformed element makes getJSONObject throw, and the whole result
     * becomes null.
     */
    private List<BookVolume> parse(String json) {
        try {
            JSONObject root = new JSONObject(json);
            String errorCode = root.optString("error_code", "0");
            if (!"0".equals(errorCode) || (root.has("code") && root.optInt("code") != 0)) {
                return null;
            }
            JSONArray list = root.optJSONArray("list");
            if (list == null) {
                list = root.optJSONArray("data");
            }
            if (list == null) {
                return null;
            }
            List<BookVolume> result = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject v = list.getJSONObject(i);
                BookVolume volume = new BookVolume();
                volume.setId(v.optString("id"));
                volume.setName(v.optString("name"));
                volume.setBuyout(v.optInt("buyout"));
                List<BookChapter> chapterList = new ArrayList<>();
                JSONArray array = v.optJSONArray("chapters");
                for (int j = 0; array != null && j < array.length(); j++) {
                    JSONObject c = array.getJSONObject(j);
                    BookChapter chapter = new BookChapter();
                    // The per-chapter defaults are this loader's bookId, isVip "0", free true and
                    // price 0 whenever the JSON omits the field.
                    chapter.setBookId(c.optString("bookId", bookId));
                    chapter.setChapterId(c.optString("id"));
                    chapter.setChapterName(c.optString("name"));
                    chapter.setVolumeId(volume.getId());
                    chapter.setIsVip(c.optString("isVip", "0"));
                    chapter.setFree(c.optBoolean("free", true));
                    chapter.setPrice(c.optDouble("price", 0));
                    chapterList.add(chapter);
                }
                volume.setChapters(chapterList);
                result.add(volume);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Flattens the volumes into one list in volume order and gives any chapter without a volume id
     * its volume's id. It then links neighbours across the whole book. For example, volumes
     * A[c1,c2] and B[c3] give c2.next = c3 and c3.pre = c2, while c1.pre and c3.next stay null.
     */
    private void setVolumes(List<BookVolume> list) {
        List<BookChapter> all = new ArrayList<>();
        for (BookVolume volume : list) {
            for (BookChapter chapter : volume.getChapters()) {
                if (TextUtils.isEmpty(chapter.getVolumeId())) {
                    chapter.setVolumeId(volume.getId());
                }
            }
            all.addAll(volume.getChapters());
        }
        for (int i = 0; i < all.size(); i++) {
            all.get(i).setPreChapter(i > 0 ? all.get(i - 1) : null);
            all.get(i).setNextChapter(i < all.size() - 1 ? all.get(i + 1) : null);
        }
        volumes = list;
        chapters = all;
        // loaded is set only after both lists are assigned, so isLoaded true means the lists are
        // already in place.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasCatalogue() {
        // A catalogue that loaded but has no chapters counts as having no catalogue.
        return loaded && !chapters.isEmpty();
    }

    public List<BookVolume> getVolumes() {
        return volumes;
    }

    public List<BookChapter> getChapterList() {
        return chapters;
    }

    public int getChapterCount() {
        return chapters.size();
    }

    /**
     * 章节在目录中的序号, 不在目录中为 -1
     */
    public int getChapterIndex(String chapterId) {
        // This is a linear scan over a local copy of the field; if ids repeat, the first match
        // wins.
        List<BookChapter> list = chapters;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChapterId().equals(chapterId)) {
                return i;
            }
        }
        return -1;
    }

    public String getChapterIdAt(int index) {
        List<BookChapter> list = chapters;
        // An index out of range yields an empty string rather than null.
        return index >= 0 && index < list.size() ? list.get(index).getChapterId() : "";
    }

    public BookChapter getChapter(String chapterId) {
        // A null or empty id returns null before any scan.
        if (TextUtils.isEmpty(chapterId)) {
            return null;
        }
        int index = getChapterIndex(chapterId);
        return index >= 0 ? chapters.get(index) : null;
    }

    /**
     * 第一章
     */
    public BookChapter getDefaultChapter() {
        List<BookChapter> list = chapters;
        return list.isEmpty() ? null : list.get(0);
    }

    public BookChapter getNextChapter(String chapterId) {
        // Uses the links made in setVolumes, so the next chapter may be in the next volume. The
        // result is null for an unknown id or at either end of the book.
        BookChapter chapter = getChapter(chapterId);
        return chapter != null ? chapter.getNextChapter() : null;
    }

    public BookChapter getPreChapter(String chapterId) {
        BookChapter chapter = getChapter(chapterId);
        return chapter != null ? chapter.getPreChapter() : null;
    }
}
