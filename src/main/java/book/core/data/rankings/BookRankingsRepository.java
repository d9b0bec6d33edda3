/*
 * Singleton that loads ranking tabs and their rankings through ChannelLoader, and a ranking's
 * books page by page over HTTP. It keeps the tabs in memory and pushes every result to all
 * registered listeners. refresh fills the tab map that getTabs and getClassifications copy from,
 * and loadData reuses that map once it is filled. Book pages are never cached: each loadRankings
 * call makes a new request and reports null books on any failure.
 */
package book.core.data.rankings;


import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixneren.reader.index.entity.BookRankingsClassificationBean;
import com.ixneren.reader.index.entity.BookRankingsListBean;
import com.ixneren.readerapi.network.UrlManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import store.board.core.data.ChannelLoader;

/**
 * The rankings page's data: its tabs (男生/女生), each tab's rankings (left column, from the
 * ranking index) and the pages of a ranking's books. Results go to every registered listener.
 */
public final class BookRankingsRepository {

    /** Listener with empty defaults; pages override what they show. */
    public abstract static class BookRankingsLoadListener {
        public void onTabsLoaded(List<String> tabs, boolean isNeedReport) {
        }

        /**
         * books is null when the request or parsing failed, and an empty list when the server had
         * none; page is the requested pageNumber.
         */
        public void onBooksLoaded(int page, List<BookRankingsListBean.DataBean.DataListBean> beans,
                                  boolean isFromNet, boolean isLoadMore, long bdid, boolean isShowError) {
        }
    }

    /**
     * Fixed page size, sent as pageSize on every book request.
     */
    private static final int PAGE_SIZE = 10;
    private static final BookRankingsRepository INSTANCE = new BookRankingsRepository();
    private static final Gson GSON = new Gson();

    private final List<BookRankingsLoadListener> listeners = new ArrayList<>();
    /**
     * Maps each tab name to its rankings; LinkedHashMap keeps the tabs in the order refresh
     * inserts them, which is the order getTabs returns.
     */
    private final Map<String, List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean>> classifications = new LinkedHashMap<>();
    /**
     * Set while a refresh is in flight, so a second refresh is ignored until the first one
     * answers.
     */
    private boolean loading;
    /**
     * Marks every request this repository sends, both tab loads and book loads.
     */
    private final Object tag = new Object();

    private BookRankingsRepository() {
    }

    public static BookRankingsRepository getInstance() {
        return INSTANCE;
    }

    public void addListener(BookRankingsLoadListener listener) {
        // Null and already registered listeners are ignored, so each listener gets one callback
        // per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BookRankingsLoadListener listener) {
        listeners.remove(listener);
    }

    /** The tabs loaded so far (empty before the first load). */
    public List<String> getTabs() {
        // Returns a copy, so callers cannot change the map's keys.
        return new ArrayList<>(classifications.keySet());
    }

    /** The rankings of a tab (the left column), empty when unknown. */
    public List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> getClassifications(String type) {
        List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> items = classifications.get(type);
        // Also returns a copy; an unknown tab yields a new empty list, never null.
        return items == null ? new ArrayList<BookRankingsClassificationBean.DataBean.ListBean.ItemBean>() : new ArrayList<>(items);
    }

    /** Same as getClassifications: the rankings (book lists) of a tab. */
    public List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> getBooks(String type) {
        return getClassifications(type);
    }

    /**
     * Loads the tabs and their rankings again; listeners get onTabsLoaded(tabs, isNeedReport) once
     * every tab has answered (tabs that failed are left out).
     */
    public void refresh(final boolean isNeedReport) {
        // A refresh already running wins: this caller's isNeedReport is dropped, and listeners get
        // the value from the first call.
        if (loading) {
            return;
        }
        loading = true;
        ChannelLoader.load("/cx/new/phindexys", tag, BookRankingsRepository::parseClassifications, result -> {
            loading = false;
            // Old tabs are replaced wholesale. Tabs with a null or empty list are left out, so a
            // tab whose parse failed disappears.
            classifications.clear();
            for (Map.Entry<String, List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean>> e : result.entrySet()) {
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    classifications.put(e.getKey(), e.getValue());
                }
            }
            notifyTabs(isNeedReport);
        });
    }

    /** Loads the tabs when none are loaded yet, else answers with the ones held. */
    public void loadData(boolean isNeedReport) {
        // An empty map means nothing usable is loaded yet, including after a refresh in which
        // every tab came back empty.
        if (classifications.isEmpty()) {
            refresh(isNeedReport);
        } else {
            notifyTabs(isNeedReport);
        }
    }

    private void notifyTabs(boolean isNeedReport) {
        List<String> tabs = getTabs();
        // Iterates over a copy, so a listener may add or remove listeners during its own callback.
        for (BookRankingsLoadListener listener : new ArrayList<>(listeners)) {
            listener.onTabsLoaded(tabs, isNeedReport);
        }
    }

    /**
     * Loads page pageNumber of ranking bdid of tab type; listeners get onBooksLoaded with the page
     * number, the books (null on failure) and bdid.
     */
    public void loadRankings(final boolean isLoadMore, final long bdid, String type, int page,
                             final int pageNumber, final boolean fromNetwork) {
        // sex is the tab's index in ChannelLoader.CHANNELS plus one, or 0 when type matches none;
        // a type equal to CHANNELS[1] sends sex 2. There is no break, so a later duplicate entry
        // wins.
        int sex = 0;
        for (int i = 0; i < ChannelLoader.CHANNELS.length; i++) {
            if (ChannelLoader.CHANNELS[i].equals(type)) {
                sex = i + 1;
            }
        }
        // rankId is bdid, page is pageNumber and the size is PAGE_SIZE; every outcome comes back
        // to the listeners through notifyBooks.
        HttpUtil.<String>get(UrlManager.getBoardUrl() + "/cx/new/rankList")
                .tag(tag)
                .params("rankId", String.valueOf(bdid))
                .params("sex", sex)
                .params("page", pageNumber)
                .params("pageSize", PAGE_SIZE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<BookRankingsListBean.DataBean.DataListBean> books = null;
                        try {
                            BookRankingsListBean bean = GSON.fromJson(response.body(), BookRankingsListBean.class);
                            // Only code 0 with data counts as success. A missing list becomes an
                            // empty list, so listeners can tell "no more books" apart from
                            // failure, which is null.
                            if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                                books = bean.getData().getList() == null
                                        ? new ArrayList<BookRankingsListBean.DataBean.DataListBean>() : bean.getData().getList();
                            }
                        } catch (RuntimeException e) {
                            // Malformed JSON lands here and is reported as a failure.
                            books = null;
                        }
                        notifyBooks(pageNumber, books, isLoadMore, bdid);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        notifyBooks(pageNumber, null, isLoadMore, bdid);
                    }
                });
    }

    /** Same as loadRankings. */
    public void loadBooks(boolean isLoadMore, long bdid, String type, int page, int pageNumber, boolean fromNetwork) {
        loadRankings(isLoadMore, bdid, type, page, pageNumber, fromNetwork);
    }

    private void notifyBooks(int page, List<BookRankingsListBean.DataBean.DataListBean> books, boolean isLoadMore, long bdid) {
        for (BookRankingsLoadListener listener : new ArrayList<>(listeners)) {
            // isFromNet and isShowError are always true here.
            listener.onBooksLoaded(page, books, true, isLoadMore, bdid, true);
        }
    }

    private static List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> parseClassifications(String body) {
        List<BookRankingsClassificationBean.DataBean.ListBean.ItemBean> items = new ArrayList<>();
        JsonElement data = ChannelLoader.data(body);
        try {
            // Accepts data either as the array itself or as an object holding a list array. For
            // example, {"list":[{"id":7,"name":"A"}]} gives one item with bdid 7 and name A; any
            // other shape yields an empty list.
            JsonArray list = data != null && data.isJsonArray() ? data.getAsJsonArray()
                    : data != null && data.isJsonObject() && data.getAsJsonObject().has("list")
                    ? data.getAsJsonObject().getAsJsonArray("list") : null;
            if (list == null) {
                return items;
            }
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                BookRankingsClassificationBean.DataBean.ListBean.ItemBean item = new BookRankingsClassificationBean.DataBean.ListBean.ItemBean();
                // bdid falls back to id; when both are missing, o.get returns null, and the
                // resulting NullPointerException is caught below.
                item.setBdid(o.has("bdid") ? o.get("bdid").getAsLong() : o.get("id").getAsLong());
                item.setName(o.has("name") ? o.get("name").getAsString() : "");
                items.add(item);
            }
        } catch (RuntimeException e) {
            // One bad entry empties the whole tab instead of keeping the items parsed before it,
            // and refresh then drops that tab.
            items.clear();
        }
        return items;
    }
}
