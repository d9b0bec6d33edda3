// Stands in for the app server's storage: the made data set read from stubs/server/data and the
// in-memory state of what clients posted (comments, likes, sign-in, coins, integral, shelf).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The data set and the state; every answer is computed from these. */
public final class Data {

    final File dir;
    final List<JsonObject> books = new ArrayList<>();
    final Map<String, JsonObject> bookById = new LinkedHashMap<>();
    /** Every chapter, with bookId, volumeId, index (0-based in the book) and its text added. */
    final Map<String, JsonObject> chapterById = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> chaptersOfBook = new LinkedHashMap<>();
    final JsonObject store;
    final JsonObject welfare;
    final JsonObject service;
    final JsonArray topics;

    // ------------------------------------------------------------ state posted by clients
    /** Comments by key: "book_<id>", "chapter_<bookId>_<chapterId>", "topic_<id>". Newest first. */
    final Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
    /** "uid:commentId" of every like. */
    final Set<String> likes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** "uid:topicId" of every topic thumbs-up. */
    final Set<String> topicLikes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** "uid:topicId" -> the vote item id that reader chose (PK topics). */
    final Map<String, Integer> topicVotes = new ConcurrentHashMap<String, Integer>();
    /** Days ("yyyy-MM-dd") each user signed in on. */
    final Map<String, TreeSet<String>> signIns = new ConcurrentHashMap<>();
    final Map<String, Integer> coins = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> coinRecords = new ConcurrentHashMap<>();
    final Map<String, Integer> integral = new ConcurrentHashMap<>();
    /** Task state by "uid:taskId": 0 not done, 1 done (reward waiting), 2 reward taken. */
    final Map<String, Integer> taskState = new ConcurrentHashMap<>();
    /** Each user's cloud shelf: bookId -> last chapter id read. */
    final Map<String, LinkedHashMap<String, String>> shelves = new ConcurrentHashMap<>();
    final Map<String, String> pushIds = new ConcurrentHashMap<>();
    final Map<String, String> birthdays = new ConcurrentHashMap<>();
    /** The guest account made for each new install: device uuid -> uid. */
    final Map<String, String> guests = new ConcurrentHashMap<>();
    /** The phone number each bound account gave on the bind-phone page: uid -> phone. */
    final Map<String, String> phones = new ConcurrentHashMap<>();
    /** Each user's message-center list (replies to their comments, account notices), newest first. */
    final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** Orders made through the billing endpoints; none is ever paid here. */
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** What the report and log uploads brought: kind -> count of uploads. */
    final Map<String, Integer> uploads = new ConcurrentHashMap<>();
    final AtomicLong nextId = new AtomicLong(900000);

    private Data(File dir) throws IOException {
        this.dir = dir;
        for (JsonElement e : read("books.json").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            String bookId = Server.s(b, "bookId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement ve : b.getAsJsonArray("volumes")) {
                JsonObject v = ve.getAsJsonObject();
                for (JsonElement ce : v.getAsJsonArray("chapters")) {
                    JsonObject c = ce.getAsJsonObject();
                    c.addProperty("bookId", bookId);
                    c.addProperty("volumeId", Server.s(v, "volumeId"));
                    c.addProperty("volumeName", Server.s(v, "name"));
                    c.addProperty("index", list.size());
                    StringBuilder text = new StringBuilder();
                    for (JsonElement pe : c.getAsJsonArray("paragraphs")) {
                        if (text.length() > 0) text.append('\n');
                        text.append("\u3000\u3000").append(pe.getAsString());
                    }
                    c.addProperty("text", text.toString());
                    c.addProperty("wordCount", text.length());
                    list.add(c);
                    chapterById.put(Server.s(c, "chapterId"), c);
                }
            }
            int words = 0;
            for (JsonObject c : list) words += Server.n(c, "wordCount");
            b.addProperty("words", words);
            b.addProperty("chapterCount", list.size());
            books.add(b);
            bookById.put(bookId, b);
            chaptersOfBook.put(bookId, list);
        }
        store = read("store.json").getAsJsonObject();
        welfare = read("welfare.json").getAsJsonObject();
        service = read("service.json").getAsJsonObject();
        topics = read("topics.json").getAsJsonArray();
        for (JsonElement e : read("comments.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            comments.computeIfAbsent(Server.s(c, "key"), k -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(c);
        }
    }

    /** Wall-clock time (read through Date so a test host that fakes System's clock doesn't move it). */
    static long now() {
        return new java.util.Date().getTime();
    }

    static Data load() throws IOException {
        String prop = System.getProperty("server.data");
        File dir = prop != null ? new File(prop) : null;
        if (dir == null) {
            // stubs/server/data relative to the project dir: the working dir or one of its parents.
            for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/data");
                if (f.isDirectory()) {
                    dir = f;
                    break;
                }
            }
        }
        if (dir == null || !dir.isDirectory()) {
            throw new IOException("no data dir (stubs/server/data or -Dserver.data=...)");
        }
        return new Data(dir);
    }

    JsonElement read(String name) throws IOException {
        byte[] b = Files.readAllBytes(new File(dir, name).toPath());
        return JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
    }

    JsonObject book(String id) {
        if (id == null) return null;
        JsonObject b = bookById.get(id);
        if (b == null && id.contains("_")) b = bookById.get(id.substring(id.lastIndexOf('_') + 1));
        if (b == null) {
            // A chapter id where a book id belongs still finds its book.
            JsonObject c = chapterById.get(id);
            if (c != null) b = bookById.get(Server.s(c, "bookId"));
        }
        return b;
    }

    List<JsonObject> chapters(String bookId) {
        JsonObject b = book(bookId);
        List<JsonObject> l = b == null ? null : chaptersOfBook.get(Server.s(b, "bookId"));
        return l == null ? new ArrayList<JsonObject>() : l;
    }

    JsonObject chapter(String bookId, String chapterId) {
        JsonObject c = chapterById.get(chapterId);
        if (c != null) return c;
        List<JsonObject> l = chapters(bookId);
        // "0" or an empty id means the first chapter.
        return l.isEmpty() || !(chapterId == null || chapterId.isEmpty() || "0".equals(chapterId)) ? null : l.get(0);
    }

    JsonObject neighbour(JsonObject chapter, int step) {
        List<JsonObject> l = chapters(Server.s(chapter, "bookId"));
        int i = Server.n(chapter, "index") + step;
        return i < 0 || i >= l.size() ? null : l.get(i);
    }

    /** Whether a chapter is for VIP readers only; no user is VIP here (billing answers unpaid). */
    boolean locked(JsonObject chapter) {
        return Server.n(chapter, "vip") == 1;
    }

    synchronized int addCoins(String uid, int amount, String reason) {
        int total = coins.getOrDefault(uid, 0) + amount;
        coins.put(uid, total);
        coinRecords.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<JsonObject>()))
                .add(0, Server.obj("id", nextId.incrementAndGet(), "coin", amount, "title", reason, "remark", reason,
                        "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        return total;
    }

    void addMessage(String uid, String title, String content) {
        messages.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(0, Server.obj("title", title,
                "content", content, "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
    }

    /** The client did what a task asks: it is done (reward waiting) unless its reward was taken. */
    void taskDone(String uid, String taskId) {
        taskState.merge(uid + ":" + taskId, 1, Math::max);
    }

    synchronized int addIntegral(String uid, int amount) {
        int total = integral.getOrDefault(uid, 0) + amount;
        integral.put(uid, total);
        return total;
    }
}
