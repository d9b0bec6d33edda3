/*
 * Manages the page views of a book reader, binding each inflated page layout to a lazily created
 * PageViewHolder that finds and styles its header, footer, battery, bookmark, idea, task and ad
 * widgets. Callers ask for views through createPagerView and fill them through loadPage, which
 * stamps the page position, index and chapter on the ReadLayout before handing the holder to the
 * subclass's renderPage. End-of-chapter ad pages take a separate path through setEndAdVisible,
 * which sizes them from the FBView text page and calls renderAdPage. Holders live in a map keyed
 * by root view until releaseView drops them. Styling, task status and header calls all go through
 * getHolder for the given view.
 */
package com.obsalio.bookreader.readView.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.libraries.log.AppLogger;
import com.common.util.LogUtil;
import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.AdapterCommonBean;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.constant.ReaderEnum;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.external.BookReaderOuputManmage;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.readView.BatteryView;
import com.obsalio.bookreader.readView.BookView;
import com.obsalio.bookreader.readView.IdeaView;
import com.obsalio.bookreader.readView.LoadStatusView;
import com.obsalio.bookreader.readView.ReadLayout;
import com.obsalio.bookreader.readView.ad.AdController;
import com.obsalio.bookreader.utils.DisplayUtils;
import com.obsalio.bookreaderlibrary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.reader.core.page.control.callback.PageCallback;
import app.reader.listener.PageTurnListener;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextView;

public abstract class ReadPagerManager {
    public Context context;

    public ReaderBookSetting bookSetting;

    /**
     * Set only through setChapterId2; loadPage and setEndAdVisible use the chapter id passed in or
     * stored on the view, not this field.
     */
    public String chapterId = "";

    /**
     * Replaced through setPageMargin; nothing else in this class reads it.
     */
    public int pageMargin = 10;

    /**
     * Scratch array shared by every holder's measurePage, so each call overwrites the width and
     * height returned by the previous one.
     */
    private int[] pageSize = new int[2];

    /**
     * The four page infos are created in the constructor, so they are never null unless
     * reassigned, and reportPagerInfo passes them on in the order prev, next, current, extra.
     */
    public PagerInfo prevPagerInfo = null;
    public PagerInfo currentPagerInfo = null;
    public PagerInfo nextPagerInfo = null;
    public PagerInfo extraPagerInfo = null;

    /**
     * One holder per inflated root view; entries are added by getHolder and removed only by
     * releaseView.
     */
    private Map<View, PageViewHolder> viewHolders = new HashMap<>();

    public PageCallback callback;
    final AdSwitch adSwitch = new AdSwitch();

    /**
     * Built with this manager and handed to BookView in setPageContent, where it is set as the
     * page-end listener.
     */
    public PageTurnListener pageEndListener = new PageAnimationListener(this);

    public ReadPagerManager(Context context, ReaderBookSetting bookSetting) {
        this.context = context;
        this.bookSetting = bookSetting;

        prevPagerInfo = new PagerInfo();
        currentPagerInfo = new PagerInfo();
        nextPagerInfo = new PagerInfo();
        extraPagerInfo = new PagerInfo();
    }

    public View createPagerView() {
        // The layout is inflated without a parent, so the caller must attach it; it is expected to
        // have a ReadLayout as its root, since loadPage and the holder constructor cast it.
        return LayoutInflater.from(context).inflate(R.layout.pager_read_new, null);
    }

    public void onPageIndexChanged(ReadLayout view, ZLViewEnums.PageIndex index) {
    }

    public boolean canShowAd(ReadLayout view) {
        return false;
    }

    public void onPageHeightChanged(int position) {
    }

    /**
     * The two checks below ask the holder's LoadStatusView different questions: isLoadingActive
     * here, isLoading in isPageShown.
     */
    public boolean isPageLoading(ReadLayout pageView) {
        return getHolder(pageView).pageLoader.isLoadingActive();
    }

    public boolean isPageShown(ReadLayout pageView) {
        return getHolder(pageView).pageLoader.isLoading();
    }

    public void showMarkIcon(ReadLayout pageView) {
        getHolder(pageView).showMarkIcon();
    }

    public boolean isShowEndAd(ReadLayout pageView) {
        // True for the two end ad types; setEndAdVisible tests the same two values before
        // rendering an ad page.
        return "chapter_end".equals(pageView.getShowAdType()) || "show_end".equals(pageView.getShowAdType());
    }

    public void startLoading(ReadLayout pageView) {
        getHolder(pageView).pageLoader.showLoading();
    }

    public void stopLoading(ReadLayout pageView) {
        // Stopping a load switches the loader to its error state rather than hiding it.
        getHolder(pageView).pageLoader.showError();
    }

    public void setAdPosition(ReadLayout pageView, String position) {
        getHolder(pageView).adController.setAdPosition(position);
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    public void setBackgroundColor(View rootView, int bg) {
        // -1 is taken as "no value" and ignored; a null view is also skipped here, unlike
        // setTextColor and setBatteryStyle, which pass it straight to getHolder.
        if (rootView != null && bg != -1)
            getHolder(rootView).setBackgroundColor(bg);
    }

    public void setTextColor(View rootView, int textColor) {
        getHolder(rootView).setTextColor(textColor);
    }

    public void setGoldIconRes(View rootView, int id) {
        if (rootView != null && id != -1)
            getHolder(rootView).setGoldIcon(id);
    }

    public void setBatteryStyle(View rootView, Bitmap bg) {
        getHolder(rootView).setBatteryStyle(bg);
    }

    public void setMenuBackground(ReadLayout rootView, String style) {
        PageViewHolder holder = getHolder(rootView);
        holder.setMenuBackground(style);
    }

    public void setTaskStyle(View rootView, int id, String style) {
        if (rootView != null && id != -1)
            getHolder(rootView).setTaskStyle(id, style);
    }

    /**
     * Called only from loadPage, after the view's position, index, ad type and chapter id are set,
     * so implementations can read them from holder.layout.
     */
    public abstract void renderPage(PageViewHolder holder, String chapterId, int position, ZLViewEnums.PageIndex index);

    /**
     * Called from setEndAdVisible with the width and height of the text page that FBView reports
     * for that chapter page.
     */
    public abstract void renderAdPage(PageViewHolder holder, String chapterId, ZLViewEnums.PageIndex index, int position, int width, int height);

    public int getPagePosition(ReadLayout view) {
        return view.getPagePosition();
    }

    public int getHeaderHeight(ReadLayout view) {
        return getHolder(view).getHeaderHeight();
    }

    public int getFooterHeight(ReadLayout view) {
        return getHolder(view).getFooterHeight();
    }

    public int[] measurePage(int measuredWidth, int measuredHeight, View rootView) {
        // Returns the shared pageSize array; copy it if the values must survive another
        // measurePage call.
        return getHolder(rootView).measurePage(measuredWidth, measuredHeight);
    }

    public void setRewardAdVisible(ReadLayout pageView, boolean show) {
        PageViewHolder holder = getHolder(pageView);
        if (show) {
            holder.showRewardAd();
        } else {
            holder.hideRewardAd();
        }
    }

    /**
     * Final so the stamping order stays fixed: position and index, ad type "normal", then chapter
     * id, all before renderPage runs.
     */
    public final void loadPage(View rootView, String chapterId, int position, ZLViewEnums.PageIndex index) {
        try {
            ReadLayout view = (ReadLayout) rootView;
            view.setPositionAndIndex(position, index);
            view.setChapterAdType("normal");
            view.setChapterId(chapterId);
            PageViewHolder holder = getHolder(rootView);
            renderPage(holder, chapterId, position, index);
        } catch (Exception e) {
            AppLogger.error("阅读器中异常", e.getMessage());
        }
    }

    /**
     * Besides dropping this view's holder, this clears the shared book setting and releases and
     * clears the callback, even when the view had no holder.
     */
    public void releaseView(View rootView) {
        if (viewHolders.containsKey(rootView)) {
            PageViewHolder holder = viewHolders.get(rootView);
            // The battery view is released and the layout's children removed before the map entry
            // is dropped, so the holder's widgets are not used again.
            holder.battery.release();
            holder.layout.removeAllViews();
            viewHolders.remove(rootView);
        }
        bookSetting = null;
        if (callback != null) {
            callback.release();
            callback = null;
        }
    }

    public boolean isTxtBook() {
        // Reads bookSetting, which releaseView sets to null.
        return bookSetting.getBookType() == ReaderEnum.ReaderBookType.txt;
    }

    public void setIdeaVisible(View rootView, String chapterId, int visible) {
        getHolder(rootView).setIdeaVisible(chapterId, visible);
    }

    public void setChapterId2(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Creates the holder on first use for a view and returns the cached one after that; a map
     * value of null also triggers creation.
     */
    public PageViewHolder getHolder(View rootView) {

        PageViewHolder holder;
        if (viewHolders.get(rootView) == null) {
            holder = new PageViewHolder(rootView);
            viewHolders.put(rootView, holder);
        } else {
            holder = viewHolders.get(rootView);
        }

        return holder;
    }

    public void setTopSpacing(ReadLayout view, int i) {
        getHolder(view).setTopSpacing(i);
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void hideAd(ReadLayout view) {
        // Hides the bookmark icon through the holder; the ad controller's state is not changed
        // here.
        getHolder(view).hideMarkIcon();
    }

    // Hides the end ad when it is visible, or renders it for chapter/book end pages when it is gone
    public void setEndAdVisible(ReadLayout pageView, boolean show) {
        // Only two transitions act: VISIBLE to hidden and GONE to shown; a request that matches
        // the current state, or an INVISIBLE controller, does nothing.
        PageViewHolder holder = getHolder(pageView);
        int visibility = holder.adController.getVisibility();
        if (visibility == View.VISIBLE && !show) {
            holder.adController.hide();
        } else if (visibility == View.GONE && show) {
            // The ad page is rendered only for the "show_end" and "chapter_end" types, and only
            // when ChapterManager still holds both the page and its view for the chapter.
            String showAdType = pageView.getShowAdType();
            if (!TextUtils.isEmpty(showAdType) && (showAdType.equals("show_end") || showAdType.equals("chapter_end"))) {
                String chapterId = pageView.getChpaterId();
                ZLTextPage page = ChapterManager.getInstance().getPage(chapterId, pageView.getPagePosition());
                FBView fbView = (FBView) ChapterManager.getInstance().getView(chapterId);
                if (page != null && fbView != null) {
                    // The first element is used as the ad width and the second as the height.
                    int[] textPageSize = fbView.getPageSize(page);
                    renderAdPage(holder, chapterId, pageView.getIndex(), pageView.getPagePosition(), textPageSize[0], textPageSize[1]);
                }
            }
        }
    }

    /**
     * Inner class so it can read the manager's context, shared pageSize and isTxtBook; the context
     * is cast to ReaderActivity in several methods, so holders need a reader activity context.
     */
    public class PageViewHolder {
        public ReadLayout layout;
        public final ImageView pageBackground;
        public BatteryView battery;
        public BookView bookView;
        private final TextView chapterNameView;
        private final IdeaView ideaView;
        private final TextView pageNumberView;
        private final TextView timeView;
        public AdController adController;
        public final ImageView adTopIcon;
        private final RelativeLayout yearContent;
        public final ImageView yearIcon;
        public final ImageView markIcon;
        private View topDividerFirst;
        private View topDividerSecond;
        public final ImageView menuButton;
        public final ImageView menuImage;
        public LoadStatusView pageLoader;
        private RelativeLayout taskStatusView;
        private ProgressBar taskProgressBar;
        private TextView taskStatusText;
        private ImageView goldIcon;

        PageViewHolder(View view) {
            layout = (ReadLayout) view;
            // The ad controller is built from the layout before the child views are looked up.
            adController = new AdController(layout);
            pageBackground = (ImageView) view.findViewById(R.id.page_bg);
            battery = (BatteryView) view.findViewById(R.id.page_book_electric);
            bookView = (BookView) view.findViewById(R.id.page_book_text);
            ideaView = (IdeaView) view.findViewById(R.id.ideaView);
            chapterNameView = (TextView) view.findViewById(R.id.page_book_head);
            pageNumberView = (TextView) view.findViewById(R.id.page_book_foot_pre);
            timeView = (TextView) view.findViewById(R.id.page_book_time);
            adTopIcon = (ImageView) view.findViewById(R.id.ad_top_icon);
            yearContent = (RelativeLayout) view.findViewById(R.id.page_book_year_content);
            yearIcon = (ImageView) view.findViewById(R.id.page_book_year);
            markIcon = (ImageView) view.findViewById(R.id.page_book_mark_icon);
            topDividerFirst = view.findViewById(R.id.page_book_top_dx);
            topDividerSecond = view.findViewById(R.id.page_book_top_dx1);
            // Runs in the constructor so the first divider's height always starts equal to the
            // status bar height; getHeaderHeight adds the same status bar height.
            setTopSpacing(DisplayUtils.getStatusBarHeight(view.getContext()));
            menuButton = (ImageView) view.findViewById(R.id.menu_botton);
            menuImage = (ImageView) view.findViewById(R.id.menu_image);
            menuButton.setOnClickListener(v -> {
                BookReaderOuputManmage.instance().gestureExtremity(3, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            pageLoader = new LoadStatusView(view);
            taskStatusView = (RelativeLayout) view.findViewById(R.id.page_book_task_status);
            // The click listener gets both this holder and the outer manager.
            taskStatusView.setOnClickListener(new LinkClickListener(this, ReadPagerManager.this));
            taskProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar_task);
            taskStatusText = (TextView) view.findViewById(R.id.tv_task_status);
            goldIcon = (ImageView) view.findViewById(R.id.img_golde);
        }

        void setTimeText(String text) {
            timeView.setText(text);
        }

        void setChapterName(String chapterName) {
            // Empty or null names clear the header; others are trimmed first, so "  Chapter 1 "
            // shows as "Chapter 1".
            if (TextUtils.isEmpty(chapterName)) {
                chapterNameView.setText("");
            } else {
                chapterName = chapterName.trim();
                chapterNameView.setText(chapterName);
            }
        }

        void setPageNumberText(String pageNumberText) {
            pageNumberView.setText(pageNumberText);
        }

        void renderBook() {
            bookView.showBlank();
        }

        void setTextColor(int color) {
            timeView.setTextColor(color);
            chapterNameView.setTextColor(color);
            pageNumberView.setTextColor(color);
        }

        void setGoldIcon(int res) {
            goldIcon.setImageResource(res);
        }

        void hideMarkIcon() {
            this.markIcon.setVisibility(View.GONE);
        }

        public void setMenuBackground(String style) {
            int redId = StyleManager.getReaderMenuButtomBg(style);
            // The drawable id comes from StyleManager for the given style string.
            menuImage.setImageDrawable(context.getResources().getDrawable(redId));
        }

        void showMarkIcon() {
            // The icon is made visible before updateIcon, because updateIcon changes the image
            // only for a visible icon.
            this.markIcon.setVisibility(View.VISIBLE);
            String systemStyle = ((ReaderActivity) context).getStyleType();
            updateIcon(ReaderEnum.REaderPageIcon.markIcon, systemStyle);
        }

        void setChapterAdType3(String type) {
            layout.setChapterAdType(type);
        }

        void hideRewardAd() {
            adTopIcon.setVisibility(View.GONE);
        }

        void setTopSpacing(int spacing) {
            // Changes the layout params in place without requesting a new layout, so the height
            // takes effect on the next layout pass.
            topDividerFirst.getLayoutParams().height = spacing;
        }

        void setIdeaVisible(String chapterId, int visible) {
            // Text books always hide the idea view, whatever visibility is asked for.
            if (isTxtBook()) {
                ideaView.setVisibility(View.GONE);
                return;
            }

            if (visible == View.GONE) {
                ideaView.setVisibility(visible);
            } else {
                // Any visibility other than GONE, including INVISIBLE, fetches the chapter's idea
                // count and sets the label; a count above zero shows the count with a suffix, zero
                // or less shows a fixed prompt.
                int totalIdeaCount = ((ReaderActivity) context).getIdeaCount(chapterId);
                ideaView.setVisibility(visible);
                if (totalIdeaCount > 0) {
                    ideaView.setIdeaCount(true);
                    ideaView.setText(totalIdeaCount + "个想法");
                } else {
                    ideaView.setIdeaCount(false);
                    ideaView.setText("发表想法");
                }
            }
        }

        void hideYearContent() {
            // The margins are reset to zero before hiding so a later showYearContent starts from
            // clean layout params.
            ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) yearContent.getLayoutParams();
            imageLayoutParams.topMargin = 0;
            imageLayoutParams.leftMargin = 0;
            yearContent.setLayoutParams(imageLayoutParams);
            yearContent.setVisibility(View.GONE);
        }

        /**
         * Renders a fixed page cursor with the tag set to true, while setPageContent renders by
         * page index with the tag false and a page-end listener.
         */
        void setTextPage(FBView fbView, ZLTextPage pageCursor) {
            bookView.setFBView(fbView);
            bookView.setZLTextPage(pageCursor);
            bookView.setIksTag(true);
            bookView.refresh();
        }

        void setPageContent(FBView fbView, ZLViewEnums.PageIndex index, String fileName, PageTurnListener pageAnimationListener) {
            bookView.setFBView(fbView);
            bookView.setPageIndex(index);
            bookView.setSystemInfo(Paths.getSystemInfo(fileName));
            bookView.setIksTag(false);
            bookView.setPageEndLinsener(pageAnimationListener);
            bookView.refresh();
        }

        void setBatteryStyle(Bitmap bg) {
            battery.setStyleBitmap(bg);
        }

        void setBackgroundColor(int color) {
            pageBackground.setBackgroundColor(color);
        }

        void setTaskStyle(int id, String type) {
            taskProgressBar.setProgressDrawable(context.getResources().getDrawable(id));
            // Only the exact style "night_open" gets the grey status text; any other or empty
            // style gets white.
            if (!TextUtils.isEmpty(type) && type.equals("night_open")) {
                taskStatusText.setTextColor(Color.parseColor("#B1B1B1"));

            } else {
                taskStatusText.setTextColor(Color.WHITE);
            }
            // When the reward icon is already showing, it is shown again so its animation is
            // reloaded for the current style.
            if (adTopIcon.getVisibility() == View.VISIBLE) {
                showRewardAd();
            }
        }

        void showRewardAd() {
            adTopIcon.setVisibility(View.VISIBLE);
            // A new click listener is set on every call.
            adTopIcon.setOnClickListener(new TopIconClickListener(this));
            try {
                String system = ((ReaderActivity) context).getStyleType();
                Integer resource_id;
                // "night_open" picks the night drawable, any other or empty style the day one.
                if (!TextUtils.isEmpty(system) && system.equals("night_open")) {
                    resource_id = R.drawable.reward_read_ad_night;
                } else {
                    resource_id = R.drawable.reward_read_ad;
                }
                // Glide failures are caught and logged so a bad load leaves the icon visible
                // without an image.
                Glide.with(context).asGif().load(resource_id).into(adTopIcon);
            } catch (Exception e) {
                AppLogger.error("阅读器中异常", "Glide加载出错=" + e.getMessage());
            }
        }

        int[] measurePage(int measuredWidth, int measuredHeight) {
            // A missing header view makes the text area 0 by 0.
            if (chapterNameView == null) {
                pageSize[0] = 0;
                pageSize[1] = 0;
                return pageSize;
            }

            int titleHeight = chapterNameView.getMeasuredHeight();
            int topLineOneHeight = topDividerFirst.getMeasuredHeight();
            int topLineTwoHeight = topDividerSecond.getMeasuredHeight();
            int footTitleHeight = pageNumberView.getMeasuredHeight();
            pageSize[0] = measuredWidth;
            // The text height is what remains after the header, footer and both dividers; for
            // example 1920 - 60 - 50 - 72 - 2 leaves 1736.
            pageSize[1] = (measuredHeight - titleHeight - footTitleHeight - topLineOneHeight - topLineTwoHeight);

            return pageSize;
        }

        int getHeaderHeight() {
            if (chapterNameView == null)
                return 0;
            else
                return chapterNameView.getMeasuredHeight() + DisplayUtils.getStatusBarHeight(layout.getContext());
        }

        int getFooterHeight() {
            // The footer is the second divider plus the page number line; the first divider
            // belongs to the header.
            return topDividerSecond.getMeasuredHeight() + pageNumberView.getMeasuredHeight();
        }

        private View adView;

        void toggleAdView(boolean needShow) {
            if (needShow) {
                // The ad view is fetched anew each time it is shown; with none available the
                // holder keeps no reference and nothing is added.
                adView = ((ReaderActivity) context).getAdView("pager_number_insert");
                if (adView == null) {
                    return;
                }

                if (adView != null && adView.getParent() != null) {
                    // A view can have only one parent, so the ad is detached from wherever it was
                    // before being added to this layout.
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeView(adView);
                }
                adView.setVisibility(View.VISIBLE);
                // A 0 by 0 size with all four sides constrained to the page view makes the ad fill
                // that view's bounds.
                ConstraintLayout.LayoutParams viewLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
                viewLayoutParams.topToTop = R.id.page_book_page;
                viewLayoutParams.bottomToBottom = R.id.page_book_page;
                viewLayoutParams.leftToLeft = R.id.page_book_page;
                viewLayoutParams.rightToRight = R.id.page_book_page;

                layout.addView(adView, viewLayoutParams);
            } else {
                // Hiding removes only the view added by the last show, then forgets it, so a
                // second hide does nothing.
                if (adView != null && layout != null) {
                    layout.removeView(adView);
                    adView = null;
                }
            }
        }

        void showYearContent(ZLTextView.ImageSize imageSize) {
            // A zero left or top coordinate means there is no title area to place the icon beside,
            // so nothing is shown.
            if (imageSize.left == 0 || imageSize.top == 0) return;

            AdapterCommonBean newYaerShow = ((ReaderActivity) context).getNewYaerShow();
            // Both strings are needed: the first is loaded as the GIF, the second is passed back
            // on click.
            if (newYaerShow == null ||
                    TextUtils.isEmpty(newYaerShow.str1) ||
                    TextUtils.isEmpty(newYaerShow.str2))
                return;

            yearContent.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) yearContent.getLayoutParams();
            // The title area's top is offset by the header height, and the left gets 10 extra
            // pixels.
            imageLayoutParams.topMargin = imageSize.top + getHeaderHeight();
            imageLayoutParams.leftMargin = imageSize.left + 10;
            imageLayoutParams.height = imageSize.height;
            // Width is three times the title height, so a 40-pixel title area gives a 120 by 40
            // box.
            imageLayoutParams.width = imageLayoutParams.height * 3;
            yearContent.setLayoutParams(imageLayoutParams);

            Glide.with(context).asGif().load(newYaerShow.str1).into(yearIcon);
            yearContent.setOnClickListener(v -> {
                ((ReaderActivity) context).onClickNewYaerIcon(newYaerShow.str2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        void checkBookmark(String chapterId, ZLTextPage page) {
            ReaderActivity activity = (ReaderActivity) context;
            // Only adds the icon when the activity reports a bookmark for this page; it never
            // hides an icon already shown.
            if (activity.isPagerAddBookmark(chapterId, page)) {
                showMarkIcon();
            }
        }

        void updateIcon(ReaderEnum.REaderPageIcon type, String style) {
            // Only the bookmark icon type is handled; other types fall through without change.
            switch (type) {
                case markIcon:
                    if (markIcon.getVisibility() == View.VISIBLE) {
                        int markId = StyleManager.getReaderPagerMarkIcon(style);
                        markIcon.setImageResource(markId);
                    }
                    break;
            }
        }

        public void setViewVisible(String viewName, boolean show) {
            // Hidden views use INVISIBLE, so they keep their space and the page layout does not
            // shift; "bookname_view" and unknown names change nothing.
            switch (viewName) {
                case "bookname_view":
                    break;
                case "electric_view":
                    battery.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "menu_view":
                    menuImage.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "time_view":
                    timeView.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "pagenumber_view":
                    pageNumberView.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "read_tasK":
                    taskStatusView.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "chaptername_view":
                    chapterNameView.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
                    break;
                default:
            }
        }
    }

    /**
     * Holds the last status passed to setTaskStatus or updateTaskProgress.
     */
    String taskStatus;
    public void setTaskStatus(ReadLayout pageView, String taskStatus) {

        this.taskStatus = taskStatus;
        PageViewHolder holder = getHolder(pageView);
        LogUtil.d("setTaskStatus","task status is " + taskStatus);

        // Maps the status string to a case number; a string not listed keeps -1 and changes no
        // view, and a null string throws from the switch.
        int flag = -1;
        switch (taskStatus)
        {
            case "GetTask":
                flag = 0;
                break;
            case "DoingTask":
                flag = 2;
                break;
            case "GetReward":
                flag = 1;
                break;
            case "FinishAll":
                flag = 3;
                break;
            case "NoBind":
                flag = 4;
                break;

        }

        switch (flag)
        {
            case 4:
                holder.taskProgressBar.setProgress( 110);
                holder.taskStatusText.setText("登录赚钱");
                break;
            case 3:
                holder.taskProgressBar.setProgress( 110);
                holder.taskStatusText.setText("继续赚钱");
                break;
            // Progress for a running task is drawn by updateTaskProgress, so this case leaves the
            // bar and text as they are.
            case 2:

                break;
            case 1:
                holder.taskProgressBar.setProgress(110);
                holder.taskStatusText.setText("领取奖励");
                break;
            case 0:
                holder.taskProgressBar.setProgress(110);
                holder.taskStatusText.setText("领取任务");
                break;
        }
    }

    public void setChapterAdType2(ReadLayout pageView, String type) {
        // Despite the method name, this only applies the type as a style to the page loader.
        getHolder(pageView).pageLoader.applyStyle(type);
    }


    public void updateHeadTitle(ReadLayout pageView,boolean showHead) {
        PageViewHolder holder = getHolder(pageView);
        // The title decoration is only considered on the first page of a chapter with the header
        // shown; every other case hides it.
        if (showHead && pageView.getPagePosition() == 0) {

            // The chapter comes from the book setting rather than from the view, so the page
            // looked up is position 0 of the setting's current chapter.
            String chapterId = this.bookSetting.getChapterId();
            ZLTextPage pageCursor = ChapterManager.getInstance().getPage(chapterId, pageView.getPagePosition());
            FBView fbView = (FBView) ChapterManager.getInstance().getView(chapterId);
            if (pageCursor != null && fbView != null) {
                ZLTextView.ImageSize titleArea = fbView.getTitleArea(pageCursor);
                holder.showYearContent(titleArea);
            } else {
                holder.hideYearContent();
            }
        }else {
            holder.hideYearContent();
        }

    }

    public void setTimeText(View rootView, String text) {
        getHolder(rootView).setTimeText(text);
    }

    public void reportPagerInfo() {
        BookReaderOuputManmage.instance().pagerInfo(prevPagerInfo,nextPagerInfo,currentPagerInfo,extraPagerInfo);
    }

    public void updateTaskProgress(ReadLayout pageView, @NonNull String taskStatus,long currentTime,long totalTime,String taskProgress) {

        this.taskStatus = taskStatus;
        PageViewHolder holder = getHolder(pageView);

        int flag = -1;
        // Only "DoingTask" updates the bar and text; any other status is just stored.
        switch (taskStatus)
        {
            case "DoingTask":
                flag = 0;
                break;
        }

        switch (flag)
        {
            case 0:
                holder.taskStatusText.setText(taskProgress);
                double temp = currentTime;
                // The elapsed share is worked out as a percentage in double before truncation: 30
                // of 60 gives 50.0, cast to 50.
                temp =temp*1.0/totalTime*100;

                int percent= (int) temp;

                LogUtil.d("setTaskStatus","currentTime is " + currentTime);
                LogUtil.d("setTaskStatus","totalTime is " + totalTime);
                LogUtil.d("setTaskStatus","task status is " +percent);


                // The bar is set 10 above the percentage, so 50 percent shows as 60 and a finished
                // task as 110, the value the other task states use.
                holder.taskProgressBar.setProgress(percent + 10);

                break;
        }

    }
}
