/*
 * Keeps the parsed page state (banner sections, boards, current and total page, swap counts per
 * board) and rebuilds the adapter from it after each change. Every request carries one tag object
 * so that cancel can abort them together. Every response checks cancelled and the callback before
 * it shows anything. Replies are JSON with a top-level code, where non-zero means failure, and a
 * data member. Gson fills the beans from copies of each object with arrays, nested objects and
 * enum keys removed, and the loader then sets the type and board fields itself.
 */
package store.board.core.data;

import android.text.TextUtils;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.reader.index.adapter.BoardAdapter;
import com.ixneren.reader.index.entity.BoardBannerInfo;
import com.ixneren.reader.index.entity.BoardBigHotInfo;
import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.index.entity.BoardInfo;
import com.ixneren.reader.index.entity.BoardSpecialInfo;
import com.ixneren.reader.index.entity.BoardTagInfo;
import com.ixneren.reader.index.entity.BoardTextTags;
import com.ixneren.reader.index.entity.BoardType;
import com.ixneren.readerapi.network.UrlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a board page (the featured page is channel 0) from the server and feeds it to the
 * callback's BoardAdapter: the top banners as a carousel, then each board by its type. Further
 * pages of boards come with loadMoreBoards; after the last page it pages on the last board's
 * books. A board's "换一换" swaps its books (exchangeBoard / refreshBoard).
 */
public class BoardDataLoader {

    /** Title action that the board page handles itself (swap a batch) rather than routing. */
    public static final String ACTION_REFRESH = "client://refresh_text_tag";

    /**
     * Implemented by the page that owns the BoardAdapter. getBoardAdapter may return null, and
     * every use checks for that.
     */
    public interface BoardListCallback {
        BoardAdapter getBoardAdapter();

        /**
         * keepPosition is true for appended pages, swaps and failed first loads, and false after a
         * fresh first page.
         */
        void onBoardDataLoaded(boolean keepPosition);
    }

    /**
     * Gson instances can be used from several threads, so one is shared by all loaders.
     */
    private static final Gson GSON = new Gson();

    /**
     * Channels 1 and 2 are also sent as the sex parameter; every other channel sends sex 0.
     */
    private final int channel;
    /**
     * Set to null by cancel, and checked before any call to the adapter.
     */
    private BoardListCallback callback;
    /**
     * A private object attached to every request, so that cancelTag stops only this loader's
     * calls.
     */
    private final Object tag = new Object();

    /**
     * Each loaded page that has top banners adds one section, so an appended page with banners
     * adds another carousel.
     */
    private final List<BannerSection> banners = new ArrayList<>();
    /**
     * Boards in page order. A board's position in this list becomes its BoardInfo index.
     */
    private final List<Board> boards = new ArrayList<>();
    /**
     * The last page that loaded successfully.
     */
    private int page;
    /**
     * Comes from the reply, and defaults to the requested page when the reply has no total.
     */
    private int totalPage;
    /**
     * Only startLoad checks this. reload, refresh and loadMoreBoards send their request
     * regardless.
     */
    private boolean loading;
    /**
     * Set after a successful page, and from then on startLoad does nothing.
     */
    private boolean loaded;
    /**
     * Set only by cancel and never cleared, so a cancelled loader stays silent for good.
     */
    private boolean cancelled;
    /** How many batches each board has swapped, so the next swap asks for the following one. */
    private final java.util.Map<Integer, Integer> changeCounts = new java.util.HashMap<>();

    public BoardDataLoader(int channel, BoardListCallback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    /** Loads the first page unless it is loaded or loading already. */
    public void startLoad() {
        if (!loaded && !loading) {
            loadPage(1, false);
        }
    }

    /** Loads the first page again (retry). */
    public void reload() {
        // The lists are cleared only when the reply arrives, so the old boards stay until then.
        loadPage(1, false);
    }

    /** Pull to refresh: the first page again. */
    public void refresh() {
        // Sends the same request as reload. A failure keeps the current boards and calls
        // onBoardDataLoaded(true).
        loadPage(1, false);
    }

    public void cancel() {
        cancelled = true;
        // Drops in-flight requests by tag, and any reply that still arrives is not shown.
        HttpUtil.getInstance().cancelTag(tag);
        callback = null;
    }

    private int sex() {
        // For example, channel 2 sends sex 2, while channel 0 or 5 sends sex 0.
        return channel == 1 || channel == 2 ? channel : 0;
    }

    private void loadPage(final int pageNo, final boolean append) {
        // Set before sending and cleared on either outcome, so startLoad does not start a second
        // load while one is pending.
        loading = true;
        HttpUtil.<String>get(UrlManager.getBoardUrl() + "/cx/new/indexys")
                .tag(tag)
                .params("sex", sex())
                .params("channel", channel)
                .params("page", pageNo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loading = false;
                        // This is null when the body is empty, is not a JSON object, has a
                        // non-zero code, or has no object data.
                        JsonObject data = data(response.body());
                        if (data == null) {
                            failed(append);
                            return;
                        }
                        // A first page replaces everything, swap counts included, so the next swap
                        // starts again at batch 1. An appended page keeps the earlier boards and
                        // banners.
                        if (!append) {
                            banners.clear();
                            boards.clear();
                            changeCounts.clear();
                        }
                        page = pageNo;
                        // With no totalPage in the reply, the total equals this page, so
                        // loadMoreBoards turns straight to the last board's books.
                        totalPage = intOf(data, "totalPage", pageNo);
                        parseBanners(data.getAsJsonArray("banners"));
                        JsonArray list = data.getAsJsonArray("boards");
                        if (list != null) {
                            for (JsonElement e : list) {
                                // Using the current size as the index numbers boards across pages.
                                // For example, 4 boards on page 1 make the first board of page 2
                                // index 4.
                                boards.add(parseBoard(e.getAsJsonObject(), boards.size()));
                            }
                        }
                        // Also set for appended pages, though only startLoad reads it.
                        loaded = true;
                        // rebuild hands the adapter every stored section, including those of
                        // earlier pages.
                        rebuild(append);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loading = false;
                        failed(append);
                    }
                });
    }

    private void failed(boolean append) {
        // Nothing is reported after cancel.
        if (cancelled || callback == null) {
            return;
        }
        BoardAdapter adapter = callback.getBoardAdapter();
        if (append) {
            if (adapter != null) {
                // A failed next page only tells the adapter that its paging load failed; the
                // boards already shown stay.
                adapter.setPullLoadingFail();
            }
            return;
        }
        // A failed first page still calls back with keepPosition true, and the stored data is left
        // untouched.
        callback.onBoardDataLoaded(true);
    }

    /** The next page of boards; after the last one, the next page of the last board's books. */
    public void loadMoreBoards(final BoardInfo last) {
        // Board pages come first. With page 2 of 3 loaded this asks for page 3, and only once page
        // reaches totalPage does it page the last board's books.
        if (page < totalPage) {
            loadPage(page + 1, true);
            return;
        }
        if (last == null || callback == null || callback.getBoardAdapter() == null) {
            return;
        }
        final Board board = find(last.getId());
        // pageNo is the adapter's current page plus one; this is the value appendBooks receives on
        // success.
        final int pageNo = callback.getBoardAdapter().getCurrPageNo() + 1;
        // The page size follows the board's current batch: a board parsed with 6 books asks for 6
        // at a time. A board that is not found, or is empty, asks for 10.
        final int pageSize = board != null && !board.books.isEmpty() ? board.books.size() : 10;
        HttpUtil.<String>get(UrlManager.getBoardUrl() + "/cx/morebdbooks")
                .tag(tag)
                .params("boardId", last.getId())
                .params("sex", sex())
                .params("page", pageNo + 1)
                .params("pageSize", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (cancelled || callback == null || callback.getBoardAdapter() == null) {
                            return;
                        }
                        BoardAdapter adapter = callback.getBoardAdapter();
                        JsonObject data = data(response.body());
                        if (data == null) {
                            adapter.setPullLoadingFail();
                            return;
                        }
                        // A board found in the list gives its parsed BoardInfo. Otherwise the
                        // BoardInfo passed in is used to stamp the books.
                        BoardInfo info = board != null ? board.info : last;
                        List<BoardBookInfo> books = parseBooks(data.getAsJsonArray("books"), info);
                        // An empty batch ends paging.
                        if (books.isEmpty()) {
                            adapter.disablePullLoading();
                            return;
                        }
                        adapter.appendBooks(info, books, pageNo);
                        // Paging also ends when the reply has hasMore false. If hasMore is
                        // missing, paging stays on.
                        if (data.has("hasMore") && !data.get("hasMore").getAsBoolean()) {
                            adapter.disablePullLoading();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (!cancelled && callback != null && callback.getBoardAdapter() != null) {
                            callback.getBoardAdapter().setPullLoadingFail();
                        }
                    }
                });
    }

    /** "换一换" of an exchange board: its slots take the next batch in place. */
    public void exchangeBoard(final int boardId, String boardName) {
        requestBatch(boardId, true);
    }

    /** "换一换" of any other board: its books (or words) are replaced by the next batch. */
    public void refreshBoard(int boardId) {
        // Uses the refresh endpoint. How the reply is applied depends on the board's type.
        requestBatch(boardId, false);
    }

    private void requestBatch(final int boardId, final boolean exchange) {
        Integer count = changeCounts.get(boardId);
        // Batches count up per board: the first swap sends 1, the next 2, and so on, until a
        // first-page load resets them.
        final int changeNum = count == null ? 1 : count + 1;
        HttpUtil.<String>get(UrlManager.getBoardUrl() + (exchange ? "/cx/change/books" : "/cx/refreshbd"))
                .tag(tag)
                .params("boardId", boardId)
                .params("sex", sex())
                .params("changeNum", changeNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (cancelled || callback == null || callback.getBoardAdapter() == null) {
                            return;
                        }
                        JsonElement root = root(response.body());
                        // Unlike page loads, a swap needs data to be an array. Anything else is
                        // dropped without notice, and the count does not advance.
                        if (root == null || !root.getAsJsonObject().has("data")
                                || !root.getAsJsonObject().get("data").isJsonArray()) {
                            return;
                        }
                        // The count is saved only after a valid reply, so a failed swap asks for
                        // the same batch again.
                        changeCounts.put(boardId, changeNum);
                        Board board = find(boardId);
                        // A board missing from the list gets a minimal BoardInfo with just its id
                        // and the EXCHANGE_BOOK type, so its books can still be stamped.
                        BoardInfo info = board != null ? board.info : new BoardInfo();
                        if (board == null) {
                            info.setId(boardId);
                            info.setType(BoardType.EXCHANGE_BOOK);
                        }
                        JsonArray array = root.getAsJsonObject().getAsJsonArray("data");
                        BoardAdapter adapter = callback.getBoardAdapter();
                        // An exchange board hands a copy of the books to exchangeBooks. When the
                        // board is known, it also keeps the books so that later rebuilds show
                        // them.
                        if (exchange) {
                            List<BoardBookInfo> books = parseBooks(array, info);
                            if (board != null) {
                                board.books = books;
                            }
                            adapter.exchangeBooks(boardId, new ArrayList<>(books));
                        } else if (board != null && board.info.getType() == BoardType.TXT_TAG) {
                            board.tags = parseTags(array, board.info);
                            adapter.changeTextTags(new BoardTextTags(boardId, board.tags));
                        } else if (board != null) {
                            board.books = parseBooks(array, board.info);
                            rebuild(true);
                        }
                    }
                });
    }

    private Board find(int boardId) {
        // A linear search by id: if ids repeat, the first match wins, and the result is null when
        // there is no match.
        for (Board board : boards) {
            if (board.info.getId() == boardId) {
                return board;
            }
        }
        return null;
    }

    /** Hands every section to the adapter in page order and shows the result. */
    private void rebuild(boolean keepPosition) {
        if (cancelled || callback == null) {
            return;
        }
        BoardAdapter adapter = callback.getBoardAdapter();
        if (adapter == null) {
            return;
        }
        // Top carousels go in before all boards, so they head the page.
        for (BannerSection section : banners) {
            // the adapter pads the carousel list itself, so it gets a copy
            adapter.addCarouselBanners(new ArrayList<>(section.banners));
        }
        for (Board board : boards) {
            BoardInfo info = board.info;
            BoardType type = info.getType();
            // Boards with a missing type, or a type name that BoardType does not have, are skipped
            // entirely.
            if (type == null) {
                continue;
            }
            switch (type) {
                case IMAGE_TAG:
                    adapter.addImageTags(board.tags);
                    break;
                case TXT_TAG:
                    adapter.addTextTags(info, new BoardTextTags(info.getId(), board.tags));
                    break;
                case SMALL_BANNER:
                // Small and big banners share one adapter call. Each banner's showType, set to the
                // board type, tells them apart.
                case BIG_BANNER:
                    adapter.addBanners(board.banners);
                    break;
                case CAROUSEL_BANNER:
                    adapter.addCarouselBanners(new ArrayList<>(board.banners));
                    break;
                case SPECIAL:
                    adapter.addSpecials(board.specials);
                    break;
                case THREE_PLUS_THREE_BOOK:
                    adapter.addThreePlusThreeBooks(info, board.books);
                    break;
                case BIG_HOT_LIST:
                    adapter.addHotList(info, board.hots);
                    break;
                case TOP_RECOMMENDED_BOOK:
                    adapter.addTopRecommended(info, board.books);
                    break;
                case TWO_TIMES_THREE_BOOK:
                    adapter.addTwoTimesThreeBooks(info, board.books);
                    break;
                // Any other type, including GUESS_U_LIKE and EXCHANGE_BOOK, is shown as a plain
                // book list.
                default:
                    adapter.addBooks(info, board.books);
                    break;
            }
        }
        // doCompleted closes the run of add calls before the callback hears of the result.
        adapter.doCompleted();
        callback.onBoardDataLoaded(keepPosition);
    }

    private void parseBanners(JsonArray array) {
        // A missing or empty banners array adds no section, so such a page adds no carousel.
        if (array == null || array.size() == 0) {
            return;
        }
        BannerSection section = new BannerSection();
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            // showType is stripped before Gson and set to CAROUSEL_BANNER afterwards, so the
            // server's value for it is ignored.
            BoardBannerInfo banner = GSON.fromJson(withoutEnums(o, "showType"), BoardBannerInfo.class);
            banner.setShowType(BoardType.CAROUSEL_BANNER);
            // Positions count from 0 within this section.
            banner.setPosition(section.banners.size());
            if (TextUtils.isEmpty(banner.getAction())) {
                // Only banners without their own action get a derived one.
                banner.setAction(actionOf(o));
            }
            section.banners.add(banner);
        }
        banners.add(section);
    }

    private Board parseBoard(JsonObject o, int index) {
        Board board = new Board();
        BoardInfo info = GSON.fromJson(withoutEnums(o, "type"), BoardInfo.class);
        // typeOf gives null for an unknown type name, and rebuild then skips the board.
        info.setType(typeOf(o, "type"));
        info.setIndex(index);
        // An action name without an action decides the title link. A name containing 换 gets the
        // local swap action, and any other name gets the store route, except on GUESS_U_LIKE
        // boards, which get no action.
        if (TextUtils.isEmpty(info.getAction()) && !TextUtils.isEmpty(info.getActionName())) {
            // "换一换" swaps the board in place; "更多" opens the book store
            if (info.getActionName().contains("换")) {
                info.setAction(ACTION_REFRESH);
            } else if (info.getType() != BoardType.GUESS_U_LIKE) {
                info.setAction("client://store");
            }
        }
        board.info = info;
        // Books are parsed for every type, even banner or tag boards, and stamped with this
        // board's type, id and name.
        board.books = parseBooks(o.getAsJsonArray("books"), info);
        if (o.has("specials") && o.get("specials").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("specials")) {
                JsonObject s = e.getAsJsonObject();
                // Specials are parsed from the raw object with all its keys, unlike banners, books
                // and tags.
                BoardSpecialInfo special = GSON.fromJson(s, BoardSpecialInfo.class);
                if (TextUtils.isEmpty(special.getAction())) {
                    special.setAction(actionOf(s));
                }
                board.specials.add(special);
            }
        }
        // A missing or non-array tags value gives an empty list, never null.
        board.tags = parseTags(o.has("tags") && o.get("tags").isJsonArray() ? o.getAsJsonArray("tags") : null, info);
        if (o.has("banners") && o.get("banners").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                BoardBannerInfo banner = GSON.fromJson(withoutEnums(b, "showType"), BoardBannerInfo.class);
                banner.setShowType(info.getType());
                banner.setPosition(board.banners.size());
                banner.setBoardId(info.getId());
                banner.setBoardName(info.getName());
                if (TextUtils.isEmpty(banner.getAction())) {
                    banner.setAction(actionOf(b));
                }
                board.banners.add(banner);
            }
        }
        // Hot-list boards parse the same books array a second time into ranked entries, with ranks
        // starting at 1.
        if (info.getType() == BoardType.BIG_HOT_LIST && o.has("books")) {
            for (JsonElement e : o.getAsJsonArray("books")) {
                BoardBigHotInfo hot = GSON.fromJson(e, BoardBigHotInfo.class);
                hot.setRank(board.hots.size() + 1);
                board.hots.add(hot);
            }
        }
        return board;
    }

    private List<BoardTagInfo> parseTags(JsonArray array, BoardInfo info) {
        List<BoardTagInfo> tags = new ArrayList<>();
        if (array == null) {
            return tags;
        }
        for (JsonElement e : array) {
            // Entries that are not objects are skipped instead of failing the whole list.
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject t = e.getAsJsonObject();
            // Nested arrays and objects are removed before Gson, so the tag bean only receives
            // plain values.
            BoardTagInfo tag = GSON.fromJson(withoutArrays(t), BoardTagInfo.class);
            tag.setBoardId(info.getId());
            tag.setBoardName(info.getName());
            if (TextUtils.isEmpty(tag.getAction())) {
                tag.setAction(actionOf(t));
            }
            tags.add(tag);
        }
        return tags;
    }

    private List<BoardBookInfo> parseBooks(JsonArray array, BoardInfo info) {
        List<BoardBookInfo> books = new ArrayList<>();
        if (array == null) {
            return books;
        }
        for (JsonElement e : array) {
            BoardBookInfo book = GSON.fromJson(withoutEnums(e.getAsJsonObject(), "boardType"), BoardBookInfo.class);
            book.setBoardType(info.getType());
            book.setBoardId(info.getId());
            book.setBoardName(info.getName());
            // Positions count from 0 in array order.
            book.setPosition(books.size());
            books.add(book);
        }
        return books;
    }

    /** A route for an item without one: its book, else its web page. */
    private static String actionOf(JsonObject o) {
        // A missing or JSON-null bookId counts as empty.
        String bookId = o.has("bookId") && !o.get("bookId").isJsonNull() ? o.get("bookId").getAsString() : "";
        if (!TextUtils.isEmpty(bookId)) {
            // For example, bookId 123 gives the book route ending in bookId=123. Without a bookId
            // the raw targetUrl is used, and without that the empty string.
            return "client://book?bookId=" + bookId;
        }
        if (o.has("targetUrl") && !o.get("targetUrl").isJsonNull()) {
            return o.get("targetUrl").getAsString();
        }
        return "";
    }

    private static BoardType typeOf(JsonObject o, String key) {
        if (o.has(key) && o.get(key).isJsonPrimitive()) {
            try {
                // The server's text must match an enum constant's name exactly, including case;
                // otherwise valueOf throws and the result is null.
                return BoardType.valueOf(o.get(key).getAsString());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /** A copy without the given enum-typed keys (the beans take those from the loader). */
    private static JsonObject withoutEnums(JsonObject o, String... keys) {
        // Starts from the array-free copy, so both the enum keys and the nested values are gone.
        JsonObject copy = withoutArrays(o);
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /** A shallow copy without list values (the beans hold no lists). */
    private static JsonObject withoutArrays(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> entry : o.entrySet()) {
            // JSON null and primitive values are kept; only arrays and objects are left out.
            if (!entry.getValue().isJsonArray() && !entry.getValue().isJsonObject()) {
                copy.add(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    private static JsonElement root(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            // Malformed text makes the parser throw, and that, like any other runtime error here,
            // gives null.
            JsonElement root = new JsonParser().parse(body);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject o = root.getAsJsonObject();
            // A code that is present and non-zero rejects the reply, while a missing or
            // non-primitive code is accepted. A code string that is not a number throws and also
            // gives null.
            if (o.has("code") && o.get("code").isJsonPrimitive() && o.get("code").getAsInt() != 0) {
                return null;
            }
            return root;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject data(String body) {
        JsonElement root = root(body);
        if (root == null) {
            return null;
        }
        JsonElement data = root.getAsJsonObject().get("data");
        // Only an object data member counts here. Swap replies carry an array, which requestBatch
        // reads through root instead.
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    private static int intOf(JsonObject o, String key, int def) {
        try {
            // A missing key gives def, and so does a value that cannot be read as an int, such as
            // "abc" or JSON null.
            return o.has(key) ? o.get(key).getAsInt() : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * Holds one carousel's worth of top banners from a single page.
     */
    private static class BannerSection {
        final List<BoardBannerInfo> banners = new ArrayList<>();
    }

    /**
     * The parsed state of one board. Its list fields start empty and stay non-null, because every
     * assignment comes from parseBooks or parseTags.
     */
    private static class Board {
        BoardInfo info;
        List<BoardBookInfo> books = new ArrayList<>();
        List<BoardSpecialInfo> specials = new ArrayList<>();
        List<BoardTagInfo> tags = new ArrayList<>();
        List<BoardBannerInfo> banners = new ArrayList<>();
        List<BoardBigHotInfo> hots = new ArrayList<>();
    }
}
