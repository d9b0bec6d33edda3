// Stands in for the app server's featured page, store, category, ranking and search endpoints:
// boards, banners, categories and rankings come from data/store.json, the books in them from
// data/books.json, computed per request (sex, page, board, category, filters, keyword).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.Server.Reply;
import static server.Server.Req;
import static server.Server.n;
import static server.Server.obj;
import static server.Server.ok;
import static server.Server.fail;
import static server.Server.s;

/**
 * Answers store requests by reading boards, banners, categories, rankings and hot words from
 * Data's store object and the books from Data's books list, then filtering by sex (0 on either
 * side matches all), sorting and paging on each request; user preferences live only in this
 * handler's in-memory map, and a path it does not match gets null.
 */
final class StoreApi implements Server.Handler {

    private static final int BOARDS_PER_PAGE = 4;
    private final Data d;
    private final Map<String, JsonObject> preferences = new ConcurrentHashMap<>();

    StoreApi(Data d) {
        this.d = d;
    }

    @Override
    public Reply handle(Req r) {
        if (r.is("/cx/new/indexys", "/cx/indexys")) return featured(r);
        if (r.is("/cx/indexys/banner")) return Reply.json(ok(banners(r)));
        if (r.is("/cx/refreshbd", "/cx/change/books", "/cx/exchange")) return change(r);
        if (r.is("/cx/morebdbooks", "/cx/searchMorebdbooks")) return more(r);
        if (r.is("/cx/new/flindexys")) return categories(r);
        if (r.is("/cx/new/catelistnew")) return categoryBooks(r);
        if (r.is("/cx/new/phindexys", "/cx/phindexys")) return rankingIndex(r);
        if (r.is("/cx/new/rankList")) return rankList(r);
        if (r.is("/cx/totalRankingPageResult")) return totalRanking(r);
        if (r.is("/cx/indexysLikeMore", "/cx/randomXmbdData", "/book/getAdHikeBook")) return likeMore(r);
        if (r.is("/cx/search", "/cx/searchChange")) return hotWords(r);
        if (r.is("/cx/searchassociationwords")) return association(r);
        if (r.is("/cx/searchbooks")) return search(r);
        if (r.is("/userpreference/getUserPreference", "/userpreference/updateUserPreference")) return preference(r);
        return null;
    }

    private int sex(Req r) {
        return Server.toInt(r.any("sex", "gender", "channel"), 0);
    }

    private int page(Req r) {
        return Math.max(1, Server.toInt(r.any("page", "pageNo", "pageNum", "currentPage"), 1));
    }

    private int size(Req r, int def) {
        int s = Server.toInt(r.any("pageSize", "size", "limit", "num"), def);
        return s <= 0 ? def : s;
    }

    private boolean forSex(JsonObject o, int sex) {
        return sex == 0 || n(o, "sex") == 0 || n(o, "sex") == sex;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : d.store.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject byId(String key, String id) {
        for (JsonObject o : list(key)) if (s(o, "id").equals(id)) return o;
        return null;
    }

    private List<JsonObject> banners(Req r) {
        List<JsonObject> out = new ArrayList<>();
        int sex = sex(r);
        for (JsonObject b : list("banners")) {
            if (!forSex(b, sex)) continue;
            JsonObject o = b.deepCopy();
            String img = r.base() + "/img/banner/" + s(b, "id") + ".png";
            o.addProperty("imageUrl", img);
            o.addProperty("image", img);
            o.addProperty("position", out.size());
            o.addProperty("targetUrl", s(b, "bookId").isEmpty() ? r.base() + "/h5/topic?topicId=" + s(b, "topicId") : "");
            out.add(o);
        }
        return out;
    }

    /** The books a board shows from: its own list first, then the rest of its sex by popularity. */
    private List<JsonObject> pool(JsonObject board, int sex) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : board.getAsJsonArray("bookIds")) {
            JsonObject b = d.book(e.getAsString());
            if (b != null) out.add(b);
        }
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject b : d.books) if (!out.contains(b) && forSex(b, sex)) rest.add(b);
        rest.sort(Comparator.comparing((JsonObject b) -> -n(b, "popularity")));
        out.addAll(rest);
        return out;
    }

    private List<JsonObject> boardBooks(JsonObject board, List<JsonObject> books, String base, int offset) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : books) {
            JsonObject o = BookApi.bookItem(d, b, base);
            o.addProperty("boardId", n(board, "id"));
            o.addProperty("boardName", s(board, "name"));
            o.addProperty("boardType", s(board, "type"));
            o.addProperty("position", offset + out.size());
            o.addProperty("rank", offset + out.size() + 1);
            out.add(o);
        }
        return out;
    }

    private JsonObject board(JsonObject board, Req r, int slice) {
        int count = Math.max(1, n(board, "count"));
        List<JsonObject> pool = pool(board, sex(r));
        List<JsonObject> books = rotate(pool, slice * count, count);
        JsonObject o = obj("id", n(board, "id"), "bdid", n(board, "id"), "boardId", n(board, "id"),
                "name", s(board, "name"), "title", s(board, "name"), "type", s(board, "type"),
                "actionName", s(board, "actionName"), "action", s(board, "action"), "enable", true, "more", pool.size() > count,
                "books", boardBooks(board, books, r.base(), slice * count));
        if ("SPECIAL".equals(s(board, "type")) || "IMAGE_TAG".equals(s(board, "type")) || "TXT_TAG".equals(s(board, "type"))) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject b : books) {
                items.add(obj("id", s(b, "bookId"), "name", s(b, "name"), "describe", s(b, "summary"),
                        "image", r.base() + "/img/cover/" + s(b, "bookId") + ".png", "tags", b.get("tags")));
            }
            o.add("specials", Server.arr(items));
            o.add("tags", Server.arr(items));
        }
        return o;
    }

    private static <T> List<T> rotate(List<T> all, int from, int count) {
        List<T> out = new ArrayList<>();
        if (all.isEmpty()) return out;
        for (int i = 0; i < Math.min(count, all.size()); i++) out.add(all.get((from + i) % all.size()));
        return out;
    }

    private Reply featured(Req r) {
        int sex = sex(r), page = page(r);
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject b : list("boards")) if (forSex(b, sex)) boards.add(b);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject b : Server.page(boards, page, BOARDS_PER_PAGE, 1)) shown.add(board(b, r, 0));
        int total = (boards.size() + BOARDS_PER_PAGE - 1) / BOARDS_PER_PAGE;
        JsonObject data = obj("page", page, "pageNo", page, "totalPage", total, "hasMore", page < total,
                "banners", page == 1 ? banners(r) : new ArrayList<>(), "boards", shown, "list", shown,
                "hotWords", d.store.get("hotWords"));
        return Reply.json(ok(data));
    }

    private JsonObject boardOf(Req r) {
        return byId("boards", r.any("boardId", "bdid", "bdId", "id"));
    }

    /** "Change a batch": the next slice of the board's books, by the page or change count asked. */
    private Reply change(Req r) {
        JsonObject board = boardOf(r);
        if (board == null) return Reply.json(fail(1, "榜单不存在"));
        int slice = Server.toInt(r.any("changeNum", "page", "pageNo", "index"), 1);
        JsonObject o = board(board, r, slice);
        JsonObject reply = ok(o.get("books"));
        reply.add("board", o);
        return Reply.json(reply);
    }

    private Reply more(Req r) {
        JsonObject board = boardOf(r);
        if (board == null) return Reply.json(fail(1, "榜单不存在"));
        List<JsonObject> pool = pool(board, sex(r));
        int page = page(r), size = size(r, 10);
        List<JsonObject> books = boardBooks(board, Server.page(pool, page, size, 1), r.base(), (page - 1) * size);
        return Reply.json(ok(obj("id", n(board, "id"), "name", s(board, "name"), "page", page, "total", pool.size(),
                "hasMore", page * size < pool.size(), "books", books, "list", books)));
    }

    private List<JsonObject> booksOfCategory(String categoryId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject cat = byId("categories", categoryId);
        for (JsonObject b : d.books) {
            // An unknown category id (or none) lists every book.
            if (cat == null || s(b, "category").equals(categoryId)) out.add(b);
        }
        return out;
    }

    private Reply categories(Req r) {
        int sex = sex(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("categories")) {
            if (!forSex(c, sex)) continue;
            List<JsonObject> books = booksOfCategory(s(c, "id"));
            JsonObject o = c.deepCopy();
            o.addProperty("bdid", s(c, "id"));
            o.addProperty("bookCount", books.size());
            o.addProperty("cover", books.isEmpty() ? "" : r.base() + "/img/cover/" + s(books.get(0), "bookId") + ".png");
            // Third-level categories are the category's tags, numbered <categoryId>*100 + n (the
            // store's filter keys them by int; "全部" = 0 is the client's own).
            List<JsonObject> third = new ArrayList<>();
            int n = 0;
            for (JsonElement t : c.has("tags") ? c.getAsJsonArray("tags") : new com.google.gson.JsonArray()) {
                int id = Server.toInt(s(c, "id"), 0) * 100 + (++n);
                third.add(obj("thirdCateId", id, "id", id, "name", t.getAsString()));
            }
            o.add("thirdCateList", Server.arr(third));
            out.add(o);
        }
        return Reply.json(ok(out));
    }

    /** Books of a category, filtered by state (1 serial, 2 finished) and tag, sorted and paged. */
    private Reply categoryBooks(Req r) {
        String third = r.any("thirdCateId");
        String cat = third.isEmpty() || "0".equals(third) ? r.any("cateId", "categoryId", "bdid", "id") : third;
        String tag = "";
        if (cat.contains("_")) {
            tag = cat.substring(cat.indexOf('_') + 1);
            cat = cat.substring(0, cat.indexOf('_'));
        } else if (Server.toInt(cat, 0) >= 100) {
            // <categoryId>*100 + n: the category's n-th tag
            int id = Server.toInt(cat, 0);
            JsonObject c = byId("categories", String.valueOf(id / 100));
            cat = String.valueOf(id / 100);
            if (c != null && c.has("tags") && id % 100 >= 1 && id % 100 <= c.getAsJsonArray("tags").size()) {
                tag = c.getAsJsonArray("tags").get(id % 100 - 1).getAsString();
            }
        }
        int state = Server.toInt(r.any("bookStatus", "status"), 0);
        int sort = Server.toInt(r.any("sortType", "sort"), 1);
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : booksOfCategory(cat)) {
            boolean done = "03".equals(s(b, "status"));
            if (state == 1 && done || state == 2 && !done) continue;
            if (!tag.isEmpty() && !b.getAsJsonArray("tags").toString().contains("\"" + tag + "\"")) continue;
            books.add(b);
        }
        books.sort(sorter(sort == 2 ? "update" : sort == 3 ? "grade" : sort == 4 ? "words" : "popularity"));
        int page = page(r), size = size(r, 10);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : Server.page(books, page, size, 1)) items.add(BookApi.bookItem(d, b, r.base()));
        return Reply.json(ok(obj("page", page, "total", books.size(), "hasMore", page * size < books.size(), "list", items, "books", items)));
    }

    static Comparator<JsonObject> sorter(String key) {
        if ("update".equals(key)) return Comparator.comparing((JsonObject b) -> n(b, "updateDays")).reversed();
        if ("grade".equals(key)) return Comparator.comparing((JsonObject b) -> -Double.parseDouble(s(b, "grade")));
        return Comparator.comparing((JsonObject b) -> -n(b, key));
    }

    private List<JsonObject> ranked(JsonObject ranking, int sex) {
        List<JsonObject> books = new ArrayList<>();
        int rsex = n(ranking, "sex") == 0 ? sex : n(ranking, "sex");
        for (JsonObject b : d.books) if (forSex(b, rsex)) books.add(b);
        books.sort(sorter(s(ranking, "sort")));
        return books;
    }

    private List<JsonObject> rankItems(JsonObject ranking, List<JsonObject> books, Req r, int offset) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : books) {
            JsonObject o = BookApi.bookItem(d, b, r.base());
            o.addProperty("rank", offset + out.size() + 1);
            o.addProperty("boardId", n(ranking, "id"));
            o.addProperty("boardName", s(ranking, "name"));
            o.addProperty("rankValue", s(b, s(ranking, "sort").equals("update") ? "updateDays" : s(ranking, "sort")));
            out.add(o);
        }
        return out;
    }

    private Reply rankingIndex(Req r) {
        int sex = sex(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : list("rankings")) {
            if (!forSex(k, sex)) continue;
            List<JsonObject> top = ranked(k, sex);
            out.add(obj("id", n(k, "id"), "bdid", n(k, "id"), "name", s(k, "name"), "desc", s(k, "desc"),
                    "books", rankItems(k, top.subList(0, Math.min(3, top.size())), r, 0)));
        }
        return Reply.json(ok(out));
    }

    private Reply rankList(Req r) {
        JsonObject k = byId("rankings", r.any("rankId", "bdid", "id", "boardId"));
        if (k == null) k = list("rankings").get(0);
        List<JsonObject> all = ranked(k, sex(r));
        int page = page(r), size = size(r, 10);
        List<JsonObject> items = rankItems(k, Server.page(all, page, size, 1), r, (page - 1) * size);
        return Reply.json(ok(obj("id", n(k, "id"), "name", s(k, "name"), "page", page, "total", all.size(),
                "hasMore", page * size < all.size(), "list", items, "books", items)));
    }

    private Reply totalRanking(Req r) {
        int sex = sex(r), page = page(r), size = size(r, 10);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : list("rankings")) {
            if (!forSex(k, sex)) continue;
            List<JsonObject> all = ranked(k, sex);
            out.add(obj("id", n(k, "id"), "bdid", n(k, "id"), "name", s(k, "name"), "total", all.size(),
                    "list", rankItems(k, Server.page(all, page, size, 1), r, (page - 1) * size)));
        }
        return Reply.json(ok(obj("page", page, "rankings", out, "list", out)));
    }

    /** Guess-you-like: books not named in the request (on the shelf / just read), by grade, paged. */
    private Reply likeMore(Req r) {
        String exclude = "," + r.any("bookIds", "bookId", "bookid") + ",";
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : d.books) if (!exclude.contains("," + s(b, "bookId") + ",") && forSex(b, sex(r))) books.add(b);
        books.sort(sorter("grade"));
        int page = page(r), size = size(r, 6);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : Server.page(books, page, size, 1)) items.add(BookApi.bookItem(d, b, r.base()));
        JsonObject o = ok(items);
        o.addProperty("page", page);
        o.addProperty("hasMore", page * size < books.size());
        return Reply.json(o);
    }

    private Reply hotWords(Req r) {
        List<String> words = new ArrayList<>();
        for (JsonElement e : d.store.getAsJsonArray("hotWords")) words.add(e.getAsString());
        int page = page(r), size = size(r, 8);
        List<String> shown = rotate(words, (page - 1) * size, size);
        List<JsonObject> items = new ArrayList<>();
        for (String w : shown) {
            JsonObject b = null;
            for (JsonObject x : d.books) if (s(x, "name").equals(w)) b = x;
            items.add(obj("name", w, "word", w, "keyword", w, "bookId", b == null ? "" : s(b, "bookId")));
        }
        JsonObject o = ok(items);
        o.add("hotWords", Server.arr(shown));
        return Reply.json(o);
    }

    private List<JsonObject> match(String kw) {
        List<JsonObject> out = new ArrayList<>();
        if (kw.isEmpty()) return out;
        for (JsonObject b : d.books) {
            if (s(b, "name").contains(kw) || s(b, "author").contains(kw) || s(b, "categoryName").contains(kw)
                    || b.getAsJsonArray("tags").toString().contains(kw)) out.add(b);
        }
        return out;
    }

    private Reply association(Req r) {
        String kw = r.any("keyword", "keyWord", "word", "key", "name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : match(kw)) {
            out.add(obj("word", s(b, "name"), "name", s(b, "name"), "author", s(b, "author"), "bookId", s(b, "bookId")));
        }
        return Reply.json(ok(out));
    }

    private Reply search(Req r) {
        String kw = r.any("keyword", "keyWord", "word", "key", "name");
        List<JsonObject> found = match(kw);
        int page = page(r), size = size(r, 10);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : Server.page(found, page, size, 1)) items.add(BookApi.bookItem(d, b, r.base()));
        return Reply.json(ok(obj("keyword", kw, "page", page, "total", found.size(), "hasMore", page * size < found.size(),
                "list", items, "books", items)));
    }

    private Reply preference(Req r) {
        String uid = r.uid();
        JsonObject pref = preferences.computeIfAbsent(uid, k -> obj("sex", 0, "categoryIds", ""));
        if (r.is("/userpreference/updateUserPreference")) {
            if (!r.p("sex").isEmpty()) pref.addProperty("sex", Server.toInt(r.p("sex"), 0));
            if (!r.any("categoryIds", "categories").isEmpty()) pref.addProperty("categoryIds", r.any("categoryIds", "categories"));
        }
        JsonObject o = pref.deepCopy();
        o.addProperty("uid", uid);
        o.add("categories", Server.arr(list("categories")));
        return Reply.json(ok(o));
    }
}
