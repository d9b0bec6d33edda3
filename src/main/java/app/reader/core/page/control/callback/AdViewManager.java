/*
 * Connects the reader page to an AdProvider that the host installs in a static field. It forwards
 * reader events (open, chapter change, style, pause, resume, close) to that provider, hands out ad
 * views per slot key, and places the "bottom" view in the reader's bottom bar. It also listens to
 * ReaderBookADManager and asks ReaderView to redraw the matching region when an ad shows. Instance
 * state adds two gates: pausing makes isOpen report closed, and screen-off makes getAdView return
 * null. The provider must be set before construction for onReaderOpened and the bottom ad to
 * happen.
 */
package app.reader.core.page.control.callback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mianfeia.book.R;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.vip.ReaderBookADManager;
import com.obsalio.bookreader.readView.ReaderView;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读页上的广告位 ("bottom" 底部, "top" 顶部图标, "chapter_end" 章尾, "pager_number_insert" 翻页插页,
 * "title_end" 章首活动图标). 广告视图由宿主通过 {@link AdProvider} 提供; 没有提供者时各广告位都不显示.
 */
public class AdViewManager implements ReaderBookADManager.AdShowListener {

    /**
     * 宿主的广告
     */
    public interface AdProvider {
        /**
         * @return 该广告位的视图, 无填充时为 null
         */
        View getAdView(Activity activity, ReaderBookSetting setting, String key, int width, int height);

        boolean isOpen(String key);

        void onTopIconClick(Activity activity);

        /**
         * 阅读页打开 (各广告位在这里建好)
         */
        default void onReaderOpened(Activity activity) {
        }

        /**
         * 进入新的一章: 各广告位重新请求
         */
        default void requestAllData() {
        }

        default void onStyleChanged(String style) {
        }

        default void onPause() {
        }

        default void onResume() {
        }

        /**
         * 阅读页关闭
         */
        default void release() {
        }
    }

    /**
     * Shared by every instance and by the static isAdOpen; a replacement is seen by existing
     * managers on their next call.
     */
    private static AdProvider sProvider;

    private Activity activity;
    private ReaderBookSetting setting;
    private ReaderView readerView;
    /**
     * Recorded per style and not read in this class.
     */
    private final Map<String, Boolean> bottomMasks = new HashMap<>();
    private boolean screenOn = true;
    private boolean paused;
    private String style = "";

    /**
     * 宿主的广告位开关; 没有提供者时都关闭
     */
    public static boolean isAdOpen(String key) {
        // The static check ignores any instance's paused state, unlike isOpen.
        AdProvider provider = sProvider;
        return provider != null && provider.isOpen(key);
    }

    public static void setProvider(AdProvider provider) {
        sProvider = provider;
    }

    public AdViewManager(Activity activity, ReaderBookSetting setting, ReaderView readerView) {
        this.activity = activity;
        this.setting = setting;
        this.readerView = readerView;
        // The provider is told the reader opened before the bottom view is requested; the listener
        // is registered even without a provider, and release removes it.
        AdProvider provider = sProvider;
        if (provider != null && activity != null) {
            provider.onReaderOpened(activity);
            attachBottomAd();
        }
        ReaderBookADManager.instance().addListener(this);
    }

    /**
     * 宿主的某个广告位展示了广告: 阅读页刷新该区域
     */
    @Override
    public void onAdShow(String area, boolean forceRefresh, int height) {
        if (readerView != null) {
            // Uses the paused-aware isOpen, so a paused manager redraws the region as closed.
            readerView.refreshRegions(area, isOpen(area), forceRefresh);
        }
    }

    /**
     * 底部广告位: 宿主的 "bottom" 视图放进阅读页底部的广告栏
     */
    private void attachBottomAd() {
        // Nothing is attached when the bottom bar is missing from the layout or the slot is
        // closed.
        ViewGroup bottomLayout = (ViewGroup) activity.findViewById(R.id.reader_bottom_ad_layout);
        if (bottomLayout == null || !isOpen("bottom")) {
            return;
        }
        View bottomView = getAdView("bottom");
        if (bottomView == null) {
            return;
        }
        // A View can have only one parent and addView throws otherwise, so a view the provider
        // reuses is detached first.
        if (bottomView.getParent() != null) {
            ((ViewGroup) bottomView.getParent()).removeView(bottomView);
        }
        // Clearing first leaves exactly one ad view in the bar.
        bottomLayout.removeAllViews();
        bottomLayout.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 广告位是否打开 (阅读页据此决定章尾、顶部等位置是否留给广告)
     */
    public boolean isOpen(String key) {
        AdProvider provider = sProvider;
        // While paused, every slot reports closed whatever the provider says.
        return provider != null && !paused && provider.isOpen(key);
    }

    public View getAdView(String key) {
        // 0 and 0 are passed to the provider unchanged as the size.
        return getAdView(key, 0, 0);
    }

    public View getAdView(String key, int width, int height) {
        AdProvider provider = sProvider;
        // Screen off, no activity or no provider all give null.
        if (provider == null || activity == null || !screenOn) {
            return null;
        }
        return provider.getAdView(activity, setting, key, width, height);
    }

    public void onTopIconClick() {
        AdProvider provider = sProvider;
        if (provider != null && activity != null) {
            provider.onTopIconClick(activity);
        }
    }

    /**
     * 夜间模式下底部广告加遮罩
     */
    public void setBottomMask(String style, boolean used) {
        bottomMasks.put(style, used);
    }

    public void setScreenState(boolean on) {
        this.screenOn = on;
    }

    /**
     * 进入新的一章时重新请求各广告位
     */
    public void requestAllData(String chapterId) {
        AdProvider provider = sProvider;
        if (provider != null) {
            provider.requestAllData();
        }
        if (readerView != null) {
            // The whole "all_ad" region is force-refreshed using the bottom slot's open state;
            // chapterId is not used.
            readerView.refreshRegions("all_ad", isOpen("bottom"), true);
        }
    }

    public void onStartReading(String bookId, String chapterId, boolean restart) {
        // Clears the pause gate without notifying the provider.
        paused = false;
    }

    public void onStyleChanged(String style, boolean refresh) {
        this.style = style;
        AdProvider provider = sProvider;
        if (provider != null) {
            provider.onStyleChanged(style);
        }
    }

    public String getStyle() {
        return style;
    }

    public void pause() {
        paused = true;
        AdProvider provider = sProvider;
        if (provider != null) {
            provider.onPause();
        }
    }

    public void resume() {
        paused = false;
        AdProvider provider = sProvider;
        if (provider != null) {
            provider.onResume();
        }
    }

    public void restart() {
        paused = false;
    }

    public void release() {
        ReaderBookADManager.instance().removeListener(this);
        AdProvider provider = sProvider;
        if (provider != null && activity != null) {
            provider.release();
        }
        // Clearing activity means a second release skips provider.release.
        activity = null;
        readerView = null;
        setting = null;
    }
}
