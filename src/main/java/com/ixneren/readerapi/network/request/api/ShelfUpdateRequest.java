/*
 * Sends the whole bookshelf as a JSON body to the main URL. The constructor turns the list into
 * bytes once and getBody hands back those bytes. getParams and getContentType both mark the
 * payload as JSON.
 */
package com.ixneren.readerapi.network.request.api;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.BaseRequest;

import java.util.List;
import java.util.Map;

public class ShelfUpdateRequest extends BaseRequest {

    private byte[] body;
    private final static String CONTENT_TYPE_JSON = "application/json";
    private final static String shelfUpdateUrl = UrlManager.getMainUrl() + "/cx/itf/shelfUpdate";

    public ShelfUpdateRequest(List<ShelfBook> shelfBooks) {
        super(shelfUpdateUrl);
        // The body is built eagerly, so changes to the list after construction do not reach it.
        this.body = buildBody(shelfBooks);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = getCommonParams();
        params.put("Connection", "Keep-Alive");
        params.put("Charset", "UTF-8");
        params.put("Content-Type", CONTENT_TYPE_JSON);
        return params;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE_JSON;
    }

    /*
         {
             "books":[
                 {"bookId":"book1","lastChapterId":"chapter1"},
                 {"bookId":"book2","lastChapterId":""},
                 {"bookId":"book3","lastChapterId":""}
             ]
         }
         bookId,表示书籍ID
         lastChapterId,表示更新到那个章节
     */
    private byte[] buildBody(final List<ShelfBook> shelfBooks) {
        StringBuffer stringBuffer = new StringBuffer();
        // A null or empty list skips everything and yields a zero-length body rather than "{}".
        if (shelfBooks != null && !shelfBooks.isEmpty()) {
            stringBuffer.append("{\"books\":[");
            for (ShelfBook book : shelfBooks) {
                stringBuffer.append("{\"bookId\":\"")
                        .append(TextUtils.isEmpty(book.getBookId()) ? "" : book.getBookId())
                        .append("\",\"lastChapterId\":\"")
                        .append(TextUtils.isEmpty(book.getLastChapter()) ? "" : book.getLastChapter())
                        .append("\"},");
            }
            // Each entry ends with "},", so the last comma in the buffer is the one after the
            // final entry. Two books therefore give {"books":[{...},{...}]} with no trailing
            // comma.
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
            stringBuffer.append("]}");
        }
        return stringBuffer.toString().getBytes();
    }

    @Override
    public byte[] getBody() {
        return body;
    }
}
