package app.reader.api.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.readerapi.entity.ShelfBook;
import com.obsalio.bookreader.activity.presenter.ReaderView2;
import com.obsalio.bookreader.base.mvp.BaseReaderMvpActivity;
import com.obsalio.bookreader.bean.AdapterCommonBean;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.bean.ReaderRecordInfo;

import java.util.List;

/**
 * The host app's side of the reader's service calls. The reading screen calls the host through
 * {@link bookreader.plugin.core.bridge.EventTracker.ReaderServiceApi} under its own names; a
 * {@link ReaderServiceApi} is one of those, each reader call mapped here onto the host's name
 * (initReader -> onReaderOpened, isInRack -> isInShelf, ...). The reading screen is a
 * {@link ReaderView2}, so the Activity the reader passes is handed on as one.
 * {@link #register(ReaderServiceApi)} makes it the reader's service.
 */
public class EventTracker {

    public static void register(ReaderServiceApi api) {
        bookreader.plugin.core.bridge.EventTracker.setServiceApi(api);
    }

    public interface ReaderServiceApi extends bookreader.plugin.core.bridge.EventTracker.ReaderServiceApi {

        boolean consumeReadGuideFlag();

        void destroy();

        /**
         * @param isDayStyle true for a day style
         */
        void lisenerNightStyle(boolean isDayStyle);

        boolean isListenBook();

        String formatTitle(String title);

        String formatAuthorName(String authorName);

        void onReaderOpened(ReaderView2 readerProxy, ReaderBookSetting bookBean);

        AdapterCommonBean getDailyBean();

        void updateSuspendView();

        boolean hasLocalShelfBook(String bookId);

        View getSuspendView(Context context);

        void openBookEnd(ReaderView2 view, ReaderBookSetting setting);

        boolean checkBookState(String bookId);

        void shareBook(ReaderView2 view, ReaderBookSetting setting, String pageClass);

        void openNewYearPage(ReaderView2 view, String bookId, String bookTime, String readTime);

        void showCommentPopup(ReaderView2 view, ReaderBookSetting setting, int yOffset);

        void showAddShelfPopup(ReaderView2 view, ReaderBookSetting setting, int yOffset);

        boolean showExitRecommend(ReaderView2 view, String tipType);

        void checkOfflineVipPermission(ReaderView2 view, String bookId);

        void addToShelf(ReaderBookSetting setting);

        void addShelfBook(ShelfBook book);

        boolean isInShelf(String bookId);

        void syncReadRecord(ReaderRecordInfo recordInfo, String event);

        Pair<Integer, Integer> getScreenSize();

        void postComment(ReaderView2 view, String bookId, String chapterValue, String chapterTitle, String chapterId,
                         int commentType, int commentId, int type);

        void downloadBook(ReaderView2 view, ShelfBook shelfBook, String tag, String bookId, String bookName);

        void removeAds(ReaderView2 view);

        void onReadAloudClick(ReaderView2 view, ReaderBookSetting setting, String source);

        void openAudioBook(ReaderView2 view, String bookName, BookChapter chapter);

        void loadParagraphComments(String bookId, String chapterId, List<String> paragraphIndexList);

        int getParagraphCommentCount(String bookId, String paragraphIndex);

        void openReport(ReaderView2 view, ReaderBookSetting setting);

        // ---------------- the reader's names ----------------

        @Override
        default void initReader(Activity activity, ReaderBookSetting setting) {
            onReaderOpened((ReaderView2) activity, setting);
        }

        @Override
        default void onResume() {
            updateSuspendView();
        }

        @Override
        default void release() {
            destroy();
        }

        @Override
        default void onTrunChapter(Activity activity, String chapterId) {
        }

        @Override
        default void onNightStyle(boolean night) {
            lisenerNightStyle(!night);
        }

        @Override
        default int countIdeas(String bookId, String chapterId) {
            return getParagraphCommentCount(bookId, chapterId);
        }

        @Override
        default void loadIdeaCounts(String bookId, String chapterId, List<String> paragraphs) {
            loadParagraphComments(bookId, chapterId, paragraphs);
        }

        @Override
        default boolean isInRack(String bookId) {
            return isInShelf(bookId);
        }

        @Override
        default void addToRack(ReaderBookSetting setting) {
            addToShelf(setting);
        }

        @Override
        default void addToRack(Activity activity, ReaderBookSetting setting, int pagePosition) {
            showAddShelfPopup((ReaderView2) activity, setting, pagePosition);
        }

        @Override
        default boolean showRecommendDialog(Activity activity, String bookId) {
            return showExitRecommend((ReaderView2) activity, bookId);
        }

        @Override
        default void openBookDetails(Activity activity, ReaderBookSetting setting, String from) {
            if (setting != null) {
                ReaderNavigator.openBookDetail(activity, setting.getBookId(), setting.getBookName(), setting.getAuthorName(), from);
            }
        }

        @Override
        default void openBookDetailsEnd(Activity activity, ReaderBookSetting setting) {
            openBookEnd((ReaderView2) activity, setting);
        }

        @Override
        default void openDownload(Activity activity, ShelfBook book, String sContext, String sItemSetId, String sSenceId) {
            downloadBook((ReaderView2) activity, book, sContext,
                    book == null ? null : book.getBookId(), book == null ? null : book.getBookName());
        }

        @Override
        default void openIdea(Activity activity, ReaderBookSetting setting, int ideaShowHeight) {
            showCommentPopup((ReaderView2) activity, setting, ideaShowHeight);
        }

        @Override
        default void openReviewInput(Activity activity, String bookId, String bookName, String authorName, String chapterId,
                                     int sourceType, int earnId, int eachKey) {
            postComment((ReaderView2) activity, bookId, bookName, authorName, chapterId, sourceType, earnId, eachKey);
        }

        @Override
        default void openNoAd(Activity activity) {
            removeAds((ReaderView2) activity);
        }

        @Override
        default void openPlayer(Activity activity, String bookId, BookChapter chapter) {
            ReaderView2 view = (ReaderView2) activity;
            openAudioBook(view, ((BaseReaderMvpActivity) activity).startBean.getBookName(), chapter);
        }

        @Override
        default void openReport(Activity activity, ReaderBookSetting setting) {
            openReport((ReaderView2) activity, setting);
        }

        @Override
        default void shareBook(Activity activity, ReaderBookSetting setting, String picPath) {
            shareBook((ReaderView2) activity, setting, activity.getClass().getSimpleName());
        }

        @Override
        default AdapterCommonBean getNewYearBean() {
            return getDailyBean();
        }

        @Override
        default void onNewYearClick(Activity activity, String url, String bookId, String chapterId) {
            openNewYearPage((ReaderView2) activity, bookId, bookId, chapterId);
        }
    }
}
