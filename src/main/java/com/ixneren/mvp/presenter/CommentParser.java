/*
 * Reads the comment server's JSON replies through Gson's tree model. root turns a body into an
 * object or null; isOk and message read the status fields, count finds a total, and parseItem
 * turns the comment list into a CommentItem. Each method accepts the null that root returns and
 * answers false, null, 0 or null in turn, so callers can chain them without checks of their own.
 */
package com.ixneren.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论接口的应答: {"code":0,"data":{"count":n,"list":[CommentBean...]}} (list 也可直接是 data)
 */
final class CommentParser {

    /**
     * One shared Gson maps each list element to CommentBean, and a Gson instance can be used from
     * several threads.
     */
    private static final Gson GSON = new Gson();

    private CommentParser() {
    }

    /**
     * A body that fails to parse gives null instead of an exception, and so does a top-level array
     * or primitive.
     */
    static JsonObject root(String json) {
        try {
            JsonElement e = new JsonParser().parse(json);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A reply with no code field counts as failed. For example {"code":0} passes and
     * {"code":1,"msg":"x"} does not.
     */
    static boolean isOk(JsonObject root) {
        return root != null && root.has("code") && root.get("code").getAsInt() == 0;
    }

    /**
     * Gives null both when msg is missing and when it is a JSON null.
     */
    static String message(JsonObject root) {
        if (root != null && root.has("msg") && !root.get("msg").isJsonNull()) {
            return root.get("msg").getAsString();
        }
        return null;
    }

    /**
     * Checks data.count first, then a top-level count, and falls back to 0. {"data":{"count":12}}
     * gives 12, {"count":5} gives 5 and a null root gives 0.
     */
    static int count(JsonObject root) {
        JsonElement data = root == null ? null : root.get("data");
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("count")) {
            return data.getAsJsonObject().get("count").getAsInt();
        }
        return root != null && root.has("count") ? root.get("count").getAsInt() : 0;
    }

    /**
     * null 为应答有误
     */
    static CommentItem parseItem(String json) {
        JsonObject root = root(json);
        if (!isOk(root)) {
            return null;
        }
        JsonElement data = root.get("data");
        JsonArray list = null;
        // Both reply shapes from the class comment are accepted. Any other data, or none at all,
        // leaves list null and yields an empty item rather than null, which keeps an empty page
        // distinct from a failed reply.
        if (data != null && data.isJsonArray()) {
            list = data.getAsJsonArray();
        } else if (data != null && data.isJsonObject() && data.getAsJsonObject().get("list") != null
                && data.getAsJsonObject().get("list").isJsonArray()) {
            list = data.getAsJsonObject().getAsJsonArray("list");
        }
        List<CommentBean> beans = new ArrayList<>();
        if (list != null) {
            for (JsonElement e : list) {
                beans.add(GSON.fromJson(e, CommentBean.class));
            }
        }
        CommentItem item = new CommentItem();
        item.setData(beans);
        return item;
    }
}
