/*
 * Fills in missing details for one recently-read book. The raw body is parsed into JSON, and the
 * adapter's analyzeBook turns it into a bean. The matching entry in the cached recently_read_new
 * record is then updated and written back, and a message is posted so the list reloads.
 */
package com.ixneren.reader.ui;

import com.cysanor.base.okutil.callback.AbsCallback;
import com.cysanor.base.okutil.model.Response;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.entity.BookRecentlyInfoNew;
import com.ixneren.readerapi.utils.ACacheHelper;

import org.json.JSONObject;

/**
 * 阅读记录里缺分类的书：取书籍详情，把分类、颜色、简介、字数补到缓存的记录上，再让列表重读。
 * haveRead 为该条记录的已读标记，补全时保持不变
 */
class RecentlyReadDetailCallback extends AbsCallback<JSONObject> {

    private final RecentlyReadActivity.RecentlyReadAdapter adapter;
    private final int haveRead;
    private final String bookId;

    RecentlyReadDetailCallback(RecentlyReadActivity.RecentlyReadAdapter adapter, int haveRead, String bookId) {
        this.adapter = adapter;
        this.haveRead = haveRead;
        this.bookId = bookId;
    }

    @Override
    public JSONObject convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        // A missing body yields null, which onSuccess treats as nothing to do. A body that is not
        // valid JSON throws from here.
        return body == null ? null : new JSONObject(body.string());
    }

    @Override
    public void onSuccess(Response<JSONObject> response) {
        JSONObject json = response.body();
        if (json == null) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        // Uses the data object when present and the whole response otherwise, so both wrapped and
        // bare replies are handled.
        BookRecentlyInfoNew.BookRecentlyInfoBeanNew detail = adapter.analyzeBook(data != null ? data : json);
        if (detail == null) {
            return;
        }
        // the record keeps the category (a blank one when the book has none, so it is not asked
        // again on every bind); the list reloads from the record (message 1537)
        ACacheHelper cache = ACacheHelper.getInstance(GlobalApp.getInstance());
        // The record is read again at response time and looked up by bookId, not captured when the
        // request started.
        BookRecentlyInfoNew info = (BookRecentlyInfoNew) cache.getAsObject("recently_read_new");
        BookRecentlyInfoNew.BookRecentlyInfoBeanNew bean = info == null || info.getMapNew() == null ? null : info.getMapNew().get(bookId);
        // If the record or this book's entry is gone, nothing is written.
        if (bean == null) {
            return;
        }
        // For example, a detail type of "" is stored as " ".
        bean.setType(TextUtils.isEmpty(detail.getType()) ? " " : detail.getType());
        // A zero colour counts as none, so any existing colour is kept.
        if (detail.getTypeColor() != 0) {
            bean.setTypeColor(detail.getTypeColor());
        }
        // Summary and word count are always replaced by the detail's values.
        bean.setSummary(detail.getSummary());
        bean.setWords(detail.getWords());
        // The whole record is written back under the same key before the reload message is sent.
        cache.put("recently_read_new", info);
        android.os.Message msg = new android.os.Message();
        msg.what = 1537;
        MessageCenter.sendMessage(msg);
    }
}
