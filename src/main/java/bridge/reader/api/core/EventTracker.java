package bridge.reader.api.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.reader.core.page.control.callback.AdViewManager;

import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;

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

    private static final String[] POSITIONS = {"bottom", "pager_number_insert", "chapter_end"};

    public static void register(final ReaderPagerListener listener) {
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
                        return listener.isAdEnabled(key) && ("bottom".equals(key) || listener.hasAdHeight(key));
                    }
                }
                return false;
            }

            @Override
            public void onTopIconClick(Activity activity) {
            }

            @Override
            public void onReaderOpened(Activity activity) {
                listener.init(activity);
                bookreader.plugin.core.bridge.EventTracker.setPagerListener(listener);
                // 插页与章尾先请求好 (底部 banner 挂到阅读页时自己请求)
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
