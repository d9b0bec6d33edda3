/*
 * Process-wide store for the open reader. It holds laid-out views and raw text per chapter id, a
 * load status per id, local book models by path, the order in which chapters were laid out, and
 * the catalogues in use. ChapterCacheManager fills it through putChapter and then calls
 * notifyChapterReady on the main thread; readers query it with hasChapter, getPage and
 * getPageInfo. The maps are concurrent, while the two plain lists are guarded by locking on
 * themselves. The singleton keeps everything until clearAll() runs.
 */
package com.obsalio.bookreader.manager.chapter;

import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.manager.catalogue.CatalogueLoader;
import com.obsalio.bookreader.manager.catalogue.CatalogueManager;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 阅读页打开期间的章节缓存: 每章的正文与排好页的视图 (FBView), 每章的加载状态, 本地书的书籍模型.
 * 本地书 (txt / epub) 整本书是一"章", 以文件路径为 id.
 */
public class ChapterManager {

    private static volatile ChapterManager sInstance;

    /**
     * Keyed by chapter id for online books, and by file path for local books.
     */
    private final Map<String, FBView> views = new ConcurrentHashMap<>();
    private final Map<String, String> contents = new ConcurrentHashMap<>();
    private final Map<String, String> statuses = new ConcurrentHashMap<>();
    private final Map<String, Object> bookModels = new ConcurrentHashMap<>();
    /**
     * Ids in the order they were last laid out; laying a chapter out again moves its id to the
     * end.
     */
    private final List<String> chapterOrder = new ArrayList<>();
    private CatalogueLoader catalogue;
    private final List<CatalogueManager> catalogueManagers = new ArrayList<>();

    /**
     * 一章排好版可以显示了 (在主线程回调)
     */
    public interface ChapterReadyListener {
        void onChapterReady(String chapterId);
    }

    /**
     * Copy-on-write, so listeners can add or remove themselves while notifyChapterReady is
     * iterating.
     */
    private final List<ChapterReadyListener> readyListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addChapterReadyListener(ChapterReadyListener listener) {
        // Null listeners and duplicates are ignored.
        if (listener != null && !readyListeners.contains(listener)) {
            readyListeners.add(listener);
        }
    }

    public void removeChapterReadyListener(ChapterReadyListener listener) {
        readyListeners.remove(listener);
    }

    public void notifyChapterReady(String chapterId) {
        // Listeners run on the caller's thread; ChapterCacheManager calls this from a message
        // posted to the main thread.
        for (ChapterReadyListener listener : readyListeners) {
            listener.onChapterReady(chapterId);
        }
    }

    public static ChapterManager getInstance() {
        // Double-checked locking; sInstance is volatile so other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (ChapterManager.class) {
                if (sInstance == null) {
                    sInstance = new ChapterManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 记录章节的加载状态 ("start_download", "end_iks_analysis", "error_get_info" ...)
     */
    public void log(String chapterId, String status) {
        // A null id or status is ignored, and a new status replaces the old one, so only the
        // latest is kept.
        if (chapterId == null || status == null) {
            return;
        }
        statuses.put(chapterId, status);
        AppLogger.debug("ChapterManager", chapterId + " " + status);
    }

    public String getChapterStatus(String chapterId) {
        return chapterId == null ? null : statuses.get(chapterId);
    }

    public String getBookStatus(String key) {
        // Book and chapter statuses share one map, keyed by whatever key the caller passes.
        return getChapterStatus(key);
    }

    public void setBookStatus(String key, String status) {
        log(key, status);
    }

    /**
     * 按视图大小排版一章并缓存
     */
    public FBView putChapter(String chapterId, String title, String content, int width, int height) {
        // Reuses an existing view for the id, so laying a chapter out again, for example at a new
        // size, keeps the FBView object that callers may already hold.
        FBView view = views.get(chapterId);
        if (view == null) {
            view = new FBView();
        }
        // The paint context is rebuilt on every call so that the new width and height take effect
        // before the text is paged.
        view.setPaintContext(new ZLAndroidPaintContext(Paths.getSystemInfo(chapterId),
                new ZLAndroidPaintContext.Geometry(width, height, width, height, 0, 0)));
        view.setChapterToPage(content, title);
        // Null content is stored as an empty string because ConcurrentHashMap rejects null values;
        // the layout itself receives the raw argument.
        contents.put(chapterId, content == null ? "" : content);
        views.put(chapterId, view);
        synchronized (chapterOrder) {
            // Removing and then adding moves a repeated id to the end instead of duplicating it.
            // For example, the order [a, b] becomes [b, a] after putChapter(a).
            chapterOrder.remove(chapterId);
            chapterOrder.add(chapterId);
        }
        return view;
    }

    public boolean hasChapter(String chapterId) {
        // Both a view and text are required. Views created by getReaderView have no text entry, so
        // they never count as cached chapters.
        return chapterId != null && views.containsKey(chapterId) && contents.containsKey(chapterId);
    }

    public String getChapterContent(String chapterId) {
        return chapterId == null ? null : contents.get(chapterId);
    }

    public Object getView(String chapterId) {
        return chapterId == null ? null : views.get(chapterId);
    }

    public Object getChapterView(String chapterId) {
        return getView(chapterId);
    }

    /**
     * 本地书的视图, 没有时新建 (还没有书籍模型)
     */
    public Object getReaderView(String path) {
        if (path == null) {
            return null;
        }
        // Unlike getView, this creates and stores an empty FBView on first access, so repeated
        // calls for a path return the same view. It is not added to chapterOrder.
        FBView view = views.get(path);
        if (view == null) {
            view = new FBView();
            views.put(path, view);
        }
        return view;
    }

    public ZLTextPage getPage(String chapterId, int index) {
        FBView view = chapterId == null ? null : views.get(chapterId);
        // An index out of range returns null instead of throwing; with 5 pages, index 5 gives
        // null.
        if (view == null || index < 0 || index >= view.getPageCount()) {
            return null;
        }
        return view.getPage(index);
    }

    public ChapterPageInfo getPageInfo(String chapterId) {
        FBView view = chapterId == null ? null : views.get(chapterId);
        if (view == null) {
            return null;
        }
        return new ChapterPageInfo(chapterId, view.getPageCount());
    }

    /**
     * 已排版的章节 (在线书), 先缓存的在前
     */
    public List<String> getCachedChapterIds() {
        synchronized (chapterOrder) {
            // Returns a copy taken under the lock, so callers can iterate it while other chapters
            // are being added.
            return new ArrayList<>(chapterOrder);
        }
    }

    public Map<String, Object> getBookModels() {
        // Returns the live map itself; CatalogueManager.load reads from it by path.
        return bookModels;
    }

    public void putBookModel(String path, Object bookModel) {
        // A null path or model is skipped, because the concurrent map would reject it.
        if (path != null && bookModel != null) {
            bookModels.put(path, bookModel);
        }
    }

    public void setCatalogue(CatalogueLoader catalogue) {
        this.catalogue = catalogue;
    }

    public CatalogueLoader getCatalogue() {
        return catalogue;
    }

    public void addCatalogueManager(CatalogueManager catalogueManager) {
        synchronized (catalogueManagers) {
            catalogueManagers.add(catalogueManager);
        }
    }

    /**
     * 阅读页关闭
     */
    public void clearAll() {
        // The chapter-ready listeners are not cleared here; their owners must remove themselves.
        views.clear();
        contents.clear();
        statuses.clear();
        bookModels.clear();
        synchronized (chapterOrder) {
            chapterOrder.clear();
        }
        synchronized (catalogueManagers) {
            catalogueManagers.clear();
        }
        catalogue = null;
    }
}
