/*
 * Loads comments for a book or chapter key and hands them to one CommentCallback. loadComments
 * first parses the key into the bookId and chapterId fields. When the network is down it reads a
 * cached chapter comment JSON from the database service. Otherwise it sends a GET for topic
 * comments whose response goes to a CommentCountCallback holding this loader. deliverComments
 * reports the parsed ids from those fields, so parsing must happen before any result is delivered.
 */
package com.zalratec.manager;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentBeanForDB;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.cysanor.base.okutil.model.HttpParams;
import com.cysanor.base.okutil.request.GetRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import lib.base.net.http.OkRequests;

/**
 * 评论数据拉取
 */

public class CommentLoader {

    /**
     * May be null; deliverComments then drops every result.
     */
    final CommentCallback listener;

    /**
     * Set only by parseBookAndChapter. A key that matches neither pattern leaves the previous
     * values in place, so a reused loader keeps the ids of an earlier key.
     */
    String bookId;
    String chapterId;

    private int lastPage;
    private String lastKey;

    public CommentLoader(CommentCallback listener) {
        this.listener = listener;
    }

    /**
     * Page 0 counts as the first page. An empty key or refId returns without any callback, and the
     * request carries only the key, as topicId.
     */
    public void loadComments(int scene, String key, String refId, int page, int type, int sort, int pageSize) {
        final boolean isFirstPage = page == 0;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(refId)) {
            return;
        }

        // Must run before loadFromCache, which queries the database by the bookId and chapterId
        // fields set here.
        parseBookAndChapter(key);

        // 无网络时读取本地缓存
        if (!ScreenUtils.isNetworkAvailable()) {
            loadFromCache(key, isFirstPage);
            return;
        }

        String podStatUrl = UrlManager.UrlType.topicComments().toString();
        HttpParams paramsPod = new HttpParams();
        paramsPod.put("topicId", key, new boolean[0]);
        ((GetRequest) OkRequests.get(podStatUrl)
                .params(paramsPod))
                .execute(new CommentCountCallback(this, isFirstPage));
    }

    /**
     * Passes the count and list through as given; a null list is how the cache path reports that
     * nothing was found.
     */
    final void deliverComments(boolean isFirstPage, int cmt_count, List<CommentBean> comments) {
        if (listener != null) {
            listener.onCommentsLoaded(bookId, chapterId, isFirstPage, cmt_count, comments);
        }
    }

    /**
     * Only keys starting with "chapter_" have a cache, and only the first page is read; all other
     * cases return without calling the listener. A RemoteException leaves the bean null, so the
     * listener gets count 0 and a null list. An empty parsed list or a parse exception delivers
     * nothing.
     */
    private void loadFromCache(String key, boolean isFirstPage) {
        if (!key.startsWith("chapter_")) {
            return;
        }
        CommentBeanForDB commentBeanForDB = null;
        if (isFirstPage) {
            try {
                String chapterComment = GlobalApp.getDbService().getChapterComment(bookId, chapterId);
                if (!TextUtils.isEmpty(chapterComment)) {
                    commentBeanForDB = JsonUtils.fromJson(chapterComment, CommentBeanForDB.class);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (null == commentBeanForDB || TextUtils.isEmpty(commentBeanForDB.getData())) {
                deliverComments(isFirstPage, 0, null);
            } else {
                try {
                    List<CommentBean> commentBeans = parseComments(commentBeanForDB.getData());
                    if (null != commentBeans && !commentBeans.isEmpty()) {
                        deliverComments(true, commentBeanForDB.getCount(), commentBeans);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 缓存的评论列表: CommentBean 的 Json 数组
    private static List<CommentBean> parseComments(String text) throws JSONException, UnsupportedEncodingException {
        // The text must be a JSON array of objects; each element is re-serialised and mapped
        // through Gson, and a non-object element throws JSONException.
        JSONArray array = new JSONArray(text);
        List<CommentBean> result = new ArrayList<>(array.length());
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (int i = 0; i < array.length(); i++) {
            result.add(gson.fromJson(array.getJSONObject(i).toString(), CommentBean.class));
        }
        return result;
    }

    // 从key里解析出bookId和chapterId
    private void parseBookAndChapter(String key) {
        // Traced: "book_7" splits into 2 parts and sets only bookId "7"; "chapter_7_9" gives 3
        // parts, bookId "7" and chapterId "9"; "chapter_7" gives 2 parts without "book" and sets
        // nothing. The prefix is matched case-insensitively here, but the cache check uses a
        // case-sensitive startsWith.
        String[] split = key.split("_");
        if (null != split && 2 == split.length && "book".equalsIgnoreCase(split[0])) {
            bookId = split[1];
        } else if (null != split && 3 == split.length && "chapter".equalsIgnoreCase(split[0])) {
            bookId = split[1];
            chapterId = split[2];
        }
    }

    /**
     * cacheData receives the isFirstPage flag that deliverComments was given.
     */
    public interface CommentCallback {
        void onCommentsLoaded(String bookId, String chapterId, boolean cacheData, int cmt_count, List<CommentBean> comments);
    }

}
