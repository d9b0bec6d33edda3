/*
 * Static registry that bridges the reader to its host app. The host sets a ReaderServiceApi and a
 * ReaderPagerListener. getServiceApi falls back to a built-in default, so callers never get null,
 * and release drops the pager listener and tells the current api to release. The Tracker only
 * writes debug logs. The default api remembers the activity passed to initReader and uses it for
 * toasts; it can share a book's name through the system chooser and otherwise does nothing or
 * returns neutral answers.
 */
package bookreader.plugin.core.bridge;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.bean.AdapterCommonBean;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.common.libraries.log.AppLogger;

import java.util.List;

/**
 * 阅读页与宿主应用之间的桥: 宿主注册 {@link ReaderServiceApi} (书架, 详情, 分享, 评论 ...) 和
 * {@link ReaderPagerListener} (页面变化); 没有注册时用只做本地事情的默认实现.
 */
public class EventTracker {

    /**
     * 宿主为阅读页提供的功能
     */
    public interface ReaderServiceApi {
        /**
         * Shows a short message; the default does so only after initReader has given it an
         * activity.
         */
        void Toast(String msg);

        void initReader(Activity activity, ReaderBookSetting setting);

        void onResume();

        void onTrunChapter(Activity activity, String chapterId);

        void onNightStyle(boolean night);

        int countIdeas(String bookId, String chapterId);

        void loadIdeaCounts(String bookId, String chapterId, List<String> paragraphs);

        boolean isInRack(String bookId);

        void addToRack(ReaderBookSetting setting);

        /**
         * 退出阅读页时提示加入书架
         */
        void addToRack(Activity activity, ReaderBookSetting setting, int pagePosition);

        boolean showRecommendDialog(Activity activity, String bookId);

        void openBookDetails(Activity activity, ReaderBookSetting setting, String from);

        void openBookDetailsEnd(Activity activity, ReaderBookSetting setting);

        void openDownload(Activity activity, ShelfBook book, String sContext, String sItemSetId, String sSenceId);

        void openIdea(Activity activity, ReaderBookSetting setting, int ideaShowHeight);

        void openReviewInput(Activity activity, String bookId, String bookName, String authorName, String chapterId,
                             int sourceType, int earnId, int eachKey);

        void openNoAd(Activity activity);

        void openPlayer(Activity activity, String bookId, BookChapter chapter);

        void openReport(Activity activity, ReaderBookSetting setting);

        void shareBook(Activity activity, ReaderBookSetting setting, String picPath);

        /**
         * May return null; the default has no such bean.
         */
        AdapterCommonBean getNewYearBean();

        void onNewYearClick(Activity activity, String url, String bookId, String chapterId);

        /**
         * 阅读页关闭
         */
        default void release() {
        }
    }

    public interface ReaderPagerListener {
        /**
         * Receives four neighbouring pages: the two before the current one, the current one, and
         * the next.
         */
        void pagerInfo(PagerInfo prePreInfo, PagerInfo preInfo, PagerInfo currtInfo, PagerInfo nextInfo);
    }

    /**
     * 阅读统计
     */
    public static class Tracker {
        /**
         * Every Tracker method only logs at debug level; nothing is sent anywhere.
         */
        public void track(String bookId, String code, String pfp, String value) {
            AppLogger.debug("ReaderTracker", bookId + " " + code + " " + pfp + " " + value);
        }

        public void track(ReaderBookSetting setting) {
            // A null setting logs nothing.
            if (setting != null) {
                AppLogger.debug("ReaderTracker", "exit " + setting.getBookId());
            }
        }

        public void trackPage(String action) {
            AppLogger.debug("ReaderTracker", action);
        }
    }

    /**
     * Volatile so that a registration made on one thread is seen by the reading page on another.
     */
    private static volatile ReaderServiceApi sServiceApi;
    private static volatile ReaderPagerListener sPagerListener;
    private static final Tracker TRACKER = new Tracker();
    /**
     * One shared default, so the activity it remembers carries over to every caller that falls
     * back to it.
     */
    private static final ReaderServiceApi DEFAULT_API = new DefaultServiceApi();

    public static void setServiceApi(ReaderServiceApi api) {
        sServiceApi = api;
    }

    /**
     * 不为 null: 宿主没有注册时为默认实现
     */
    public static ReaderServiceApi getServiceApi() {
        // Reads the field once, so a concurrent setServiceApi(null) between the check and the
        // return cannot produce null.
        ReaderServiceApi api = sServiceApi;
        return api != null ? api : DEFAULT_API;
    }

    public static void setPagerListener(ReaderPagerListener listener) {
        sPagerListener = listener;
    }

    public static ReaderPagerListener getPagerListener() {
        // Unlike getServiceApi, this has no fallback: it returns null before registration and
        // after release.
        return sPagerListener;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /**
     * 阅读页关闭: 放开页面监听
     */
    public static void release() {
        // Only the pager listener is cleared. The registered api stays set and is just told to
        // release, and the default's release does nothing.
        sPagerListener = null;
        getServiceApi().release();
    }

    /**
     * 宿主没有注册时: 提示用 Toast, 书籍视为已在书架, 其它功能不可用.
     */
    static class DefaultServiceApi implements ReaderServiceApi {
        private Activity activity;

        @Override
        public void Toast(String msg) {
            // Copied to a local, so the checks and the Toast call see the same activity.
            Activity current = activity;
            // With no activity yet, or one that is finishing, the message is dropped.
            if (current != null && !current.isFinishing()) {
                Toast.makeText(current, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void initReader(Activity activity, ReaderBookSetting setting) {
            // This is the only place the default learns an activity; until it runs, Toast shows
            // nothing.
            this.activity = activity;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onTrunChapter(Activity activity, String chapterId) {
        }

        @Override
        public void onNightStyle(boolean night) {
        }

        @Override
        public int countIdeas(String bookId, String chapterId) {
            return 0;
        }

        @Override
        public void loadIdeaCounts(String bookId, String chapterId, List<String> paragraphs) {
        }

        @Override
        public boolean isInRack(String bookId) {
            // With no host there is no shelf, so every book is reported as already on it.
            return true;
        }

        @Override
        public void addToRack(ReaderBookSetting setting) {
        }

        @Override
        public void addToRack(Activity activity, ReaderBookSetting setting, int pagePosition) {
        }

        @Override
        public boolean showRecommendDialog(Activity activity, String bookId) {
            // The default never shows a recommendation and reports false.
            return false;
        }

        @Override
        public void openBookDetails(Activity activity, ReaderBookSetting setting, String from) {
        }

        @Override
        public void openBookDetailsEnd(Activity activity, ReaderBookSetting setting) {
        }

        @Override
        public void openDownload(Activity activity, ShelfBook book, String sContext, String sItemSetId, String sSenceId) {
        }

        @Override
        public void openIdea(Activity activity, ReaderBookSetting setting, int ideaShowHeight) {
        }

        @Override
        public void openReviewInput(Activity activity, String bookId, String bookName, String authorName, String chapterId,
                                    int sourceType, int earnId, int eachKey) {
        }

        @Override
        public void openNoAd(Activity activity) {
        }

        @Override
        public void openPlayer(Activity activity, String bookId, BookChapter chapter) {
        }

        @Override
        public void openReport(Activity activity, ReaderBookSetting setting) {
        }

        @Override
        public void shareBook(Activity activity, ReaderBookSetting setting, String picPath) {
            // Without an activity or a setting, nothing is shared.
            if (activity == null || setting == null) {
                return;
            }
            // Sends the book name as plain text and uses the same name as the chooser's title.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, setting.getBookName());
            activity.startActivity(Intent.createChooser(intent, setting.getBookName()));
        }

        @Override
        public AdapterCommonBean getNewYearBean() {
            return null;
        }

        @Override
        public void onNewYearClick(Activity activity, String url, String bookId, String chapterId) {
        }
    }
}
