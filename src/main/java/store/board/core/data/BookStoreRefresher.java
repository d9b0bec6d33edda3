/*
 * Holds one shared instance that loads the book store's channel categories through ChannelLoader
 * and fetches pages of a category's books. Each answer goes out to listeners of two kinds kept in
 * one list. refresh fills the title-to-categories map, whose key order gives the titles, and
 * loadData only goes to the network while that map is empty. Page requests keep no state, so every
 * OnDataLoadListener hears every page and must check listId and page itself. All requests share
 * one tag object.
 */
package store.board.core.data;


import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.ixneren.reader.index.entity.BookStoreListBean;
import com.ixneren.readerapi.network.UrlManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The book store's data, shared by its pages: the channel titles (男生/女生), each channel's
 * categories (the store's second row and the book-stacks grid), and pages of a category's books.
 * Results go to every registered listener.
 */
public final class BookStoreRefresher {

    /** Listener of the titles and categories; every method has an empty default. */
    public abstract static class RankingsLoadListener {
        /** The channel titles after a load (empty on failure). */
        public void onRankingsLoaded(List<String> rankings, boolean isSuccess) {
        }

        /** Same answer for the pages that only need the titles. */
        public void onDataLoaded(List<String> titles, boolean status) {
        }
    }

    /** Listener of a category's book pages. */
    public interface OnDataLoadListener {
        /**
         * @param books null when the request failed, else the page's books (empty at the end)
         */
        void onBooksLoaded(int listId, int page, List<BookStoreListBean.DataListBean> books, boolean hasMore);
    }

    private static final int PAGE_SIZE = 10;
    private static final BookStoreRefresher INSTANCE = new BookStoreRefresher();
    private static final Gson GSON = new Gson();

    /**
     * Holds both listener kinds in one list; the notify methods pick their kind with instanceof,
     * and add keeps one entry per listener.
     */
    private final List<Object> listeners = new ArrayList<>();
    /**
     * Maps a channel title to its categories, in ChannelLoader's channel order; only channels
     * whose last answer was a non-empty list are kept.
     */
    private final Map<String, List<BookStoreListBean.CateListTwoBean>> classifications = new LinkedHashMap<>();
    /**
     * Set while a category load is in flight; refresh calls made during it are dropped, and
     * registered listeners hear only that load's result.
     */
    private boolean loading;
    private final Object tag = new Object();

    private BookStoreRefresher() {
    }

    public static BookStoreRefresher getInstance() {
        return INSTANCE;
    }

    public void addListener(RankingsLoadListener listener) {
        add(listener);
    }

    public void addListener(OnDataLoadListener listener) {
        add(listener);
    }

    private void add(Object listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The channel titles held (empty before the first load). */
    public List<String> getTitles() {
        return new ArrayList<>(classifications.keySet());
    }

    /** A channel's categories, empty when unknown. */
    public List<BookStoreListBean.CateListTwoBean> getClassifications(String title) {
        List<BookStoreListBean.CateListTwoBean> list = classifications.get(title);
        // Copies the list but not its beans, so filters set on a returned category change the held
        // one, and keepFilters carries those filters into the next refresh.
        return list == null ? new ArrayList<BookStoreListBean.CateListTwoBean>() : new ArrayList<>(list);
    }

    /** The book-stacks grid of a channel: its categories. */
    public List<BookStoreListBean.CateListTwoBean> getRankingsByTab(String tab) {
        return getClassifications(tab);
    }

    /** Answers from what is held, loading first when nothing is. */
    public void loadData(boolean isNeedReport) {
        // Only an empty map triggers a load; otherwise the held titles are replayed to every
        // registered listener, not just the caller.
        if (classifications.isEmpty()) {
            refresh(isNeedReport);
        } else {
            notifyTitles(true);
        }
    }

    /** Same as refresh. */
    public void reloadData(boolean isNeedReport) {
        refresh(isNeedReport);
    }

    /** Loads every channel's categories again, then tells the listeners the titles. */
    public void refresh(boolean isNeedReport) {
        if (loading) {
            return;
        }
        loading = true;
        // Each channel's body goes through parseCategories, so a failed request or an unreadable
        // answer shows up here as a null list.
        ChannelLoader.load("/cx/new/flindexys", tag, BookStoreRefresher::parseCategories, result -> {
            loading = false;
            boolean any = false;
            for (Map.Entry<String, List<BookStoreListBean.CateListTwoBean>> e : result.entrySet()) {
                if (e.getValue() != null && !e.getValue().isEmpty()) {
                    any = true;
                }
            }
            // When every channel came back null or empty, the held map stays as it was and
            // listeners get an empty title list with failure.
            if (any) {
                // the reader's filters on categories seen before are kept
                Map<String, List<BookStoreListBean.CateListTwoBean>> old = new LinkedHashMap<>(classifications);
                classifications.clear();
                // A channel that failed this time is dropped even if it was held before: with 男生
                // answering three categories and 女生 failing, the titles become just 男生.
                for (Map.Entry<String, List<BookStoreListBean.CateListTwoBean>> e : result.entrySet()) {
                    if (e.getValue() != null && !e.getValue().isEmpty()) {
                        keepFilters(old.get(e.getKey()), e.getValue());
                        classifications.put(e.getKey(), e.getValue());
                    }
                }
            }
            notifyTitles(any);
        });
    }

    /**
     * Categories match by id; the new bean takes the old one's sort type, third-level category and
     * book status, and when old ids repeat, the last match wins.
     */
    private static void keepFilters(List<BookStoreListBean.CateListTwoBean> old, List<BookStoreListBean.CateListTwoBean> now) {
        if (old == null) {
            return;
        }
        for (BookStoreListBean.CateListTwoBean n : now) {
            for (BookStoreListBean.CateListTwoBean o : old) {
                if (o.getId() == n.getId()) {
                    n.setSortType(o.getSortType());
                    n.setThirdCateId(o.getThirdCateId());
                    n.setBookStatus(o.getBookStatus());
                }
            }
        }
    }

    private void notifyTitles(boolean isSuccess) {
        List<String> titles = isSuccess ? getTitles() : new ArrayList<String>();
        // Iterates a copy so a listener may remove itself inside its callback; both methods
        // receive the same list object.
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof RankingsLoadListener) {
                ((RankingsLoadListener) listener).onRankingsLoaded(titles, isSuccess);
                ((RankingsLoadListener) listener).onDataLoaded(titles, isSuccess);
            }
        }
    }

    /**
     * Loads one page of category listId's books, narrowed to third-level category thirdCateId
     * (0 = all) and state (0 all, 1 serialising, 2 finished), sorted by sortType (1 hottest,
     * 2 newest).
     */
    public void requestBookList(final int listId, int thirdCateId, int sortType, int state, final int page, boolean fromNetwork) {
        // Nothing here tracks the request, so several pages or categories may be in flight at once
        // and answer in any order.
        HttpUtil.<String>get(UrlManager.getBoardUrl() + "/cx/new/catelistnew")
                .tag(tag)
                .params("cateId", listId)
                .params("thirdCateId", thirdCateId)
                .params("sortType", sortType)
                .params("bookStatus", state)
                .params("page", page)
                .params("pageSize", PAGE_SIZE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BookStoreListBean.PageBean<BookStoreListBean.DataListBean> bean = parsePage(response.body());
                        // A body that cannot be parsed reaches listeners as a null list, like a
                        // failed request, while a parsed page without a list gives an empty one.
                        if (bean == null) {
                            notifyBooks(listId, page, null, false);
                        } else {
                            List<BookStoreListBean.DataListBean> books = bean.getList() == null
                                    ? new ArrayList<BookStoreListBean.DataListBean>() : bean.getList();
                            notifyBooks(listId, page, books, bean.isHasMore());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        notifyBooks(listId, page, null, false);
                    }
                });
    }

    /** Same as requestBookList. */
    public void loadBooks(int listId, int thirdCateId, int sortType, int state, int page, boolean fromNetwork) {
        requestBookList(listId, thirdCateId, sortType, state, page, fromNetwork);
    }

    private void notifyBooks(int listId, int page, List<BookStoreListBean.DataListBean> books, boolean hasMore) {
        // Iterates a copy for the same reason as notifyTitles.
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof OnDataLoadListener) {
                ((OnDataLoadListener) listener).onBooksLoaded(listId, page, books, hasMore);
            }
        }
    }

    /**
     * The answer's data must be a JSON array; anything else, or a Gson failure, yields null, which
     * refresh treats like a failed channel.
     */
    private static List<BookStoreListBean.CateListTwoBean> parseCategories(String body) {
        JsonElement data = ChannelLoader.data(body);
        if (data == null || !data.isJsonArray()) {
            return null;
        }
        try {
            return GSON.fromJson(data, new TypeToken<List<BookStoreListBean.CateListTwoBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Works like parseCategories but expects a JSON object holding one page; null means the page
     * could not be read.
     */
    private static BookStoreListBean.PageBean<BookStoreListBean.DataListBean> parsePage(String body) {
        JsonElement data = ChannelLoader.data(body);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            return GSON.fromJson(data, new TypeToken<BookStoreListBean.PageBean<BookStoreListBean.DataListBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
