/*
 * Runs the reading screen: it picks a presenter by book type, binds the views, and acts as the
 * view that presenters and the shared managers call back into. initView sets the window flags and
 * registers the broadcast receiver, creates the FBReaderApp engine, and asks the presenter for the
 * first chapter; the presenter answers through drawIksView, drawFBView or drawEpubView, which
 * build the page views once and dismiss the loading spinner. The spinner's visibility also works
 * as a busy flag: settingEnd reports idle only while it is GONE. Setting changes write FBReaderApp
 * options and then repaginate through clearChapterPageCaches. The lifecycle methods pause and
 * resume the timers, ads and reporting, and onDestroy releases the singletons this activity
 * registered with.
 */
package com.obsalio.bookreader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bookreader.plugin.core.bridge.EventTracker;
import app.reader.listener.ActionCallback;
import bookreader.plugin.core.manager.report.DataReportManager;
import app.reader.executor.BackgroundTaskExecutor;
import app.reader.core.page.control.callback.AdViewManager;
import bookreader.plugin.core.manager.view.guide.GuideManager;

import com.ixneren.dbservice.common.FileChecksumValidator;
import com.obsalio.bookreader.activity.presenter.BookReaderPresenter;
import com.obsalio.bookreader.activity.presenter.EpubReaderPresenter;
import com.obsalio.bookreader.activity.presenter.ReaderPresenter;
import com.obsalio.bookreader.activity.presenter.BookReaderPresenter2;
import com.obsalio.bookreader.activity.presenter.ReaderView2;
import com.obsalio.bookreader.activity.presenter.TxtReaderPresenter;
import com.obsalio.bookreader.base.mvp.BaseReaderMvpActivity;
import com.obsalio.bookreader.bean.AdapterCommonBean;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.BookVolume;
import com.obsalio.bookreader.bean.ChapterPosition;
import com.obsalio.bookreader.bean.PagerInfo;
import com.obsalio.bookreader.constant.ReaderEnum;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.external.BookReaderOuputManmage;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.manager.menu.MenuManager;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.readView.PullDownView;
import com.obsalio.bookreader.readView.ReaderView;
import com.obsalio.bookreader.readView.slideslip.SlideslipFunctionView;
import com.obsalio.bookreader.utils.ReaderRecordUtils;
import com.obsalio.bookreader.utils.ScreenUtils;
import com.obsalio.bookreaderlibrary.R;

import java.util.List;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

/**
 * Serves as both the Android activity and the ReaderView2 that its presenter drives, so
 * bindMvpView, getActivity and getContext all return this instance.
 */
public class ReaderActivity extends BaseReaderMvpActivity<ReaderView2, ReaderPresenter> implements ReaderView2 {

    //主视图
    private ReaderView mReaderView;
    /**
     * Its visibility is the busy flag for the whole screen: showLoading and dismissLoading toggle
     * it, and settingEnd treats only GONE as idle.
     */
    private ProgressBar loadding;
    private PullDownView pullView;
    private ImageView pullDownIcon;
    private TextView pullDownTxt;
    private ImageView mEyecareView;
    private MenuManager mMenuManager;//菜单
    private DataReportManager mDataReportManmager;

    SlideslipFunctionView slideslipFunctionView;
    private AdViewManager mAdViewShouManager;
    /**
     * Used by isShowRecommendBookDialog: the dialog applies while the current chapter index is 0
     * to 5, so index 5 gives true and index 6 gives false.
     */
    private final int SHOW_RECOMMEND_BOOK_COUNT = 6;//显示推荐窗口的章节数
    /**
     * onStart passes the previous value to the ad manager before setting it, so the first start
     * reports false and every later start reports true.
     */
    public boolean isStart;
    /**
     * Registered in initView through registerBattery and unregistered and nulled in onDestroy.
     */
    private batteryBroad bb;

    /**
     * Filled by getSaveMark; setBookMarkIcon reads it both to pick the pull-down text and to
     * decide whether releasing deletes or adds a bookmark.
     */
    public boolean isAddBookmark;//当前阅读位置是否添加书签
    /**
     * Stays empty until setStyle runs; initReaderView reapplies it only when it is non-empty, and
     * setBookBottomADMask acts only when it equals "night_open".
     */
    private String currtStyleType = "";//当前阅读模式
    /**
     * Together with currtChapaterId, this limits pagerInfo to one reload attempt per chapter that
     * shows an error page.
     */
    public boolean isReLoad;
    private String currtChapaterId = "";

    /**
     * The page most recently reported to pagerInfo. Bookmark add, delete and lookup use it, and it
     * stays null until the first report.
     */
    private PagerInfo currtInfo;
    private FBReaderApp fbReaderApp;
    /**
     * Lets the first setStyle after initView apply the style without clearing page caches;
     * setStyle resets it afterwards.
     */
    public boolean isInitStyle;
    //引导层管理
    private GuideManager mGuideManager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Returns before the receiver is registered or any view is bound, which leaves every field
        // null; onDestroy checks most of them before use.
        if (startBean == null || getPresenter() == null || isFinishing()) return;
        // The next setStyle call will only apply the style and reset this flag, not repaginate.
        isInitStyle = true;
        //设置window背景，防止出现window重影
        getWindow().setBackgroundDrawable(null);
        // Registered before the views are looked up, so batteryBroad checks mReaderView and
        // mAdViewShouManager for null before using them.
        registerBattery();
        //全屏处理
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // On devices with Android 4.4+ devices we can use translucent bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, makes the status bar translucent so the reading surface can
            // draw beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // From Android P onward, sets the window attributes to let content extend into the
                // display cutout on the short edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        // mEDrawerListener is assigned by its field initializer when the activity is constructed,
        // so it is already set when addDrawerListener uses it here.
        mDrawerLayout = findViewById(R.id.drawLayout);
        slideslipFunctionView = findViewById(R.id.slideslip_function_view);

        // Locked closed, so a swipe cannot open the drawer; openSlideslip still opens it in code,
        // which the locked mode allows.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//设置手势
        mDrawerLayout.addDrawerListener(mEDrawerListener);

        mReaderView = findViewById(R.id.readView);
        loadding = findViewById(R.id.loading);

        pullView = findViewById(R.id.pull_view);
        pullDownIcon = findViewById(R.id.pull_down_icon);
        pullDownTxt = findViewById(R.id.pull_down_txt);

        mEyecareView = findViewById(R.id.eyecare_view);
        // Resumed in onResume so that guide overlays continue after the activity comes back.
        mGuideManager = new GuideManager(this);

        //初始化菜单
        mMenuManager = new MenuManager(this, pullView);
        //护眼
        mEyecareView.setBackgroundColor(getPresenter().getEyecareColor());
        //护眼是否开启
        setEyeshieldStyle(StyleManager.instance().isEyeshidldOpen());
        //初始化阅读引擎
        fbReaderApp = new FBReaderApp();
        // These three registrations are undone in onDestroy through release, destroy and
        // removeListener.
        ExternalManager.getInstance().addListener(this);
        BookReaderOuputManmage.instance().addListener(this);
        StyleManager.instance().addListener(this);
        //初始化epub引擎
        ZLApplication.Instance().setBookType(startBean.getBookType());

        // Created after mReaderView is found, because the ad manager is handed the reader view.
        mAdViewShouManager = new AdViewManager(this, startBean, mReaderView);
        mReaderView.setBookName(startBean.getBookName());

        //初始化阅读器插件
        EventTracker.getServiceApi().initReader(this, startBean);
        // The page views exist before the first chapter is laid out, so the presenters can
        // measure the text area.
        initReaderView();
        //开始初始化
        getPresenter().getReaderChapter(startBean);

        // Created after the first chapter is requested and started at once; pagerInfo, jumpChapter
        // and the lifecycle methods all report through this instance.
        mDataReportManmager = new DataReportManager(this, startBean);
        mDataReportManmager.start();
    }

    /**
     * Reads the current base font size from the engine's text style collection;
     * getFontDefaultValue reads the default of the same option.
     */
    public int getFontSize() {
        return fbReaderApp.mViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
    }

    /**
     * Passes the new chapter id to the service API, and does nothing when no service API is set.
     */
    @Override
    public void trunChapterLisener(String currtChapterId) {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.onTrunChapter(ReaderActivity.this, currtChapterId);
        }
    }

    /**
     * This method and the next two pass chapter-cache results straight to the presenter, which
     * decides whether to draw, turn the page or report the error.
     */
    @Override
    public void chapterCacheSucceed(BookChapter bookChapter) {
        getPresenter().chapterCacheSucceed(bookChapter);
    }

    @Override
    public void chapterAlreadySucceed(String currtChapaterId) {
        getPresenter().chapterAlreadySucceed(currtChapaterId);
    }

    @Override
    public void chapterCacheError(String currtChapaterId) {
        getPresenter().chapterCacheError(currtChapaterId);
    }

    /**
     * Posted to the UI thread so a caller on any thread can rename the book; the bean and the
     * header view are updated in the same step.
     */
    @Override
    public void setBookName(String bookname) {
        runOnUiThread(() -> {
            startBean.setBookName(bookname);
            mReaderView.setBookName(bookname);
        });
    }

    /**
     * Despite its name, this forwards the percent and type to the reader view's chapter position.
     */
    @Override
    public void setAnimationDuration(String percent, int currtType) {
        if (mReaderView != null) {
            mReaderView.setChapterPosition(percent, currtType);
        }
    }

    /**
     * Opens the menu only when it is not already showing, so a repeated call does nothing.
     */
    public void menuView() {
        if (mMenuManager != null && !mMenuManager.isMenuShowing()) {
            mMenuManager.showMenu();
        }
    }


    /**
     * Handles a new intent on the existing activity. The page views are kept, because
     * readerViewInit stays true, and only the chapter request and the data report manager are
     * renewed; the old manager is released first.
     */
    @Override
    protected void newInitView(Intent intent) {
        showLoading();
        EventTracker.getServiceApi().initReader(this, startBean);
        mReaderView.setBookName(startBean.getBookName());
        getPresenter().getReaderChapter(startBean);
        if(mDataReportManmager != null){
            mDataReportManmager.release();
        }
        mDataReportManmager = new DataReportManager(this, startBean);
    }

    /**
     * Runs on the UI thread. With a chapter present it builds the views if needed, applies the
     * bean's settings and hides the spinner; without a chapter it shows a prompt to go online and
     * closes the screen.
     */
    @Override
    public void drawIksView() {
        runOnUiThread(() -> {
            if (startBean != null && startBean.getChapter() != null) {
                if (mReaderView != null) {
                    initReaderView();
                    mReaderView.setBookSetting(startBean);
                }
                dismissLoading();
            } else {
                Toast("请联网操作");
                finish();
            }
        });
    }

    /**
     * Does the same as drawIksView without the chapter check; drawEpubView below matches it.
     */
    @Override
    public void drawFBView() {
        runOnUiThread(() -> {
            initReaderView();
            mReaderView.setBookSetting(startBean);
            dismissLoading();
        });
    }

    @Override
    public void drawEpubView() {
        runOnUiThread(() -> {
            initReaderView();
            mReaderView.setBookSetting(startBean);
            dismissLoading();
        });
    }

    /**
     * A one-time guard that only initReaderView sets; nothing resets it, so the page views are
     * created once per activity.
     */
    private boolean readerViewInit;

    /**
     * The page views and the page controller are created on the first draw, when the book type
     * is known and the first chapter is ready.
     */
    private void initReaderView() {
        // initView already calls this before the first chapter is ready, so the draw callbacks
        // normally find the guard set and only apply the bean settings.
        if (!readerViewInit && mReaderView != null) {
            readerViewInit = true;
            mReaderView.init(startBean, new ReaderPageCallback(this));
            // A style that setStyle stored earlier is applied to the newly created page views.
            if (!TextUtils.isEmpty(currtStyleType)) {
                mReaderView.applyStyle(fbReaderApp, currtStyleType, mAdViewShouManager);
            }
        }
    }

    /**
     * Styles each component in order: the menu, the drawer side view, the drawer background and
     * pull-down text, then the page views; empty styles and a missing reader view are ignored.
     */
    @Override
    public void setStyle(String style) {
        if (mReaderView == null) return;
        if (TextUtils.isEmpty(style)) return;
        //设置menu的样式
        if (mMenuManager != null) {
            mMenuManager.applyStyle(style);
        }
        currtStyleType = style;
        //设置侧滑栏 (目录, 书签) 的样式
        if (slideslipFunctionView != null) {
            slideslipFunctionView.applyStyle(style);
        }
        //设置下拉控件背景
        setBookMarkDraw(style);
        //设置阅读界面
        mReaderView.applyStyle(fbReaderApp, style, mAdViewShouManager);

        // Any later style change redraws through clearChapterPageCaches(false), which keeps the
        // engine's text caches and dismisses the spinner.
        if (!isInitStyle) {
            clearChapterPageCaches(false);
        } else {
            isInitStyle = false;
        }
    }

    @Override
    public void updaIdeaView(String ids) {
        if (mReaderView != null) {
            mReaderView.refreshChapter(ids);
        }
    }

    @Override
    public void updataAnimation(String anumationType) {
        mReaderView.setPageAnimation(anumationType);
    }

    /**
     * Both resources are looked up by style name; the id from getPullDownTextDrawable is loaded as
     * a colour state list for the pull-down text.
     */
    private void setBookMarkDraw(String style) {
        int resId = StyleManager.getReaderBgBgDrawable(style);
        mDrawerLayout.setBackgroundResource(resId);

        int iconResId = StyleManager.getPullDownTextDrawable(style);
        pullDownTxt.setTextColor(getResources().getColorStateList(iconResId));
    }

    /**
     * Hides the navigation bar in sticky immersive mode and sets FLAG_FULLSCREEN to hide the
     * status bar. It runs on resume, after every repagination and when leaving multi-window mode.
     */
    @SuppressLint("NewApi")
    public void enterFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Keeps navigation hidden but adds the light status bar flag and clears only FLAG_FULLSCREEN;
     * onConfigurationChanged calls it while in multi-window mode.
     */
    public void quitFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Masks out one bit and keeps the rest: the flags stay as they were except that
        // FLAG_FULLSCREEN becomes zero.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
    }

    /**
     * These counters are never reset in this class, so onStop reports the totals for the whole
     * life of the activity.
     */
    @Override
    public void gestureCount(boolean isSwipe) {
        if (isSwipe) {
            swipeCount++;
        } else {
            tapCount++;
        }
    }

    /**
     * The gesture code 1 means past the last page of the last chapter, 2 means before the first
     * page, 3 means a tap and 4 means show msg; any other code is ignored.
     */
    @Override
    public void gestureExtremity(int type, String msg) {
        switch (type) {
            case 1://最有一章的尾页手势
                startEndActivity(ReaderActivity.this);
                Toast("当前为最后一章");
                break;
            case 2://第一章的头页手势
                Toast("当前为第一章");
                break;
            case 3://点击
                // A tap toggles the menu once a page position is set. setCallback(null) is the
                // same call closeMenu uses to dismiss it. Without a view, a menu or a set
                // position, the tap turns forward one page.
                if(mReaderView != null && mMenuManager != null && !mReaderView.isPositionUnset()) {
                    if (mMenuManager.isMenuShowing()) {
                        mMenuManager.setCallback(null);
                    } else {
                        mMenuManager.showMenu();
                    }
                }else{
                    trunPage(1);
                }
                break;
            case 4:
                Toast(msg);
                break;
        }
    }

    /**
     * Txt books close the screen. Other books open the book-details end page, but only when more
     * than 500 ms have passed since the previous call: the first call at 1000 ms opens it, since
     * the timestamp starts at 0; a call at 1300 ms is skipped; a call at 1700 ms is skipped too,
     * because every call moves the timestamp.
     */
    private void startEndActivity(ReaderActivity activity) {
        if (startBean == null || startBean.getBookType() != ReaderEnum.ReaderBookType.txt) {
            long currtTime = System.currentTimeMillis();
            if (currtTime - lastEndPromptTime > 500) {
                lastEndPromptTime = 0;
                EventTracker.getServiceApi().openBookDetailsEnd(activity, startBean);
            }
            lastEndPromptTime = currtTime;
        } else {
            finish();
        }
    }


    /**
     * Reports true when there is no reader view or when its layout is ready.
     */
    public boolean justPregressShow() {
        return mReaderView == null || mReaderView.isLayoutReady();
    }

    @Override
    public int[] getBookReaderViewWh() {
        return mReaderView.getBookReaderViewWh();
    }

    @Override
    public int getFontDefaultValue() {
        return fbReaderApp.mViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getDefaultValue();
    }

    /**
     * A negative argument leaves that margin unchanged, so (-1, 20, -1, -1) changes only the
     * bottom margin; the spinner is shown and the book is repaginated with cleared caches.
     */
    @Override
    public void setReaderMargin(int top, int bottom, int right, int left) {
        //加载中
        showLoading();
        if (top >= 0) {
            fbReaderApp.mViewOptions.mTopMargin.setValue(top);
        }
        if (bottom >= 0) {
            fbReaderApp.mViewOptions.mBottomMargin.setValue(bottom);
        }
        if (right >= 0) {
            fbReaderApp.mViewOptions.mRightMargin.setValue(right);
        }
        if (left >= 0) {
            fbReaderApp.mViewOptions.mLeftMargin.setValue(left);
        }
        clearChapterPageCaches(true);
    }

    @Override
    public void lisenerNightStyle(boolean night) {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.onNightStyle(night);
        }
    }

    @Override
    public void setScreeLuminTimeType(String type) {
        ScreenUtils.setLuminTimeType(mReaderView, type);
    }

    public void setSaveBrighting(String brighting) {
        // The brightness is stored as a string under the "Style" group; getSaveBrighting parses
        // it, and its default "0" makes setBrightness() fall back to automatic brightness.
        StringPair brightingPair = new StringPair("Style", "style_setting_brightness_tag");
        Config.Instance().setValue(brightingPair, brighting);
    }

    public int getSaveBrighting() {
        StringPair brightingPair = new StringPair("Style", "style_setting_brightness_tag");
        return Integer.valueOf(Config.Instance().getValue(brightingPair, "0"));
    }

    /**
     * Ignored while the spinner is visible. The spinner shown here stays up until the presenter's
     * redraw reaches a draw callback, which dismisses it.
     */
    @Override
    public void setFontSize(int fontsize) {
        if(!settingEnd()) return;
        //加载中
        showLoading();
        fbReaderApp.mViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.setValue(fontsize);
        clearChapterPageCaches(true);
    }

    /**
     * Empty content is dropped before the spinner is shown, so an empty value leaves the option
     * and the spinner untouched.
     */
    @Override
    public void setChapterHeadSize(String content) {
        if(!settingEnd()) return;
        //加载中
        if(TextUtils.isEmpty(content)) return;
        showLoading();
        // Text style description index 2 is the one the chapter-head size, top margin and bottom
        // margin setters and getters all share.
        fbReaderApp.mViewOptions.getTextStyleCollection().getDescription((byte) 2).FontSizeOption.setValue(content);
        clearChapterPageCaches(true);
    }

    @Override
    public String getChapterHeadSize() {
        return fbReaderApp.mViewOptions.getTextStyleCollection().getDescription((byte) 2).FontSizeOption.getValue();
    }

    /**
     * Has no busy check, so it runs even while the spinner is showing; setChapterHeadBottomMargin
     * behaves the same.
     */
    @Override
    public void setChapterHeadTopMargin(String content) {
        //加载中
        showLoading();
        fbReaderApp.mViewOptions.getTextStyleCollection().getDescription((byte) 2).MarginTopOption.setValue(content);
        clearChapterPageCaches(true);
    }

    @Override
    public void setChapterHeadBottomMargin(String content) {
        //加载中
        showLoading();
        fbReaderApp.mViewOptions.getTextStyleCollection().getDescription((byte) 2).MarginBottomOption.setValue(content);
        clearChapterPageCaches(true);
    }

    public String getChapterHeadTopMargin() {
        return fbReaderApp.mViewOptions.getTextStyleCollection().getDescription((byte) 2).MarginTopOption.getValue();
    }

    @Override
    public void setReaderLineMargin(int lineMargin) {
        // An unchanged value returns before the busy check, so picking the current spacing never
        // triggers a repagination.
        if (getReaderLineMargin() == lineMargin) return;
        if(!settingEnd()) return;
        //加载中
        showLoading();
        fbReaderApp.mViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.setValue(lineMargin);
        clearChapterPageCaches(true);
    }


    /**
     * Both overloads return null once onDestroy has released the ad manager.
     */
    public View getAdView(String key) {
        return mAdViewShouManager != null ? mAdViewShouManager.getAdView(key) : null;
    }

    public View getAdView(String key, int width, int height) {
        return mAdViewShouManager != null ? mAdViewShouManager.getAdView(key, width, height) : null;
    }

    public void topIconClick() {
        if (mAdViewShouManager != null) {
            mAdViewShouManager.onTopIconClick();
        }
    }


    public void onClickNewYaerIcon(String url) {
        EventTracker.getServiceApi().onNewYearClick(this, url, startBean.getBookId(), startBean.getChapterId());
    }

    /**
     * 新春活动
     */
    public AdapterCommonBean getNewYaerShow() {
        return EventTracker.getServiceApi().getNewYearBean();
    }

    public boolean isAniRun() {
        return mReaderView.isPageTurning();
    }

    /**
     * 切换章节
     */
    @Override
    public void trunChapter(int type) {
        if (getShowPageNumber() == -2 || !settingEnd()) {
            Toast("加载中...");
            return;
        }
        BookChapter currtChapter = null;
        String hint = "";
        if (type == 1) {//进入下一章
            currtChapter = startBean.getChapter().getNextChapter();
            hint = "当前为最后一章";
        } else if (type == 2) {
            currtChapter = startBean.getChapter().getPreChapter();
            hint = "当前为第一章";
        }
        if (currtChapter != null) {
            showLoading();
            getPresenter().onlyChapterCacheOrTrun(currtChapter.getChapterId());
        } else {
            // When there is no next chapter, the end flow from startEndActivity runs as well as
            // the toast.
            if (type == 1) {//进入最后一章
                startEndActivity(ReaderActivity.this);
            }
            Toast(hint);
        }
    }

    @Override
    public boolean getNext() {
        return getPresenter().getNext();
    }


    /**
     * Returns an empty string when no presenter is bound.
     */
    @Override
    public String getPreChapterId() {
        return getPresenter() != null ? getPresenter().getPreChapterId() : "";
    }

    /**
     * Position 1 is the pull in progress and 2 is past the release point; both set the text from
     * isAddBookmark and the icon from the current style. Position 3 is the release, which deletes
     * or adds the bookmark.
     */
    public void setBookMarkIcon(int position) {
        if (position == 1) {
            if (isAddBookmark) {
                pullDownTxt.setText("下拉删除书签");
            } else {
                pullDownTxt.setText("下拉添加书签");
            }
            int currtResId = StyleManager.getPullDownDrawable(currtStyleType);
            pullDownIcon.setBackgroundResource(currtResId);

        } else if (position == 2) {
            if (isAddBookmark) {
                pullDownTxt.setText("释放删除书签");
            } else {
                pullDownTxt.setText("释放添加书签");
            }
            int currtResId = StyleManager.getPullUpDrawable(currtStyleType);
            pullDownIcon.setBackgroundResource(currtResId);

        } else if (position == 3) {
            if (isAddBookmark) {//删除书签
                deleteBookMark();
            } else {//添加书签
                addBookMark();
            }

        }
    }

    @Override
    public void addBookMark() {
        // Skipped when the page number is negative, which includes the -3 that getShowPageNumber
        // returns after the reader view is gone.
        if (getShowPageNumber() < 0) return;
        //拿到当前页
        mReaderView.showMarkIcon();
        //添加书签
        getPresenter().addBookMark(startBean, currtInfo);
        //统计书签
        EventTracker.getTracker().track(startBean.getBookId(), "2532", "1-1", "1");
    }

    /**
     * The current page is redrawn and the presenter removes the bookmark for currtInfo; unlike
     * addBookMark, there is no page-number check.
     */
    @Override
    public void deleteBookMark() {
        //删除当前页
        mReaderView.refreshCurrentPage();
        getPresenter().deleteBookMark(startBean, currtInfo);
        //统计书签
        EventTracker.getTracker().track(startBean.getBookId(), "2532", "1-1", "0");

    }

    /**
     * Posted to the UI thread and shown only while the left drawer is open and the activity is not
     * finishing.
     */
    @Override
    public void setCatalogueListError(String msg) {
        runOnUiThread(() -> {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !isFinishing()) {
                slideslipFunctionView.setCatalogueListError(msg);
            }
        });
    }

    /**
     * Changes the spinner only from GONE, and dismissLoading only from VISIBLE, so an INVISIBLE
     * spinner stays as it is and settingEnd keeps reporting busy.
     */
    public void showLoading() {
        if (loadding.getVisibility() == View.GONE) {
            loadding.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (loadding.getVisibility() == View.VISIBLE) {
            loadding.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the message on the UI thread and closes the screen when finish is true.
     */
    @Override
    public void error(final String msg, boolean finish) {
        runOnUiThread(() -> {
            Toast(msg);
            if (finish) finish();
        });
    }

    /**
     * Acts only in the "night_open" style; pagerInfo passes true unless the current page is an
     * insert page.
     */
    public void setBookBottomADMask(boolean used) {
        if (!currtStyleType.equals("night_open")) return;
        mAdViewShouManager.setBottomMask(currtStyleType, used);
    }

    /**
     * Receives the four pages around the current position after each layout and forwards them to
     * the menu, the pager listener, the ad mask and the data report.
     */
    @Override
    public void pagerInfo(PagerInfo prePreInfo, PagerInfo preInfo, PagerInfo currtInfo, PagerInfo nextinfo) {
        if (mMenuManager != null) {
            mMenuManager.updatePagerInfo(currtInfo);
        }

        // An error page triggers one reload per chapter. If chapter A shows an error, the id
        // changes to A, isReLoad becomes true and the reload starts; another error in A is then
        // ignored, while an error in chapter B resets the flag and retries. The reload targets
        // startBean's chapter.
        if (currtInfo.getPageShowType().equals("error")) {
            if (!currtChapaterId.equals(currtInfo.getChapterId())) {//不再是同一章了，重新加载
                isReLoad = false;
                currtChapaterId = currtInfo.getChapterId();
            }
            //防止死循环
            if (!isReLoad) {
                isReLoad = true;
                mReaderView.startLoading();
                // A false return means no reload started, so the page's loading indicator is
                // stopped right away rather than left spinning.
                if (!startUpdateChapter(startBean.getChapter())) {
                    mReaderView.stopLoading();
                }
            }
        }
        EventTracker.ReaderPagerListener pagerListener = EventTracker.getPagerListener();
        if (pagerListener != null) {
            pagerListener.pagerInfo(prePreInfo, preInfo, currtInfo, nextinfo);
        }
        this.currtInfo = currtInfo;
        setBookBottomADMask(!currtInfo.getPageShowType().equals("show_insert"));
        mDataReportManmager.reportPager(currtInfo);
    }

    /**
     * 重新加载章节
     */
    public boolean startUpdateChapter(BookChapter chapter) {
        return getPresenter().startUpdateChapter(chapter);
    }

    @Override
    public int getShowPageNumber() {
        // Returns -3 when the reader view does not exist, for example after onDestroy.
        return mReaderView != null ? mReaderView.getCurrtShowPageNum() : -3;
    }

    /**
     * 预加载下一章
     *
     * @param position     1 下一章
     *                     2 上一章
     */
    public boolean cacheChapter(String currtChapter, int position) {
        if (position == 2) {
            return getPresenter().cachePreChapter(currtChapter);
        }
        return getPresenter().cacheNextChapter(currtChapter);
    }

    @Override
    public void error(int type, String msg) {
        // Only type 1 makes the presenter redraw; other types are ignored.
        if (type == 1) {
            getPresenter().drawView();
        }
    }

    /**
     * Leaving first offers the recommendation dialog in the first six chapters and stops if it is
     * shown, then offers to add the book to the rack, and only then closes.
     */
    @Override
    public void exitBookReader() {//返回书架
        //是否添加书架
        if (isShowRecommendBookDialog()) {
            if (EventTracker.getServiceApi().showRecommendDialog(ReaderActivity.this, getBookId()))
                return;
        }
        if (addBookRack(startBean.getBookId())) return;
        finish();
    }

    /**
     * When the book is not in the rack, opens the add-to-rack flow at the current page position,
     * tracks the event and returns true so the caller does not close the screen.
     */
    public boolean addBookRack(String bookId) {
        if (!isAddBookRack()) {
            EventTracker.getServiceApi().addToRack(this, startBean, mReaderView.getPagePosition());
            EventTracker.getTracker().track(startBean);
            return true;
        }
        return false;
    }
    @Override
    public void addBookRack() {
        EventTracker.getServiceApi().addToRack(startBean);
    }

    @Override
    public boolean isAddBookRack() {
        // Only iks books check the rack; every other type counts as already added, so leaving
        // never offers the rack flow for them.
        return startBean.getBookType() == ReaderEnum.ReaderBookType.iks ? EventTracker.getServiceApi().isInRack(startBean.getBookId()) : true;
    }

    /**
     * 当前章节是否显示了章尾推荐动画
     */
    public boolean showChapterEndRecommend() {
        // Only the iks presenter (BookReaderPresenter2) has chapter-end recommendations; other
        // book types answer false.
        return getPresenter() instanceof BookReaderPresenter2 ? ((BookReaderPresenter2) getPresenter()).isChapterCacheReady() : false;
    }

    /**
     * Returns null for every presenter other than BookReaderPresenter2.
     */
    public View getChapterEndRecommendView() {
        return getPresenter() instanceof BookReaderPresenter2 ? ((BookReaderPresenter2) getPresenter()).createChapterView(ReaderActivity.this) : null;
    }

    /**
     * Returns false for every type, including the two named cases.
     */
    public boolean isIntercept(String type) {
        switch (type) {
            case "pager_number_insert"://是否进入插屏
                return false;
            case "chapter_end"://是否进入了章尾试读
                return false;
        }
        return false;
    }

    public String getStyleType() {
        return currtStyleType;
    }

    public long getInsertShowTime() {
        return startInsertPageTime;
    }

    public boolean getInsertShowTimeStart() {
        // startInsertPageTime starts at -1, so this is false until a positive time is set; a time
        // of 0 also counts as not started.
        return startInsertPageTime > 0;
    }

    private long startInsertPageTime = -1;

    @Override
    public void setInsertPageShowTime(long time) {
        startInsertPageTime = time;
    }

    private int getIdeaShowH() {
        return mReaderView.getIdeaShowH();
    }

    /**
     * Holds the previous multi-window state, so onMultiWindowModeChanged can tell when the window
     * leaves multi-window mode.
     */
    boolean isInMultiWindowMode = false;

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowModeX) {
        super.onMultiWindowModeChanged(isInMultiWindowModeX);
        // Leaving multi-window mode restores the no-limits layout and full screen, which
        // quitFullScreen dropped while the window was shared.
        if (isInMultiWindowMode && !isInMultiWindowModeX) {
            if (mReaderView != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                enterFullScreen();
            }
        }
        isInMultiWindowMode = isInMultiWindowModeX;
    }

    public void getSaveMark() {
        isAddBookmark = isCurrtPagerAddBookmark();
    }

    @Override
    public void resetTimeTask() {
        if (mReaderView != null) {
            mReaderView.restartTimeUpdates();
        }
    }

    /**
     * Registered by registerBattery for battery, connectivity and screen on/off broadcasts.
     * Connectivity changes are accepted but ignored.
     */
    class batteryBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action){
                case Intent.ACTION_BATTERY_CHANGED:
                    int level = intent.getIntExtra("level", 0);
                    // Levels below 10 are raised to 10 for the header display: 4 shows as 10 and
                    // 55 shows as 55.
                    if (level <= 10) {
                        level = 10;
                    }
                    if (mReaderView != null) {
                        mReaderView.setReadHeadViewElectric(level);
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    break;
                case Intent.ACTION_SCREEN_ON:
                    // Screen on and off are passed to the ad manager when it still exists.
                    if(mAdViewShouManager != null) {
                        mAdViewShouManager.setScreenState(true);
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    if(mAdViewShouManager != null){
                        mAdViewShouManager.setScreenState(false);
                    }
                    break;
            }
        }

    }

    @Override
    public boolean isCurrtPagerAddBookmark() {
        // Converts the page number to a zero-based index before the lookup: page 1 becomes 0 and
        // page 5 becomes 4, while 0, negative numbers and a missing currtInfo are left at their
        // value or at 0.
        int number = currtInfo == null ? 0 : currtInfo.getPageNumber();

        number = number > 0 ? number - 1 : number;
        return getPresenter().isAddBookmark(startBean, startBean.getChapterId(), number);
    }


    /**
     * 关闭菜单
     *
     */
    public boolean closeMenu() {
        if (mMenuManager != null && mMenuManager.isMenuShowing()) {
            mMenuManager.setCallback(null);
            return true;
        }
        return false;
    }


    /**
     * Checks in order: close the menu, close the drawer, volume keys as page turns when enabled,
     * the reader view's own handling, then for Back the recommendation dialog and the rack flow.
     * Any key closes the menu or the drawer, not only Back.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        if (closeMenu()) {
            return true;
        }

        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        }
        if (ExternalManager.getInstance().isPageKeyEnabled()) {
            if (code == KeyEvent.KEYCODE_VOLUME_DOWN) {
                EventTracker.getTracker().trackPage("下一页");
                trunPage(1);
                return true;
            } else if (code == KeyEvent.KEYCODE_VOLUME_UP) {
                EventTracker.getTracker().trackPage("上一页");
                trunPage(2);
                return true;
            }
        }

        if (mReaderView != null && mReaderView.onKeyDown(code, event)) return true;
        //是否显示推荐窗口
        if ((isShowRecommendBookDialog() && code == KeyEvent.KEYCODE_BACK) &&
                EventTracker.getServiceApi().showRecommendDialog(ReaderActivity.this, getBookId()))
            return true;
        //处理加入书架逻辑
        String bookId = startBean.getBookId();
        // A null book id skips the rack flow, so Back falls through to the default handling.
        if (bookId != null && code == KeyEvent.KEYCODE_BACK) {//是否加入书架
            if (addBookRack(bookId)) return true;
        }

        return super.onKeyDown(code, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish: entering from the bookshelf plays anim_myself for both halves,
        // and any other entry slides out with back_exit.
        if (startBean != null && startBean.getLastPage().equals("bookshelf_page")) {
            //由书架页进来
            overridePendingTransition(R.anim.anim_myself, R.anim.anim_myself);
        } else {
            overridePendingTransition(0, R.anim.back_exit);
        }
    }

    /**
     * 点击菜单显示，影藏隐藏的回调
     */
    @Override
    public void showSSView() {
        if(mMenuManager != null && mMenuManager.isMenuShowing()){
            mMenuManager.hideMenu();
        }
    }
    @Override
    public void openSlideslip() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }


    @Override
    public void setChapterPositionToList(TOCTree chapterPosition, List<TOCTree> treeList) {
        // Updates the drawer only while it is open and the activity is not finishing; the
        // BookVolume overload below also posts to the UI thread and marks startBean's current
        // chapter.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !isFinishing()) {
            slideslipFunctionView.setChapterPositionToList(chapterPosition, treeList);
        }
    }

    @Override
    public void setChapterPositionToList(List<BookVolume> bookVolumes) {
        runOnUiThread(() -> {
            //是否开启了书籍目录
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !isFinishing()) {
                //获取当前阅读的章Id
                String chapterId = startBean.getChapterId();
                //更行目录里的章选中状态
                slideslipFunctionView.setChapterPositionToList(chapterId, bookVolumes);
            }
        });
    }

    @Override
    public boolean settingEnd() {
        // Idle only when the spinner is GONE. Font, head size, line spacing and chapter turns
        // check this before they start.
        return loadding.getVisibility() == View.GONE ? true : false;
    }

    /**
     * Chooses the presenter by book type: iks gets BookReaderPresenter2, epub and txt get their
     * own presenters, and any other type gets BookReaderPresenter.
     */
    @Override
    public ReaderPresenter bindDefaultPresenter(ReaderEnum.ReaderBookType bookType) {
        ReaderPresenter basePresenter;
        switch (bookType) {
            case iks:
                basePresenter = new BookReaderPresenter2();
                break;
            case epub:
                basePresenter = new EpubReaderPresenter();
                break;
            case txt:
                basePresenter = new TxtReaderPresenter();
                break;
            default:
                basePresenter = new BookReaderPresenter();
                break;
        }
        return basePresenter;
    }


    @Override
    public ReaderView2 bindMvpView() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void toPlayerActivity() {
        BookChapter bookChapter = startBean.getChapter();
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.openPlayer(ReaderActivity.this, startBean.getBookId(), bookChapter);
        }
    }

    @Override
    public void startReportPage() {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.openReport(ReaderActivity.this, startBean);
        }
    }

    /**
     * A null chapter is ignored; otherwise the spinner is shown, the presenter jumps and the jump
     * is reported. The ChapterPosition overload below has no null check.
     */
    @Override
    public void jumpChapter(BookChapter bookChapter) {
        if (bookChapter == null) return;
        showLoading();
        getPresenter().jumpChapter(bookChapter);
        mDataReportManmager.reportJump(bookChapter);
    }

    /**
     * Closes the drawer before the jump, so the spinner and the new chapter are not hidden behind
     * it; startBookToMarks does the same and also passes the current page.
     */
    @Override
    public void startBookToCatalogue(Object chapter) {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        showLoading();
        getPresenter().startBookToCatalogue(startBean, chapter);
        mDataReportManmager.reportJump(chapter);
    }

    @Override
    public void startBookToMarks(Object marksInfo) {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        showLoading();
        getPresenter().startBookToMarks(startBean, marksInfo, currtInfo);
    }

    @Override
    public void startDowloadActivity() {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.openDownload(ReaderActivity.this, startBean.getBookInfo(), startBean.getsContext(), startBean.getsItemSetID(), startBean.getsSenceId());
        }
    }

    /**
     * Starts at 0; startEndActivity sets it on every call to debounce the end page.
     */
    long lastEndPromptTime;

    @Override
    public void jumpChapter(ChapterPosition position) {
        showLoading();
        getPresenter().jumpChapter(position);
        mDataReportManmager.reportJump(position);
    }

    @Override
    public void startBookDetails() {//读完全本，广告详情
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.openBookDetails(ReaderActivity.this, startBean, "reader_more_book_details");
        }
    }

    @Override
    public void startNoAdActivity() {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.openNoAd(this);
        }
    }

    @Override
    public void openIdeaWindow() {
        // The idea window's height is read from the reader view before checking for a service API.
        int ideaShowH = getIdeaShowH();
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) api.openIdea(ReaderActivity.this, startBean, ideaShowH);
    }

    @Override
    public void openReviewInputDialog(int eachKey) {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            int soureType = startBean.getSoureType();
            int earnId = startBean.getEarnId();
            api.openReviewInput(ReaderActivity.this, startBean.getBookId(), startBean.getBookName(), startBean.getAuthorName(), startBean.getChapterId(),
                    soureType, earnId, eachKey);
        }
    }

    /**
     * Looks up the engine model cached under the current chapter id and asks FBReaderApp for the
     * table-of-contents entry at the given page index; returns null when either is missing.
     */
    @Override
    public TOCTree getTxtOrEpubCurrtChapter(ZLViewEnums.PageIndex index) {
        BookModel bookModel = (BookModel) ChapterManager.getInstance().getBookModels().get(startBean.getChapterId());
        if (fbReaderApp != null && bookModel != null) {
            TOCTree treeto = fbReaderApp.getCurrentTOCElement(startBean.getChapterId(), bookModel, index);
            return treeto;
        }
        return null;
    }

    @Override
    public List<BookChapter> getChapterList() {
        return getPresenter().getChapterList();
    }


    /**
     * Sets the scroll offset without animation; the overload below animates the turn and passes
     * the callback to the reader view.
     */
    @Override
    public void trunPage(int type) {
        if (mReaderView != null) {
            mReaderView.setScrollOffset(type);
        }
    }

    @Override
    public void trunPage(final int type, ActionCallback actionCallback) {
        if (mReaderView != null) {
            mReaderView.animatePageTurn(type, actionCallback);
        }
    }

    @Override
    public String getBookId() {
        return startBean.getBookId();
    }


    @Override
    public void shareBook(String picPath) {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.shareBook(ReaderActivity.this, startBean, picPath);
        }
    }

    @Override
    public void requsetAllData(String chapterId) {
        if (mAdViewShouManager != null) {
            mAdViewShouManager.requestAllData(chapterId);
        }
    }


    @Override
    public void setTaskStatus(String action) {
        mReaderView.setTaskStatus(action);
    }

    @Override
    public void setTaskStatus(String action, long value, long total, String message) {
        mReaderView.updateReadingProgress(action, value, total, message);
    }

    @Override
    public void settingEndPage() {
        getPresenter().settingEndPage();
    }

    @Override
    public void settingRecordPage() {
        getPresenter().settingRecordPage();
    }

    @Override
    public void setEyeshieldStyle(boolean isStart) {
        mEyecareView.setVisibility(isStart ? View.VISIBLE : View.GONE);
    }

    /**
     * Skipped once the report manager or the reader view is gone, so late timer callbacks after
     * onDestroy record nothing.
     */
    public void setReaderBookTime(String bookId, long ellipsed) {
        if (mDataReportManmager == null || mReaderView == null) return;
        mDataReportManmager.recordBookTime(bookId, ellipsed);
    }

    @Override
    public void Toast(String hint) {
        // Empty hints are dropped, so callers can pass an empty hint to mean show nothing;
        // messages appear only through the service API.
        if (TextUtils.isEmpty(hint)) return;
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.Toast(hint);
        }
    }

    /**
     * Repaginates after a setting change. With a chapter, it first sets the chapter position from
     * startBean; isClean=true clears the engine's text caches and the presenter's page caches and
     * leaves the spinner for the redraw, while false redraws at once and hides the spinner. Full
     * screen is restored and true returned.
     */
    public boolean clearChapterPageCaches(boolean isClean) {
        if (startBean != null && startBean.getChapter() != null) {
            getPresenter().setChapterPosition(startBean);
            if (isClean) {
                fbReaderApp.clearTextCaches();

                getPresenter().clearChapterPageCaches(startBean);
            } else {
                getPresenter().drawView();
                dismissLoading();
            }
            enterFullScreen();
            return true;
        } else {
            // Without a chapter nothing can be redrawn, so the spinner is hidden to keep the
            // screen from staying busy, and false is returned.
            dismissLoading();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While in multi-window mode, every configuration change drops full screen.
        if (isInMultiWindowMode && mReaderView != null) {
            quitFullScreen();
        }
    }

    /**
     * Bound in initView, used by the drawer, back-key and catalogue code, and nulled in onDestroy.
     */
    DrawerLayout mDrawerLayout;

    @Override
    protected void onPause() {
        super.onPause();
        // Timers, ad and reading-time reporting pause here and resume in onResume.
        if (mReaderView != null) mReaderView.cancelTimeMessage();
        if (mDataReportManmager != null) mDataReportManmager.pause();
        if (mAdViewShouManager != null) mAdViewShouManager.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears a spinner that was left visible while the activity was stopped, so settings are
        // not blocked after returning.
        dismissLoading();
        if (mAdViewShouManager != null) {
            mAdViewShouManager.restart();
        }
    }

    /**
     * Each resume restores full screen and the saved brightness, then restarts the page timers,
     * ads, reporting and guides.
     */
    @Override
    public void onResume() {
        super.onResume();

        EventTracker.getServiceApi().onResume();
        //设置全屏
        this.enterFullScreen();
        //设置亮度
        setBrightness();
        //开启定时器
        if (mReaderView != null) mReaderView.startTimeUpdates();
        //恢复广告
        if (mAdViewShouManager != null) mAdViewShouManager.resume();
        //记录时间
        if (mDataReportManmager != null) mDataReportManmager.resume();
        //恢复引导
        if(mGuideManager!= null){
            mGuideManager.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAdViewShouManager != null) {
            mAdViewShouManager.onStartReading(startBean.getBookId(), startBean.getChapterId(), isStart);
            isStart = true;
        }
    }

    /**
     * Holds a reference to this activity; onDestroy removes it from the drawer and nulls it.
     */
    private DrawerLayout.DrawerListener mEDrawerListener = new ReaderDrawerListener(this);


    @Override
    protected void onStop() {
        // Each stop saves the report data for the book, syncs the read record with reason "exit"
        // when the service API is the app-level type, and records the cumulative gesture counts.
        super.onStop();
        if(mDataReportManmager != null){
            ReaderRecordUtils.save(startBean.getBookId(), mDataReportManmager.getReportData());
            if (EventTracker.getServiceApi() instanceof app.reader.api.bridge.EventTracker.ReaderServiceApi) {
                ((app.reader.api.bridge.EventTracker.ReaderServiceApi) EventTracker.getServiceApi())
                        .syncReadRecord(ReaderRecordUtils.getReaderRecord(startBean.getBookId()), "exit");
            }
            mDataReportManmager.recordGestures(swipeCount, tapCount);
        }
    }

    private int swipeCount = 0, tapCount = 0;

    @Override
    protected void onDestroy() {
        // Shuts down the shared background executor before the views and managers are released.
        BackgroundTaskExecutor.getInstance().shutdown();//线程池shutdown
        //清除view
        ScreenUtils.clearView(mReaderView);

        if (slideslipFunctionView != null) {
            slideslipFunctionView.removeAllViews();
            slideslipFunctionView = null;
        }

        fbReaderApp = null;
        if (mReaderView != null) {
            mReaderView.release();
            mReaderView = null;
        }

        // The shared singletons that initView registered with are released or detached here, so
        // nothing keeps calling back into a destroyed activity.
        EventTracker.release();
        ChapterManager.getInstance().clearAll();
        if (bb != null) {
            unregisterReceiver(bb);
            bb = null;
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.removeDrawerListener(mEDrawerListener);
            mDrawerLayout.removeAllViews();
            mDrawerLayout = null;
            mEDrawerListener = null;
        }
        if (mDataReportManmager != null) {
            mDataReportManmager.release();
            mDataReportManmager = null;
        }

        if (mAdViewShouManager != null) {
            mAdViewShouManager.release();
            mAdViewShouManager = null;
        }
        ExternalManager.getInstance().release();
        BookReaderOuputManmage.instance().destroy();
        StyleManager.instance().removeListener(this);
        deletefbCacheFile();
        super.onDestroy();
        // Runs after super.onDestroy to return the window to the system's preferred brightness.
        setBrightnessAuto();
    }

    /**
     * Deletes the per-book temporary directory that the engine's paths give for the current book
     * id.
     */
    private void deletefbCacheFile() {
        if (startBean != null) {
            FileChecksumValidator.deleteDirectory(Paths.getSystemInfo(startBean.getBookId()).tempDirectory());
        }

    }

    private void registerBattery() {
        bb = new batteryBroad();
        IntentFilter batteryFil = new IntentFilter();

        batteryFil.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryFil.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        batteryFil.addAction(Intent.ACTION_SCREEN_ON);
        batteryFil.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(bb, batteryFil);
    }


    /**
     * 设置亮度，亮度保存动作在此处处理
     *
     */
    public void setBrightness(int brightness) {
        if (brightness < 1) {
            brightness = 1;
        } else if (brightness > 100) {
            brightness = 100;
        }
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        float value = brightness / 100.0F;
        attrs.screenBrightness = value;
        getWindow().setAttributes(attrs);
        setSaveBrighting(brightness + "");
    }

    /**
     * A saved value above 0 is applied; the default 0 selects automatic brightness.
     */
    public void setBrightness() {
        int saveBrighting = getSaveBrighting();
        if (saveBrighting > 0) {
            setBrightness(saveBrighting);
        } else {
            setBrightnessAuto();
        }
    }

    public void setBrightnessAuto() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // A negative screenBrightness tells the window to use the user's system brightness.
        attrs.screenBrightness = -1;
        getWindow().setAttributes(attrs);
    }

    /**
     * Returns 0 when no service API is set.
     */
    public int getIdeaCount(String chapterId) {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            return api.countIdeas(startBean.getBookId(), chapterId);
        }
        return 0;
    }

    @Override
    public void loadIdeaCount(String chapterId, List<String> list) {
        EventTracker.ReaderServiceApi api = EventTracker.getServiceApi();
        if (api != null) {
            api.loadIdeaCounts(startBean.getBookId(), chapterId, list);
        }
    }

    public int getReaderLineMargin() {
        return fbReaderApp.mViewOptions.getTextStyleCollection().getBaseStyle().LineSpaceOption.getValue();
    }

    /**
     * The index is -1 without a bean. Otherwise the presenter's index for the current chapter must
     * fall in 0 to 5; for example, index 2 gives true.
     */
    public boolean isShowRecommendBookDialog() {
        int index = -1;
        if (startBean != null)
            index = getPresenter().getChapterIndex(startBean.getChapterId());
        return index >= 0 && index < SHOW_RECOMMEND_BOOK_COUNT;
    }

    /**
     * Bookmark lookup for a given engine page; isCurrtPagerAddBookmark does the same by page
     * number.
     */
    public boolean isPagerAddBookmark(String chapterId, ZLTextPage page) {
        return getPresenter().isAddBookmark(startBean, chapterId, page);
    }

}
