/*
 * Builds the POST request that adds a chapter comment. The constructor puts bookId, chapterId and
 * the URL-encoded content into a JSON object once and keeps its UTF-8 bytes, which getBody returns
 * on every call. getParams adds connection, charset and JSON content-type entries to the common
 * parameters.
 */
package com.ixneren.readerapi.comment;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论请求类
 */

public class AddCommentRequest extends BaseRequest {
    private static final String ADD_COMMENT_URL = UrlManager.getMainUrl() + "/cx/comment/addComment";
    private static final String CONTENT_TYPE_JSON = "application/json";

    private byte[] body;

    protected AddCommentRequest(String bookId, String chapterId, String content) throws JSONException, UnsupportedEncodingException {
        super(ADD_COMMENT_URL);

        JSONObject json = new JSONObject();
        json.putOpt("bookId", bookId);
        json.putOpt("chapterId", chapterId);
        // Content is URL-encoded before it goes into the JSON; CommentJsonCodec.parseComments
        // URL-decodes the "content" field, so text read back through it matches what was typed.
        json.putOpt("content", URLEncoder.encode(content, "UTF-8"));

        body = json.toString().getBytes("utf-8");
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

    @Override
    public byte[] getBody() {
        return body;
    }
}
