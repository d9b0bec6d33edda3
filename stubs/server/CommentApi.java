// Stands in for the app server's comment and topic endpoints: chapter comments, book comments
// with replies and likes, comment counts, topic detail and thumbs-up. Seeded from
// data/comments.json and data/topics.json; what clients post is kept in Data.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.Server.Reply;
import static server.Server.Req;
import static server.Server.n;
import static server.Server.obj;
import static server.Server.ok;
import static server.Server.fail;
import static server.Server.s;

final class CommentApi implements Server.Handler {

    private final Data d;

    CommentApi(Data d) {
        this.d = d;
    }

    @Override
    public Reply handle(Req r) throws Exception {
        if (r.is("/cx/comment/getComments")) return chapterComments(r);
        if (r.is("/cx/comment/addComment")) return addChapterComment(r);
        if (r.is("/cx/bookComment/list")) return list(r);
        if (r.is("/cx/bookComment/add")) return add(r);
        if (r.is("/cx/bookComment/thumbup", "/cx/bookComment/thumbup/cancel")) return thumb(r, !r.path.endsWith("cancel"));
        if (r.is("/cx/bookComment/count", "/cx/topic/commentCount")) {
            String key = key(r);
            JsonObject o = ok(obj("key", key, "topicId", key, "count", count(d, key), "cmt_count", count(d, key)));
            o.addProperty("count", count(d, key));
            return Reply.json(o);
        }
        if (r.is("/cx/topic/detail")) return topic(r);
        if (r.is("/cx/topic/thumbsUp")) return topicThumb(r);
        if (r.is("/cx/topic/vote")) return topicVote(r);
        return null;
    }

    static int count(Data d, String key) {
        List<JsonObject> l = d.comments.get(key);
        return l == null ? 0 : l.size();
    }

    /** The comment key a request names: "book_<id>", "chapter_<b>_<c>", "topic_<id>" or "reply_<commentId>". */
    private String key(Req r) {
        String k = r.any("key", "topicId", "targetKey");
        if (k.contains("_")) return k;
        if (!k.isEmpty() && d.book(k) == null) return "topic_" + k;
        String replyTo = r.any("commentId", "referenceId", "replyToId");
        if (!replyTo.isEmpty() && r.is("/cx/bookComment/list")) return "reply_" + replyTo;
        String book = k.isEmpty() ? r.any("bookId", "bookid", "targetId") : k;
        String chapter = r.p("chapterId");
        return chapter.isEmpty() || "0".equals(chapter) ? "book_" + book : "chapter_" + book + "_" + chapter;
    }

    private List<JsonObject> comments(String key) {
        return d.comments.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<JsonObject>()));
    }

    private JsonObject find(String commentId) {
        for (List<JsonObject> l : d.comments.values()) {
            synchronized (l) {
                for (JsonObject c : l) if (s(c, "id").equals(commentId)) return c;
            }
        }
        return null;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private JsonObject newComment(String key, String uid, String content, int score, String replyTo) {
        long id = d.nextId.incrementAndGet();
        long now = Data.now();
        JsonObject c = obj("id", String.valueOf(id), "key", key, "uid", uid, "userName", Server.toInt(uid, 0) > 0 ? "书友" + uid : "游客",
                "content", content, "time", now, "score", score, "replyToId", replyTo, "top", 0, "essence", 0);
        List<JsonObject> l = comments(key);
        l.add(0, c);
        if (!replyTo.isEmpty()) {
            JsonObject parent = find(replyTo);
            if (parent != null) parent.addProperty("replies", n(parent, "replies") + 1);
            if (parent != null && !s(parent, "uid").equals(uid)) d.addMessage(s(parent, "uid"), s(c, "userName") + "回复了你的评论", content);
        } else {
            d.taskDone(uid, "313"); // the task "发表一条书评"
        }
        return c;
    }

    // ------------------------------------------------------------ chapter comments

    /** Newest first; startId pages on: the comments older than that id. */
    private Reply chapterComments(Req r) {
        String key = key(r);
        List<JsonObject> all;
        List<JsonObject> l = comments(key);
        synchronized (l) {
            all = new ArrayList<>(l);
        }
        String startId = r.p("startId");
        int from = 0;
        if (!startId.isEmpty() && !"0".equals(startId)) {
            for (int i = 0; i < all.size(); i++) if (s(all.get(i), "id").equals(startId)) from = i + 1;
        }
        int size = Math.max(1, r.i("size", 20));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size))) {
            items.add(obj("id", s(c, "id"), "uId", s(c, "uid"), "uName", s(c, "userName"), "content", enc(s(c, "content")),
                    "dateTime", c.get("time").getAsLong()));
        }
        JsonObject o = ok(null);
        o.addProperty("count", all.size());
        o.add("list", Server.arr(items));
        return Reply.json(o);
    }

    private Reply addChapterComment(Req r) {
        String content = dec(r.p("content")).trim();
        if (content.isEmpty()) return Reply.json(fail(1, "评论内容不能为空"));
        if (d.book(r.p("bookId")) == null) return Reply.json(fail(2, "书籍不存在"));
        JsonObject c = newComment(key(r), r.uid(), content, 0, "");
        JsonObject o = ok(obj("id", s(c, "id")));
        o.addProperty("count", count(d, s(c, "key")));
        return Reply.json(o);
    }

    // ------------------------------------------------------------ book and topic comments

    private JsonObject commentBean(JsonObject c, String uid) {
        String id = s(c, "id");
        int likes = n(c, "likes") + countLikes(id);
        boolean liked = d.likes.contains(uid + ":" + id);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.get("time").getAsLong()));
        JsonObject user = obj("id", Server.toInt(s(c, "uid"), 0), "uid", s(c, "uid"), "nickName", s(c, "userName"), "avatar", "",
                "vipType", 0, "vipState", 0);
        long replyTo = s(c, "replyToId").isEmpty() ? 0L : Long.parseLong(s(c, "replyToId"));
        String key = s(c, "key");
        String target = key.substring(key.indexOf('_') + 1);
        JsonObject o = obj("commentId", Long.parseLong(id), "id", Long.parseLong(id), "targetId", target, "key", key,
                "bookId", key.startsWith("book_") || key.startsWith("chapter_") ? target.split("_")[0] : "",
                "content", s(c, "content"), "createTime", time, "commentTime", time, "time", c.get("time").getAsLong(),
                "userId", s(c, "uid"), "uid", s(c, "uid"), "userName", s(c, "userName"), "nickName", s(c, "userName"), "avatar", "",
                "user", user, "vipType", 0, "vipState", 0,
                "likeCount", likes, "thumbUpCount", likes, "likeStatus", liked ? 1 : 0, "thumbUpStatus", liked ? 1 : 0,
                "replyCount", count(d, "reply_" + id), "referenceId", replyTo, "replyToId", replyTo, "parentId", replyTo, "top", n(c, "top"), "essence", n(c, "essence"), "isSelected", n(c, "essence"),
                "topFlag", n(c, "top"), "topStatus", n(c, "top"), "isTop", n(c, "top"),
                "essenceFlag", n(c, "essence"), "essenceStatus", n(c, "essence"), "grade", n(c, "score"), "score", n(c, "score"),
                "status", 1);
        if (!s(c, "replyToId").isEmpty()) {
            JsonObject parent = find(s(c, "replyToId"));
            if (parent != null) {
                o.add("reference", obj("commentId", Long.parseLong(s(parent, "id")), "content", s(parent, "content"),
                        "nickName", s(parent, "userName"), "userName", s(parent, "userName")));
            }
        }
        return o;
    }

    private int countLikes(String commentId) {
        int n = 0;
        for (String l : d.likes) if (l.endsWith(":" + commentId)) n++;
        return n;
    }

    /** One page: "pageNo" counts from 1, "page" from 0 (the first page is 0); sort 1 = most liked, 2 = newest. */
    private Reply list(Req r) {
        String key = key(r), uid = r.uid();
        List<JsonObject> all;
        List<JsonObject> l = comments(key);
        synchronized (l) {
            all = new ArrayList<>(l);
        }
        if ("1".equals(r.any("sort", "sortType"))) {
            all.sort(Comparator.comparing((JsonObject c) -> -(n(c, "likes") + countLikes(s(c, "id")))));
        } else if ("2".equals(r.any("sort", "sortType"))) {
            all.sort(Comparator.comparing((JsonObject c) -> -c.get("time").getAsLong()));
        }
        all.sort(Comparator.comparing((JsonObject c) -> -n(c, "top")));
        int size = Math.max(1, Server.toInt(r.any("pageSize", "size"), 10));
        List<JsonObject> pageItems;
        if (!r.p("pageNo").isEmpty()) pageItems = Server.page(all, r.i("pageNo", 1), size, 1);
        else pageItems = Server.page(all, r.i("page", 0), size, 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : pageItems) items.add(commentBean(c, uid));
        JsonObject o = ok(obj("count", all.size(), "total", all.size(), "list", items, "hasMore", items.size() == size));
        o.addProperty("count", all.size());
        o.add("list", Server.arr(items));
        return Reply.json(o);
    }

    private Reply add(Req r) {
        if ("0".equals(r.uid())) return Reply.json(fail(401, "请先登录"));
        String content = dec(r.p("content")).trim();
        if (content.isEmpty()) return Reply.json(fail(1, "评论内容不能为空"));
        String replyTo = r.any("replyToId", "referenceId", "commentId");
        String key = replyTo.isEmpty() ? key(r) : "reply_" + replyTo;
        if (!replyTo.isEmpty() && find(replyTo) == null) return Reply.json(fail(2, "评论不存在"));
        JsonObject c = newComment(key, r.uid(), content, Server.toInt(r.any("score", "grade"), 0), replyTo);
        d.taskState.putIfAbsent(r.uid() + ":313", 1); // the daily task "发表一条书评" is done
        return Reply.json(ok(commentBean(c, r.uid())));
    }

    private Reply thumb(Req r, boolean up) {
        String id = r.any("commentId", "id");
        if (find(id) == null) return Reply.json(fail(2, "评论不存在"));
        String like = r.uid() + ":" + id;
        if (up) d.likes.add(like);
        else d.likes.remove(like);
        JsonObject c = find(id);
        return Reply.json(ok(obj("commentId", id, "thumb", up, "thumbUpCount", n(c, "likes") + countLikes(id))));
    }

    // ------------------------------------------------------------ topics

    private JsonObject topicOf(String id) {
        for (JsonElement e : d.topics) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private Reply topic(Req r) {
        String id = r.any("topicId", "id", "topicid");
        if (id.isEmpty() && d.book(r.any("bookid", "bookId")) != null) {
            // Asked with a book id (the comment list opened from the reader): the book's detail.
            JsonObject b = d.book(r.any("bookid", "bookId"));
            JsonObject o = BookApi.bookItem(d, b, r.base());
            o.addProperty("commentCount", count(d, "book_" + s(b, "bookId")));
            return Reply.json(ok(o));
        }
        JsonObject t = topicOf(id);
        if (t == null) return Reply.json(fail(1, "话题不存在"));
        String uid = r.uid();
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("bookIds")) {
            JsonObject b = d.book(e.getAsString());
            if (b != null) books.add(BookApi.bookItem(d, b, r.base()));
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < n(t, "images"); i++) images.add(r.base() + "/img/topic/" + id + "_" + i + ".png");
        int likes = n(t, "likes");
        for (String l : d.topicLikes) if (l.endsWith(":" + id)) likes++;
        JsonObject o = obj("id", Server.toInt(id, 0), "topicId", id, "topicName", s(t, "name"), "name", s(t, "name"),
                "topicContent", s(t, "content"), "topicType", n(t, "type"), "imagesList", images,
                "books", books, "bookList", books, "items", t.get("voteItems"),
                "giveVoteItemId", d.topicVotes.containsKey(uid + ":" + id) ? d.topicVotes.get(uid + ":" + id) : 0,
                "likeCount", likes, "likeStatus", d.topicLikes.contains(uid + ":" + id) ? 1 : 0,
                "replyCount", count(d, "topic_" + id), "expired", 0, "createTime", s(t, "createTime"),
                "topicCategory", 1, "thumbsUp", d.topicLikes.contains(uid + ":" + id), "thumbsUpCount", likes,
                "userName", "小编", "avatar", "", "totalVoteNum", totalVotes(t));
        return Reply.json(ok(o));
    }

    /** A signed-in reader's vote for one item of a PK topic; one vote per reader and topic. */
    private Reply topicVote(Req r) {
        String id = r.any("topicId", "id");
        JsonObject t = topicOf(id);
        if (t == null) return Reply.json(fail(1, "话题不存在"));
        if ("0".equals(r.uid())) return Reply.json(fail(401, "请先登录"));
        String itemId = r.any("itemId", "voteItemId");
        JsonObject item = null;
        for (JsonElement e : t.getAsJsonArray("voteItems")) if (s(e.getAsJsonObject(), "id").equals(itemId)) item = e.getAsJsonObject();
        if (item == null) return Reply.json(fail(2, "投票项不存在"));
        synchronized (d.topicVotes) {
            if (d.topicVotes.containsKey(r.uid() + ":" + id)) return Reply.json(fail(3, "已经投过票了"));
            d.topicVotes.put(r.uid() + ":" + id, n(item, "id"));
            item.addProperty("voteNum", n(item, "voteNum") + 1);
        }
        return Reply.json(ok(obj("topicId", id, "itemId", n(item, "id"), "voteNum", n(item, "voteNum"), "totalVoteNum", totalVotes(t))));
    }

    private static int totalVotes(JsonObject t) {
        int sum = 0;
        if (t.has("voteItems")) for (JsonElement e : t.getAsJsonArray("voteItems")) sum += n(e.getAsJsonObject(), "voteNum");
        return sum;
    }

    private Reply topicThumb(Req r) {
        String id = r.any("topicId", "id");
        if (topicOf(id) == null) return Reply.json(fail(1, "话题不存在"));
        String like = r.uid() + ":" + id;
        boolean had = !d.topicLikes.add(like);
        if (had) d.topicLikes.remove(like);
        return Reply.json(ok(obj("topicId", id, "thumb", !had, "likeStatus", had ? 0 : 1)));
    }
}
