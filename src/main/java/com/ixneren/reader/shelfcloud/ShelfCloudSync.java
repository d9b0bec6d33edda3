/*
 * Brings the local shelf and the server's shelf into step. A guest pulls a server book list
 * filtered by the last stored update time. A signed-in user pulls the cloud shelf and then uploads
 * the local one. Books found on the server but missing locally are added through ShelfManager;
 * nothing is removed locally. The syncing flag stops overlapping runs and is cleared when a run's
 * last request ends, or by release. Reading progress and deletions go up as separate one-shot
 * posts.
 */
package com.ixneren.reader.shelfcloud;

import android.content.Context;
import android.text.TextUtils;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ShelfManager;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架与服务器同步：游客取服务器下发的书架书单（bookshelflist，按updatetime增量），
 * 登录用户取云书架并把本地书架上传，从书架删掉的书也从云书架删掉。服务器上有而本地没有的书加到书架上（ShelfManager）
 */
public class ShelfCloudSync {

    private static final String TAG = "ShelfCloudSync";
    /**
     * Preference key holding the server's last updatetime, so a guest sync asks only for changes
     * since then.
     */
    private static final String KEY_UPDATE_TIME = "shelf_cloud_update_time";

    // 接口表 70 / 138 / 137 / 3
    private static final String PATH_SHELF_LIST = "/cx/itf/bookshelflist";
    private static final String PATH_CLOUD_SHELF = "/api/v1/bookshelf/getUserBookshelf";
    private static final String PATH_CLOUD_SYNC = "/api/v1/bookshelf/syncUserBookshelf";
    private static final String PATH_CLOUD_DELETE = "/book/manage/delete";

    /**
     * Created lazily by getInstance, so init and sync may be called in either order.
     */
    private static ShelfCloudSync instance;

    private Context context;
    /**
     * Set when a run starts and cleared in its finishing callbacks. A sync call while it is true
     * is dropped, not queued.
     */
    private boolean syncing;

    public static synchronized void init(Context context) {
        // Keeps the application context rather than a screen, so the singleton does not hold an
        // activity alive.
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized ShelfCloudSync getInstance() {
        if (instance == null) {
            instance = new ShelfCloudSync();
        }
        return instance;
    }

    /**
     * @param context 发起同步的页面
     * @param full    true时忽略上次的更新时间，取完整书单（登录状态变化后）
     */
    public void sync(Context context, boolean full) {
        // Falls back to the caller's context if init was never called.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        if (syncing) {
            return;
        }
        syncing = true;
        int uid = GlobalApp.getInstance().getUserId();
        // A positive user id means signed in; 0 or less takes the guest path.
        if (uid > 0) {
            syncCloudShelf(uid);
        } else {
            syncShelfList(full);
        }
    }

    private void syncShelfList(boolean full) {
        final AppPreferences prefs = AppPreferences.getInstance();
        // full sends "0" to ask for the whole list. An unset stored time is also turned into "0"
        // when the parameter is added.
        String since = full ? "0" : prefs.getString(KEY_UPDATE_TIME);
        HttpUtil.<String>get(UrlManager.getmCloudShelfUrl() + PATH_SHELF_LIST).tag(TAG)
                .params("updatetime", TextUtils.isEmpty(since) ? "0" : since)
                .params("uid", String.valueOf(GlobalApp.getInstance().getUserId()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // Only code 0 counts as success; any other code leaves the shelf and
                            // the stored time unchanged.
                            if (json.optInt("code", -1) == 0) {
                                addMissingBooks(json.optJSONArray("data"));
                                long updateTime = json.optLong("updatetime", 0);
                                // A missing or zero updatetime keeps the previous value, so the
                                // next sync does not restart from 0.
                                if (updateTime > 0) {
                                    prefs.putString(KEY_UPDATE_TIME, String.valueOf(updateTime));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clears the flag after success or failure alike, which frees the next
                        // sync.
                        syncing = false;
                    }
                });
    }

    private void syncCloudShelf(final int uid) {
        HttpUtil.<String>get(UrlManager.getmCloudShelfUrl() + PATH_CLOUD_SHELF).tag(TAG)
                .params("uid", String.valueOf(uid))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            if (json.optInt("code", -1) == 0) {
                                JSONObject data = json.optJSONObject("data");
                                // The cloud shelf's books sit under data.list; a missing data
                                // object is passed on as null and adds nothing.
                                addMissingBooks(data == null ? null : data.optJSONArray("list"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The upload runs even if the download failed to parse, and on this path
                        // the upload is what clears syncing.
                        uploadShelf(uid);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed download starts no upload, so the flag must be cleared here or
                        // every later sync would be dropped.
                        syncing = false;
                    }
                });
    }

    /**
     * 把本地书架上的书（书籍id和最新章节）上传到云书架
     */
    private void uploadShelf(int uid) {
        try {
            JSONArray books = new JSONArray();
            for (ShelfBook book : ShelfManager.getInstance().getShelfBooks()) {
                // Only Type_IxneRen books are uploaded; books of other types stay off the cloud
                // shelf.
                if (book.getBookType() != IBook.BookType.Type_IxneRen.ordinal()) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("bookId", book.getBookId());
                // The chapter being read, not the latest chapter, is sent as lastChapterId; a
                // blank one becomes "".
                item.put("lastChapterId", TextUtils.isEmpty(book.getReadChapter()) ? "" : book.getReadChapter());
                books.put(item);
            }
            JSONObject body = new JSONObject();
            body.put("books", books);
            // The uid goes both as a parameter and as a header.
            HttpUtil.<String>post(UrlManager.getmCloudShelfUrl() + PATH_CLOUD_SYNC).tag(TAG)
                    .params("uid", String.valueOf(uid))
                    .headers("uid", String.valueOf(uid))
                    .upJson(body.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }

                        @Override
                        public void onFinish() {
                            syncing = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // A JSON build error means no request was sent and no onFinish will run, so the flag
            // is cleared here.
            syncing = false;
        }
    }

    /**
     * 把一本书的阅读进度同步到云书架（只有登录用户有云书架）
     *
     * @param type  记录类型（阅读页传"2"）
     * @param event 触发同步的事件（如退出阅读页）
     */
    public void syncReadRecord(String bookId, String groupId, String chapterId, int paragraphIndex,
                               int elementIndex, int charIndex, String type, String event) {
        int uid = GlobalApp.getInstance().getUserId();
        // Guests have no cloud shelf, and a blank book id has nothing to record.
        if (uid <= 0 || TextUtils.isEmpty(bookId)) {
            return;
        }
        try {
            JSONObject item = new JSONObject();
            item.put("bookId", bookId);
            item.put("lastChapterId", chapterId == null ? "" : chapterId);
            item.put("groupId", groupId == null ? "" : groupId);
            item.put("paragraphIndex", paragraphIndex);
            item.put("elementIndex", elementIndex);
            item.put("charIndex", charIndex);
            JSONObject body = new JSONObject();
            // Reuses the shelf sync endpoint with a one-book list, adding type and event at the
            // top level.
            body.put("books", new JSONArray().put(item));
            body.put("type", type);
            body.put("event", event);
            HttpUtil.<String>post(UrlManager.getmCloudShelfUrl() + PATH_CLOUD_SYNC).tag(TAG)
                    .params("uid", String.valueOf(uid))
                    .headers("uid", String.valueOf(uid))
                    .upJson(body.toString())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户从书架删掉的书也从云书架删掉（接口表 3），否则下次同步又把它们加回书架
     */
    public void deleteBooks(List<ShelfBook> books) {
        int uid = GlobalApp.getInstance().getUserId();
        if (uid <= 0) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (ShelfBook book : books) {
            // Joins the ids with commas: books 12 and 34 give "12,34", and an empty list sends "".
            ids.append(ids.length() == 0 ? "" : ",").append(book.getBookId());
        }
        HttpUtil.<String>post(UrlManager.getMainHttpsUrl() + PATH_CLOUD_DELETE) // untagged: release() on leaving the main screen does not drop it
                .params("uid", String.valueOf(uid))
                .params("bookIds", ids.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * 服务器书单里本地书架没有的书加到书架，按书单顺序排在前面
     */
    private void addMissingBooks(JSONArray list) {
        // A null or empty list, for example from a response without data, changes nothing.
        if (list == null || list.length() == 0) {
            return;
        }
        ShelfManager manager = ShelfManager.getInstance();
        List<ShelfBook> books = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            // Accepts either key spelling, "bookId" first and then "bookid". Books already on the
            // shelf are skipped, so no duplicates are added.
            String bookId = item.optString("bookId", item.optString("bookid"));
            if (TextUtils.isEmpty(bookId) || manager.isOnShelf(bookId)) {
                continue;
            }
            ShelfBook book = new ShelfBook();
            book.setBookId(bookId);
            // Each field takes the first key and falls back to the alternate name, such as "name"
            // or "cover", when the first is absent.
            book.setBookName(item.optString("bookName", item.optString("name")));
            book.setAuthorName(item.optString("authorName", item.optString("author")));
            book.setBookImgUrl(item.optString("bookImg", item.optString("cover")));
            book.setFirstChapter(item.optString("firstChapter"));
            book.setLastChapter(item.optString("lastChapter"));
            String readChapter = item.optString("lastReadChapterId");
            // The read chapter is set only when the server sent one, so the new book's default is
            // kept otherwise.
            if (!TextUtils.isEmpty(readChapter)) {
                book.setReadChapter(readChapter);
            }
            book.setStatus(item.optString("status"));
            book.setGroupId("");
            book.setCustomBookType(IBook.BookType.Type_IxneRen);
            // Read times are staggered one second apart in list order: item 0 gets now and item 2
            // gets now minus 2000 ms. A shelf ordered by last read therefore keeps the server
            // order ahead of older books.
            book.setLastReadTime(time - i * 1000L);
            books.add(book);
        }
        if (!books.isEmpty()) {
            // All new books go to ShelfManager in a single addBooks call.
            manager.addBooks(books);
        }
    }

    /**
     * 主页销毁时取消进行中的同步
     */
    public void release() {
        // Cancels this class's tagged requests and resets the flag directly instead of waiting on
        // their callbacks.
        HttpUtil.getInstance().cancelTag(TAG);
        syncing = false;
    }
}
