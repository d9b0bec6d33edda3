/*
 * Converts chapter comment lists between JSON arrays and ChapterCommentItem objects, both for
 * server responses and for the copy cached in BookshelfDatabase. Parsing URL-decodes the "content"
 * field and writing URL-encodes it, while every other field is copied as is, so toJson output fed
 * back through parseComments yields the same items. Null or empty input gives null rather than an
 * empty list in both directions, so callers must null-check the result.
 */
package com.ixneren.readerapi.comment;

import android.text.TextUtils;

import com.ixneren.readerapi.comment.bean.ChapterCommentItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节评论Json处理类
 */

public class CommentJsonCodec {
    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private CommentJsonCodec() {

    }


    /**
     * 解析评论列表
     *
     * @param text Json格式字符串
     * @return 返回评论列表
     */
    public static List<ChapterCommentItem> parseComments(String text) throws JSONException, UnsupportedEncodingException {
        // Blank text returns null without parsing; text that is not a JSON array makes the
        // JSONArray constructor throw JSONException.
        if (!TextUtils.isEmpty(text)) {
            return parseComments(new JSONArray(text));
        }
        return null;
    }

    /**
     * 解析评论列表
     *
     * @param array 评论列表JSONArray
     * @return 返回评论列表
     */
    public static List<ChapterCommentItem> parseComments(JSONArray array) throws JSONException, UnsupportedEncodingException {
        List<ChapterCommentItem> result = null;
        if (array != null && array.length() > 0) {
            int count = array.length();
            result = new ArrayList<>(count);
            JSONObject json;
            ChapterCommentItem item;
            // Each element must be a JSON object, because getJSONObject throws otherwise and the
            // whole list is lost. Missing fields fall back to the opt defaults: empty strings, and
            // 0 for dateTime.
            for (int i = 0; i < count; i++) {
                json = array.getJSONObject(i);
                item = new ChapterCommentItem();
                String content = json.optString("content");
                // Empty content is stored as the empty string without decoding.
                if (!TextUtils.isEmpty(content)) {
                    content = URLDecoder.decode(content, "UTF-8");
                }
                item.setContent(content);
                item.setUserId(json.optString("uId"));
                item.setTime(json.optLong("dateTime"));
                item.setCommentId(json.optString("id"));
                item.setUserName(json.optString("uName"));
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 将评论列表转换成Json格式字符串保存
     *
     * @param comments 评论列表
     * @return 返回Json格式字符串
     */
    public static String toJson(List<ChapterCommentItem> comments) throws JSONException, UnsupportedEncodingException {
        String result = null;
        if (comments != null && !comments.isEmpty()) {
            JSONArray array = new JSONArray();
            ChapterCommentItem item;
            JSONObject json;
            for (Iterator<ChapterCommentItem> iterator = comments.iterator(); iterator.hasNext(); ) {
                item = iterator.next();
                json = new JSONObject();
                String content = item.getContent();
                if (!TextUtils.isEmpty(content)) {
                    content = URLEncoder.encode(content, "UTF-8");
                }
                json.putOpt("content", content);
                // dateTime is written as a long, so parseComments reads it back unchanged with
                // optLong.
                json.putOpt("dateTime", item.getTime());
                json.putOpt("id", item.getCommentId());
                json.putOpt("uName", item.getUserName());
                json.putOpt("uId", item.getUserId());
                array.put(json);
            }
            result = array.toString();
        }
        return result;
    }
}
