/*
 * Connects the host's chapter data and reader ad slots to the reader page's static hooks.
 * register(ChapterDataApi) stores the api in a volatile static and hands it to
 * ChapterViewController as the recommendation source. It also installs a chapter fetcher that
 * sends downloads whose URL lies on the primary CDN to the host through the fetcher's executor,
 * and leaves all other URLs to the inherited download. register(ReaderPagerListener) installs an
 * AdProvider in AdViewManager that forwards ad views, open checks and lifecycle calls to the
 * listener. Passing null to either register installs a null fetcher or provider.
 */
package bridge.reader.api.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.reader.core.page.control.callback.AdViewManager;

import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.chapter.ChapterViewController;
import com.ixneren.readerapi.network.UrlManager;

import java.util.List;

/**
 * 宿主应用为阅读页提供的广告位 ({@link ReaderPagerListener}): {@link #register(ReaderPagerListener)} 把它接到
 * 阅读页的 {@link AdViewManager} (广告位视图与开关) 和页面变化监听上.
 */
public class EventTracker {

    /**
     * 宿主的阅读页广告位 ("bottom" 底部, "pager_number_insert" 翻页插页, "chapter_end" 章尾)
     */
    public interface ReaderPagerListener extends bookreader.plugin.core.bridge.EventTracker.ReaderPagerListener {
        void init(Context context);

        View getAdView(String position);

        boolean hasAdHeight(String position);

        void closeAd(String position);

        void destroy();

        boolean isAdEnabled(String readerAdPosition);

        void onPause();

        void onResume();

        void requsetAllData(String readerAdPosition);

        void setStyle(String style);

        View getChapterEndAdView(String position, int left, int top);

        void startStimulateAd();

        void stopStimulateAd();

        void showAd(String position);

        void setChapterInfo(String bookID, String chapterId, boolean isFree);

        void setNeedStimulateAd(boolean isNeed);
    }

    /**
     * 宿主为阅读页提供的章节数据: cdn 上的章节文件 (cdn 为相对 cdn 域名的路径), 目录, 章尾推荐
     */
    public interface ChapterDataApi extends ChapterViewController.RecommendSource {
        void pullPrimaryChapterUrl(String bookId, String chapterId, DragCallback callback);

        void pullBackupChapterUrl(String bookId, String chapterId, DragCallback callback);

        boolean isShieldAdForNewUser();

        void pullPrimaryCdnChapter(String bookId, String chapterId, String cdn, int cdnType, DragCallback callback);

        void pullBackupCdnChapter(String bookId, String chapterId, String cdn, int cdnType, DragCallback callback);

        void destroy();

        boolean isNetworkAvailable();

        boolean isStatisticsEnabled();

        /**
         * 上次取到的目录, 没有时为 null
         */
        List<BookVolume> getCachedVolumes(String bookId);

        /**
         * 从服务器取目录 (后台线程), 取不到为 null
         */
        List<BookVolume> getVolumes(String bookId);
    }

    /**
     * 结果类型: 0 为地址, 1 为字节 (dat 章节), 2 为文本 (txt 章节)
     */
    public interface DragCallback {
        void onResult(int type, String text, byte[] bytes);

        void onFail(String msg);
    }

    /**
     * Holds the api from the last register(ChapterDataApi) call, or null before any call and after
     * registering null; volatile so other threads read the latest value.
     */
    private static volatile ChapterDataApi sChapterDataApi;

    public static ChapterDataApi getChapterDataApi() {
        return sChapterDataApi;
    }

    /**
     * 阅读页的章节文件、目录和章尾推荐改由宿主提供
     */
    public static void register(final ChapterDataApi api) {
        sChapterDataApi = api;
        ChapterViewController.setRecommendSource(api);
        // A fetcher is installed only for a non-null api, and it overrides both downloads. Each
        // falls back to the superclass method when cdnPath returns null.
        app.reader.core.net.EventTracker.set(api == null ? null : new app.reader.core.net.EventTracker.HttpChapterFetcher() {
            @Override
            public void download(String bookId, String chapterId, String cdnUrl, int version, app.reader.core.net.EventTracker.FetchCallback callback) {
                // Example: with primary CDN domain d, the URL "d/book/1.dat" gives cdn
                // "book/1.dat" and goes to the host, while any other URL gives null and uses the
                // inherited download.
                String cdn = cdnPath(cdnUrl);
                if (cdn == null) {
                    super.download(bookId, chapterId, cdnUrl, version, callback);
                } else {
                    // The host pull is submitted to the inherited executor, and the host's
                    // DragCallback is adapted back to the reader's FetchCallback.
                    executor.execute(() -> api.pullPrimaryCdnChapter(bookId, chapterId, cdn, version, toDragCallback(callback)));
                }
            }

            @Override
            public void downloadBackup(String bookId, String chapterId, String cdnUrl, int version, app.reader.core.net.EventTracker.FetchCallback callback) {
                String cdn = cdnPath(cdnUrl);
                if (cdn == null) {
                    super.downloadBackup(bookId, chapterId, cdnUrl, version, callback);
                } else {
                    // Same routing as download, but the CDN case goes to the host's backup pull.
                    executor.execute(() -> api.pullBackupCdnChapter(bookId, chapterId, cdn, version, toDragCallback(callback)));
                }
            }
        });
    }

    /**
     * 章节地址中 cdn 域名之后的路径, 不在 cdn 上为 null
     */
    private static String cdnPath(String cdnUrl) {
        // The trailing slash is part of the prefix, so the returned path has no leading slash. A
        // URL whose host name only starts with the domain text is rejected, and a null URL gives
        // null.
        String domain = UrlManager.UrlType.getPrimaryCdn().getDomainName() + "/";
        return cdnUrl != null && cdnUrl.startsWith(domain) ? cdnUrl.substring(domain.length()) : null;
    }

    /**
     * Adapts the host's DragCallback to the reader's FetchCallback: onResult passes type, text and
     * bytes through unchanged, and onFail becomes onError with the same message.
     */
    private static DragCallback toDragCallback(final app.reader.core.net.EventTracker.FetchCallback callback) {
        return new DragCallback() {
            @Override
            public void onResult(int type, String text, byte[] bytes) {
                callback.onResult(type, text, bytes);
            }

            @Override
            public void onFail(String msg) {
                callback.onError(msg);
            }
        };
    }

    /**
     * The only keys the provider recognizes: isOpen answers false for any other key, and
     * requestAllData asks the listener for these keys in this order.
     */
    private static final String[] POSITIONS = {"bottom", "pager_number_insert", "chapter_end"};

    public static void register(final ReaderPagerListener listener) {
        // A null listener installs a null provider. Otherwise getAdView passes only the key on,
        // and the activity, setting and size arguments are ignored.
        AdViewManager.setProvider(listener == null ? null : new AdViewManager.AdProvider() {
            @Override
            public View getAdView(Activity activity, ReaderBookSetting setting, String key, int width, int height) {
                return listener.getAdView(key);
            }

            /**
             * 宿主允许且该位已有广告时打开 (底部广告位自己请求, 始终按宿主的开关)
             */
            @Override
            public boolean isOpen(String key) {
                for (String position : POSITIONS) {
                    if (position.equals(key)) {
                        // The bottom slot is open whenever the host enables it, while the other
                        // two also need hasAdHeight. For example, an enabled pager_number_insert
                        // with no ad height is closed.
                        return listener.isAdEnabled(key) && ("bottom".equals(key) || listener.hasAdHeight(key));
                    }
                }
                return false;
            }

            // Clicks on the top icon are ignored.
            @Override
            public void onTopIconClick(Activity activity) {
            }

            @Override
            public void onReaderOpened(Activity activity) {
                // The listener gets the activity as its context and is registered as the plugin's
                // pager listener before any chapter info is set or data is requested.
                listener.init(activity);
                bookreader.plugin.core.bridge.EventTracker.setPagerListener(listener);
                // 激励视频位 (插页上"观看视频"的 GG-80 等) 先于插页与章尾请求好 (底部 banner 挂到阅读页时自己请求)
                listener.setChapterInfo(((com.obsalio.bookreader.activity.presenter.ReaderView2) activity).getBookId(), null, false);
                listener.requsetAllData("pager_number_insert");
                listener.requsetAllData("chapter_end");
            }

            @Override
            public void requestAllData() {
                for (String position : POSITIONS) {
                    listener.requsetAllData(position);
                }
            }

            @Override
            public void onStyleChanged(String style) {
                listener.setStyle(style);
            }

            @Override
            public void onPause() {
                listener.onPause();
            }

            @Override
            public void onResume() {
                listener.onResume();
            }

            @Override
            public void release() {
                listener.destroy();
            }
        });
    }
}
