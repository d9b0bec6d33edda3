/*
 * Hosts a book's page views as three stacked ReadLayout children in the previous, current and next
 * roles. A ReadPagerManager chosen by book type builds and fills the layouts, a matching
 * PageController tracks the text position, and a PageAnimator owns touch handling, child placement
 * and turn drawing. After each turn, shiftLayouts rotates the three references and re-tags their
 * indices. A Handler refreshes the clock text and reports reading time to the hosting
 * ReaderActivity. init must run before almost every other method, since it creates the delegate,
 * layouts, controller and handler. release tears them down and nulls the context, after which the
 * context-guarded entry points return early.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.reader.listener.ActionCallback;
import app.reader.core.page.control.base.PageController;
import app.reader.core.page.control.callback.AdViewManager;
import app.reader.core.page.control.callback.PageCallback;
import app.reader.core.page.control.impl.DefaultPageController;
import app.reader.core.page.control.impl.EpubPageController;
import app.reader.core.page.control.impl.ScrollPageController;
import app.reader.core.page.control.impl.SimulatePageController;
import app.reader.flip.PageAnimator;
import app.reader.core.stats.EventTracker;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.bean.BookChapter;
import com.obsalio.bookreader.bean.ReaderBookSetting;
import com.obsalio.bookreader.manager.chapter.ChapterManager;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.readView.pager.EpubPager;
import com.obsalio.bookreader.readView.pager.IksPager;
import com.obsalio.bookreader.readView.pager.ReadPagerManager;
import com.obsalio.bookreader.readView.pager.TxtPager;
import com.obsalio.bookreader.utils.BitmapUtils;
import com.common.libraries.log.AppLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

public class ReaderView extends RelativeLayout {

    // Refreshes the clock text on the pages and reports the reading time, repeating every TIME_INTERVAL ms.
    static class ReadTimeHandler extends Handler {

        /**
         * Held weakly so queued delayed ticks do not keep a detached reader view alive; once it is
         * collected, ticks stop because no new message is posted.
         */
        private final WeakReference<ReaderView> viewRef;
        /**
         * -1 marks "not started": the first tick then takes its own time as the start, so it
         * reports an elapsed time of 0, which is skipped.
         */
        private long startTime = -1;

        public ReadTimeHandler(ReaderView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void handleMessage(Message msg) {
            ReaderView view = viewRef.get();
            if (view == null) {
                return;
            }

            if (msg.what == TIME_MESSAGE) {
                long time = System.currentTimeMillis();
                if (startTime == -1) {
                    startTime = time;
                }
                // Elapsed time since the last start, not since the previous tick; with a 20 s
                // interval the reports run 20000, 40000, 60000 until setStartTime resets it.
                long l = time - startTime;
                if (l > 0) {
                    view.setReaderBookTime(l);
                }

                Date date = new Date(time);
                // A new formatter on each tick, using the default locale; minute precision means
                // most ticks yield text that setBookTime then drops as unchanged.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                view.setBookTime(formatter.format(date));

                // Clearing pending ticks before posting the next keeps exactly one tick queued,
                // even when handleMessage runs after an extra immediate send.
                removeMessages(TIME_MESSAGE);
                sendEmptyMessageDelayed(TIME_MESSAGE, TIME_INTERVAL);
            }
        }
    }

    /**
     * Shared message code for every tick posted to the time handler; cancelTimeMessage and both
     * restart methods remove pending ticks by this code.
     */
    public static int TIME_MESSAGE = 1;
    /**
     * 20000 ms between clock refreshes and reading-time reports.
     */
    private static int TIME_INTERVAL = 20000;
    private ReadPagerManager pageDelegate;
    /**
     * Private copy of the last ACTION_DOWN, kept for the MOVE direction test and for replaying
     * into onTouchEvent when this view starts intercepting.
     */
    private MotionEvent downEvent;
    private ReadLayout previousLayout;
    private ReadLayout currentLayout;
    private ReadLayout nextLayout;
    private PageAnimator pageTurnHandler;
    private int width;
    private int height;
    private PageController pageController;
    private Bitmap batteryBg;
    /**
     * True while the current gesture has moved farther horizontally than vertically; reset on DOWN
     * and UP.
     */
    private boolean horizontalScroll = false;
    private ReaderBookSetting bookSetting;
    /**
     * Last clock text pushed to the pages, compared against so unchanged text is not re-applied.
     */
    private String bookTime = "";

    /**
     * -1 in both dimensions is MATCH_PARENT, so every page layout fills this view.
     */
    ViewGroup.LayoutParams layoutParams = new LayoutParams(-1, -1);
    /**
     * Empty until applyStyle succeeds once, so the first real style is never skipped as a repeat.
     */
    private String currentStyle = "";
    private ReadTimeHandler timeHandler;
    private Context context;

    public ReaderView(Context context) {
        this(context, null);
    }

    public ReaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ReaderView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        this.pageTurnHandler = new PageAnimator(this);
    }

    /**
     * Passes the flag to updateHeadTitle on each of the three layouts; used for the chapter_end
     * and all_ad regions.
     */
    private void setLayoutsEnabled(boolean enable) {
        pageDelegate.updateHeadTitle(previousLayout, enable);
        pageDelegate.updateHeadTitle(currentLayout, enable);
        pageDelegate.updateHeadTitle(nextLayout, enable);
    }

    /**
     * Empty text and text equal to the last value are dropped, so with 20 s ticks the three pages
     * change only when the minute changes: 10:00:05, 10:00:25 and 10:00:45 all give "10:00" and
     * only the first is applied.
     */
    private void setBookTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }

        if (this.bookTime.equals(time)) {
            return;
        }
        this.bookTime = time;


        if (pageDelegate != null) {
            pageDelegate.setTimeText(currentLayout, time);
            pageDelegate.setTimeText(nextLayout, time);
            pageDelegate.setTimeText(previousLayout, time);
        }
    }

    private void setReaderBookTime(long time) {
        // Reports only when hosted by a ReaderActivity and a book setting is set, so ticks before
        // setBookSetting or after release send nothing.
        if ((context instanceof ReaderActivity) && bookSetting != null) {
            ((ReaderActivity) context).setReaderBookTime(this.bookSetting.getBookId(), time);
        }
    }

    /**
     * Each layout is inserted at index 0, leaving children in the order next, current, previous;
     * since children draw in index order, previous draws last and sits on top.
     */
    private void createLayouts() {
        previousLayout = (ReadLayout) pageDelegate.createPagerView();
        addView(previousLayout, 0, layoutParams);
        currentLayout = (ReadLayout) pageDelegate.createPagerView();
        addView(currentLayout, 0, layoutParams);
        nextLayout = (ReadLayout) pageDelegate.createPagerView();
        addView(nextLayout, 0, layoutParams);
    }

    /**
     * iks and txt books get IksPager, epub books get TxtPager, and every other type gets
     * EpubPager; createPageController picks the controller from this pager class.
     */
    private void createDelegate(ReaderBookSetting bookSetting) {
        switch (bookSetting.getBookType()) {
            case iks:
            case txt:
                this.pageDelegate = new IksPager(getContext(), bookSetting);
                break;
            case epub:
                this.pageDelegate = new TxtPager(getContext(), bookSetting);
                break;
            default:
                this.pageDelegate = new EpubPager(getContext(), bookSetting);
                break;
        }
    }

    /**
     * Re-tags the three layouts after their references are rotated, so getLayoutByIndex and the
     * pager see matching roles.
     */
    private void assignPageIndices() {
        currentLayout.setIndex(ZLViewEnums.PageIndex.current);
        nextLayout.setIndex(ZLViewEnums.PageIndex.next);
        previousLayout.setIndex(ZLViewEnums.PageIndex.previous);
    }

    @Override
    public void bringChildToFront(View child) {
        super.bringChildToFront(child);
    }

    @Override
    public void computeScroll() {
        PageAnimator pageAnimator = pageTurnHandler;
        if (pageAnimator != null) {
            pageAnimator.startAnimation();
        }
    }

    /**
     * Stops the ticks first, so no queued tick reaches layouts that are being released. It then
     * frees the battery bitmap, animator, page views and controller, and nulls the context and
     * book setting, which makes onTouchEvent, onInterceptTouchEvent and reloadContent do nothing
     * afterwards.
     */
    public void release() {
        Handler handler = this.timeHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.timeHandler = null;
        }

        if (this.batteryBg != null && !this.batteryBg.isRecycled()) {
            this.batteryBg.recycle();
            this.batteryBg = null;
        }

        if (this.pageTurnHandler != null) {
            this.pageTurnHandler.release();
            this.pageTurnHandler = null;
        }

        if (this.pageDelegate != null) {
            this.pageDelegate.releaseView(currentLayout);
            this.pageDelegate.releaseView(nextLayout);
            this.pageDelegate.releaseView(previousLayout);
            this.pageDelegate = null;
        }

        if (this.pageController != null) {
            this.pageController.release();
            this.pageController = null;
        }

        this.context = null;
        this.bookSetting = null;

        if (nextLayout != null) {
            nextLayout.clearIndex();
            nextLayout = null;
        }

        if (previousLayout != null) {
            previousLayout.clearIndex();
            previousLayout = null;
        }

        // Detaches every page layout, so no child remains for drawChild to draw.
        removeAllViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the animator's drawing lands on top of them; the "simulat"
        // style instead draws around the current layout in drawChild.
        super.dispatchDraw(canvas);
        if (this.pageTurnHandler != null && !"simulat".equals(this.pageTurnHandler.getStyle())) {
            this.pageTurnHandler.onDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The direction test runs before the animator sees the event, so onInterceptTouchEvent can
        // read horizontalScroll for this same MOVE. For example, DOWN at (100, 200) and MOVE to
        // (160, 230) give 60 against 30, which is horizontal.
        int action = motionEvent.getAction();
        // The down event is copied because the original is recycled after dispatch and MOVE needs
        // its position.
        if (action == MotionEvent.ACTION_DOWN) {
            this.downEvent = MotionEvent.obtain(motionEvent);
            this.horizontalScroll = false;
        } else if (action == MotionEvent.ACTION_UP) {
            this.horizontalScroll = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float x = Math.abs(this.downEvent.getX() - motionEvent.getX());
            float y = Math.abs(this.downEvent.getY() - motionEvent.getY());
            if (x > y) {
                this.horizontalScroll = true;
            } else {
                this.horizontalScroll = false;
            }
        }

        PageAnimator pageAnimator = this.pageTurnHandler;
        if (pageAnimator != null) {
            // The animator gets the event first; when it consumes it, the children never receive
            // it.
            return pageAnimator.onTouch(motionEvent) || super.dispatchTouchEvent(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawTime) {
        // In the "simulat" style the current layout is drawn between the animator's two passes:
        // drawUnderlay inside the save/restore pair, so it shares any canvas changes made there,
        // and drawOverlay after restore on the untouched canvas. Every other child, and every
        // child in other styles, draws normally.
        boolean drawChild;
        if ("simulat".equals(this.pageTurnHandler.getStyle()) && child == currentLayout) {
            canvas.save();
            drawUnderlay(canvas);
            drawChild = super.drawChild(canvas, child, drawTime);
            canvas.restore();
            drawOverlay(canvas);
        } else {
            drawChild = super.drawChild(canvas, child, drawTime);
        }
        return drawChild;
    }

    /**
     * Without a controller, before init or after release, both directions report true.
     */
    public boolean hasNextPage() {
        PageController controller = this.pageController;
        if (controller != null) {
            return controller.hasNextPage();
        }
        return true;
    }

    public boolean hasPreviousPage() {
        PageController controller = this.pageController;
        if (controller != null) {
            return controller.hasPreviousPage();
        }
        return true;
    }

    public boolean isPageTurning() {
        return this.pageTurnHandler.isAnimating();
    }

    /**
     * Returns null until both the current layout and the delegate exist; width and height stay 0
     * until the first onSizeChanged.
     */
    public int[] getBookReaderViewWh() {
        if (currentLayout != null && this.pageDelegate != null) {
            return this.pageDelegate.measurePage(this.width, this.height, currentLayout);
        }
        return null;
    }

    public int getBookViewTop() {
        if (currentLayout != null && this.pageDelegate != null) {
            return this.pageDelegate.getHeaderHeight(currentLayout);
        }
        return 0;
    }

    public boolean getCurrtEndShow() {
        // Comparing from the literal keeps a null ad type from throwing and counts it as not
        // shown.
        if ("show_end".equals(currentLayout.getShowAdType())) {
            return true;
        }
        return false;
    }

    public int getCurrtShowPageNum() {
        return this.pageDelegate.getPagePosition(currentLayout);
    }

    public String getCurrtStyle() {
        return this.currentStyle;
    }

    public ZLTextPage getCurrtTextPage() {
        return this.pageController.getCurrentTextPage();
    }

    public FBView getFBView() {
        return (FBView) ChapterManager.getInstance().getChapterView(this.bookSetting.getChapterId());
    }

    /**
     * Usable height above the footer; for example, a 1920 px view with a 120 px footer gives 1800.
     * It is 0 before init.
     */
    public int getIdeaShowH() {
        if (currentLayout != null && this.pageDelegate != null) {
            return this.height - this.pageDelegate.getFooterHeight(currentLayout);
        }
        return 0;
    }

    public int getPagePosition() {
        return this.pageController.getPagePosition();
    }

    /**
     * False whenever the host is not a ReaderActivity, including after release nulls the context.
     */
    public boolean getVolumeSucceed() {
        if (this.context == null || !(this.context instanceof ReaderActivity)) {
            return false;
        }
        return ((ReaderActivity) this.context).getPresenter().getVolumeSucceed();
    }

    /**
     * -1 is the layout's unset position.
     */
    public boolean isPositionUnset() {
        return currentLayout.getPagePosition() == -1;
    }

    /**
     * A non-positive insert time from the activity means no insert, and nothing is toggled. When
     * the toggle turns the insert on, a tracking event is sent with the book's id and name, which
     * requires setBookSetting to have run.
     */
    public boolean checkInsertShow() {
        long time = ((ReaderActivity) this.context).getInsertShowTime();
        if (time > 0 && currentLayout != null) {
            boolean toggleInsertAd = currentLayout.toggleInsertAd(time);
            if (toggleInsertAd) {
                EventTracker.getInstance().trackEvent("read_cotton", "book_id", this.bookSetting.getBookId(), "book_name", this.bookSetting.getBookName());
            }
            return toggleInsertAd;
        }
        return false;
    }

    /**
     * Returns the delegate's loading state for the current layout, and true before init.
     * onTouchEvent treats true as "ignore this touch".
     */
    public boolean isLayoutReady() {
        if (this.pageDelegate != null && currentLayout != null) {
            return this.pageDelegate.isPageLoading(this.currentLayout);
        }
        return true;
    }

    /**
     * The -1 index appends the previous layout as the last child, so it draws after the other two;
     * the InLayout calls avoid requesting another layout pass.
     */
    public void sendPreviousToBack() {
        removeViewInLayout(this.previousLayout);
        addLayoutAt(this.previousLayout, -1);
    }

    public void resetPageController() {
        this.pageController.reset();
    }

    /**
     * Only stops the ticks; the start time is kept, so a later tick without a restart keeps
     * counting from it.
     */
    public void cancelTimeMessage() {
        Handler handler = this.timeHandler;
        if (handler != null) {
            handler.removeMessages(TIME_MESSAGE);
        }
    }

    /**
     * Pauses the animator, then restarts the clock with a fresh start time and an immediate tick.
     */
    public void startTimeUpdates() {
        PageAnimator pageAnimator = this.pageTurnHandler;
        if (pageAnimator != null) {
            pageAnimator.onPause();
        }

        Handler handler = this.timeHandler;
        if (handler != null) {
            handler.removeMessages(TIME_MESSAGE);
            this.timeHandler.setStartTime(System.currentTimeMillis());
            this.timeHandler.sendEmptyMessageDelayed(TIME_MESSAGE, 0);
        }
    }

    /**
     * Same restart as startTimeUpdates, but without pausing the animator and with the first tick
     * after 6000 ms instead of at once.
     */
    public void restartTimeUpdates() {
        Handler handler = this.timeHandler;
        if (handler != null) {
            handler.removeMessages(TIME_MESSAGE);
            this.timeHandler.setStartTime(System.currentTimeMillis());
            this.timeHandler.sendEmptyMessageDelayed(TIME_MESSAGE,6000);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (context == null || pageDelegate == null || currentLayout == null || this.pageTurnHandler == null) {
            return false;
        }

        if (((ReaderActivity) context).isFinishing()) {
            return false;
        }

        // Only when the activity reports true for both the chapter_end and pager_number_insert
        // keys does this view intercept on its own; otherwise the default RelativeLayout behavior
        // applies.
        if (!((ReaderActivity) this.context).isIntercept("chapter_end")) {
            return super.onInterceptTouchEvent(ev);
        }

        if (!((ReaderActivity) this.context).isIntercept("pager_number_insert")) {
            return super.onInterceptTouchEvent(ev);
        }

        // The child already received the DOWN, so it is replayed into onTouchEvent before the
        // gesture is taken. Without it, the animator would see a MOVE with no start.
        if (this.horizontalScroll) {
            onTouchEvent(this.downEvent);
        }
        return this.horizontalScroll;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PageAnimator pageAnimator = this.pageTurnHandler;
        // With no animator, keys are left unhandled for the rest of the key chain.
        return pageAnimator != null ? pageAnimator.onKeyDown(keyCode, keyEvent) : false;
    }

    /**
     * Child placement is left to the animator; RelativeLayout's own layout of the children is not
     * called here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        PageAnimator pageAnimator = this.pageTurnHandler;
        if (pageAnimator != null) {
            pageAnimator.layoutPages(changed, left, top, right, bottom);
        }
    }

    public void onReady() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Callbacks with an unchanged size do nothing.
        if (w != oldw || h != oldh) {
            this.height = h;
            this.width = w;
            PageAnimator pageAnimator = this.pageTurnHandler;
            if (pageAnimator != null) {
                pageAnimator.setViewSize(this.width, this.height);
            }

            // oldh is 0 only on the first sizing, so only later resizes clear the paginated
            // content, which depends on the page size.
            if(oldh !=0){
                reloadContent();
            }
            // The saved style is read only when the activity's isInitStyle flag is set. It
            // defaults to "classic" and falls back to "classic" when StyleManager has no
            // background for the stored name.
            if (!((ReaderActivity) this.context).isInitStyle) {
                return;
            }
            StringPair pair = new StringPair("Style", "style_reader_tag");
            String style = Config.Instance().getValue(pair, "classic");

            if (StyleManager.getReaderBg(style) == null) {
                style = "classic";
            }
            StyleManager.instance().setStyle(style);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Any exception while handling a touch is logged and the event is reported consumed, so it
        // is not passed on.
        try {
            if (context == null || pageDelegate == null || currentLayout == null || pageTurnHandler == null) {
                return false;
            }
            if (((ReaderActivity) context).isFinishing()) {
                return false;
            }
            // The touch is dropped until the activity's settingEnd reports true, and also when
            // closeMenu reports true, so a touch that closes a menu does not also turn a page.
            if (!((ReaderActivity) context).settingEnd()) {
                return false;
            }
            if (((ReaderActivity) context).closeMenu()) {
                return false;
            }

            if (this.isLayoutReady()) {
                return false;
            }

            PageAnimator pageAnimator = this.pageTurnHandler;
            return pageAnimator != null ? pageAnimator.onTouchEvent(motionEvent) : super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            AppLogger.logError("阅读器中异常", e.getMessage());
            return true;
        }
    }

    public void showMarkIcon() {
        pageDelegate.showMarkIcon(currentLayout);
    }

    public void startLoading() {
        pageDelegate.startLoading(currentLayout);
    }

    public void stopLoading() {
        pageDelegate.stopLoading(currentLayout);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void bringPreviousToFront() {
        removeViewInLayout(previousLayout);
        addLayoutAt(previousLayout, 0);
    }

    /**
     * Updates the name on the delegate's own setting object, not on this view's bookSetting field.
     */
    public void setBookName(String bookName) {
        ReadPagerManager delegate = this.pageDelegate;
        if (delegate != null) {
            if (delegate.bookSetting != null) delegate.bookSetting.setBookName(bookName);
        }
    }

    public void setReadHeadViewElectric(int margin) {
        ReadPagerManager delegate = this.pageDelegate;
        if (delegate != null) {
            delegate.setPageMargin(margin);
        }
    }

    public void setTaskStatus(String status) {
        ReadPagerManager delegate = this.pageDelegate;
        if (delegate != null) {
            delegate.setTaskStatus(previousLayout, status);
            this.pageDelegate.setTaskStatus(currentLayout, status);
            this.pageDelegate.setTaskStatus(nextLayout, status);
        }
    }

    public void setTextColor(int color) {
        ReadPagerManager delegate = this.pageDelegate;
        if (delegate != null) {
            delegate.setTextColor(currentLayout, color);
            this.pageDelegate.setTextColor(nextLayout, color);
            this.pageDelegate.setTextColor(previousLayout, color);
        }
    }

    /**
     * Shows the loading state, clears the chapter page caches and stops any running turn; after
     * release the null context skips all of it.
     */
    public void reloadContent() {
        if (context != null) {
            ((ReaderActivity) context).showLoading();
            ((ReaderActivity) context).clearChapterPageCaches(true);

            pageTurnHandler.stopAnimation();
        }
    }

    /**
     * The style string is what dispatchDraw, drawChild and shiftLayouts compare with "simulat".
     */
    public void setPageAnimation(String pageAnim) {
        if (this.pageTurnHandler != null) {
            this.pageTurnHandler.setStyle(pageAnim);
        }
    }

    /**
     * The order matters: the delegate must exist before its callback is set and before it builds
     * the layouts, and the controller is given the delegate and this view. The time handler is
     * created last and ticks at once, with startTime still -1.
     */
    public void init(ReaderBookSetting bookSetting, final PageCallback pageCallback) {
        createDelegate(bookSetting);
        this.pageDelegate.setCallback(pageCallback);
        createLayouts();
        createPageController(pageCallback);
        this.timeHandler = new ReadTimeHandler(this);
        this.timeHandler.removeMessages(TIME_MESSAGE);
        this.timeHandler.sendEmptyMessageDelayed(TIME_MESSAGE, 0);
    }

    public Object getPreviousChapter(String chapterId) {
        if (context == null || !(context instanceof ReaderActivity)) {
            return null;
        }
        return ((ReaderActivity) context).getPresenter().getPreChapter(chapterId);
    }

    /**
     * Applies the flag to the reward ad on all three layouts; used for the top and all_ad regions.
     */
    public void setLayoutsVisible(boolean show) {
        pageDelegate.setRewardAdVisible(previousLayout, show);
        pageDelegate.setRewardAdVisible(currentLayout, show);
        pageDelegate.setRewardAdVisible(nextLayout, show);
    }

    public void refreshCurrentPage() {
        pageDelegate.hideAd(currentLayout);
    }

    /**
     * Type 1 moves forward: current becomes previous, next becomes current, and the old previous
     * is reused as the new next. Type 2 moves the other way. In other styles the moved child keeps
     * the draw order next, current, previous: for type 1, [N, C, P] becomes [P, N, C], with P now
     * the next page at the bottom. In "simulat" the outgoing current layout goes to index 0
     * instead. Any other type rotates nothing but still re-tags the layouts and notifies the
     * delegate and controller.
     */
    public void shiftLayouts(int type) {
        String style = this.pageTurnHandler.getStyle();
        if (type != 1) {
            if (type == 2) {
                if (style.equals("simulat")) {
                    removeViewInLayout(this.currentLayout);
                    addLayoutAt(this.currentLayout, 0);
                } else {
                    removeViewInLayout(this.nextLayout);
                    addLayoutAt(this.nextLayout, -1);
                }
                ReadLayout oldNext = this.nextLayout;
                this.nextLayout = this.currentLayout;
                this.currentLayout = this.previousLayout;
                this.previousLayout = oldNext;
            }
        } else {
            if (style.equals("simulat")) {
                removeViewInLayout(this.currentLayout);
                addLayoutAt(this.currentLayout, 0);
            } else {
                removeViewInLayout(this.previousLayout);
                addLayoutAt(this.previousLayout, 0);
            }
            ReadLayout oldPrevious = this.previousLayout;
            this.previousLayout = this.currentLayout;
            this.currentLayout = this.nextLayout;
            this.nextLayout = oldPrevious;
        }
        this.currentLayout.setVisibility(View.VISIBLE);
        // Failures here are logged, not thrown, so the rotation above stays in effect even when
        // the controller update fails.
        try {
            assignPageIndices();
            pageDelegate.onPageHeightChanged(type);
            pageController.onPageShift(type);
        } catch (Exception e) {
            AppLogger.logError("阅读器中异常", e.getMessage());
        }
    }

    /**
     * Maps a page-stage key to a region code: bottom requests a layout pass, chapter_end updates
     * the header titles, top toggles reward ads, title_end toggles end ads, and all_ad does all
     * three. pager_number_insert and unknown keys change nothing.
     */
    public void refreshRegions(String pageStage, boolean needShow, boolean reload) {
        int region;
        switch (pageStage) {
            case "title_end":
                region = 4;
                break;
            case "all_ad":
                region = 5;
                break;
            case "bottom":
                region = 0;
                break;
            case "pager_number_insert":
                region = 3;
                break;
            case "top":
                region = 2;
                break;
            case "chapter_end":
                region = 1;
                break;
            default:
                region = -1;
                break;
        }
        if (region != 0) {
            if (region != 1) {
                if (region != 2) {
                    if (region != 3) {
                        if (region != 4) {
                            if (region == 5) {
                                setLayoutsEnabled(needShow);
                                setLayoutsVisible(needShow);
                                setLayoutsClickable(needShow);
                                return;
                            }
                            return;
                        }
                        setLayoutsClickable(needShow);
                        return;
                    }
                    return;
                }
                setLayoutsVisible(needShow);
                return;
            }
            setLayoutsEnabled(needShow);
            return;
        }
        super.requestLayout();
    }

    /**
     * IksPager yields SimulatePageController for txt books and ScrollPageController otherwise.
     * TxtPager yields EpubPageController, and any other pager yields DefaultPageController.
     */
    private void createPageController(PageCallback pageCallback) {
        if (this.pageDelegate instanceof IksPager) {
            if (this.pageDelegate.isTxtBook()) {
                this.pageController = new SimulatePageController(this.pageDelegate, this, pageCallback);
            } else {
                this.pageController = new ScrollPageController(this.pageDelegate, this, pageCallback);
            }
        } else if (this.pageDelegate instanceof TxtPager) {
            this.pageController = new EpubPageController(this.pageDelegate, this, pageCallback);
        } else {
            this.pageController = new DefaultPageController(this.pageDelegate, this, pageCallback);
        }
    }

    /**
     * The stored setting is needed by getFBView, reading-time reports and insert tracking; it is
     * also passed to the controller when one exists.
     */
    public void setBookSetting(ReaderBookSetting bookSetting) {
        this.bookSetting = bookSetting;
        PageController controller = this.pageController;
        if (controller != null) {
            controller.setBookSetting(bookSetting);
        }
    }

    /**
     * Applies the flag to the end ad on all three layouts; used for the title_end and all_ad
     * regions.
     */
    private void setLayoutsClickable(boolean isAdVisible) {
        pageDelegate.setEndAdVisible(previousLayout, isAdVisible);
        pageDelegate.setEndAdVisible(currentLayout, isAdVisible);
        pageDelegate.setEndAdVisible(nextLayout, isAdVisible);
    }

    public void cacheChapter(String bookId, int chapterId) {
        ((ReaderActivity) this.context).cacheChapter(bookId, chapterId);
    }

    /**
     * Invalidates the whole view whatever the flag.
     */
    public void invalidateView(boolean reload) {
        super.invalidate();
    }

    /**
     * Only layouts currently showing the given chapter are updated; an empty id does nothing.
     */
    public void refreshChapter(String chapterId) {
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        String previousChapterId = previousLayout.getChpaterId();
        if (!TextUtils.isEmpty(previousChapterId) && previousChapterId.equals(chapterId)) {
            pageDelegate.setIdeaVisible(previousLayout, chapterId, 0);
        }

        String currentChapterId = currentLayout.getChpaterId();
        if (!TextUtils.isEmpty(currentChapterId) && currentChapterId.equals(chapterId)) {
            pageDelegate.setIdeaVisible(currentLayout, chapterId, 0);
        }

        String nextChapterId = nextLayout.getChpaterId();
        if (!TextUtils.isEmpty(nextChapterId) && nextChapterId.equals(chapterId)) {
            pageDelegate.setIdeaVisible(nextLayout, chapterId, 0);
        }
    }

    /**
     * Any index other than next or previous, including null, maps to the current layout.
     */
    public ReadLayout getLayoutByIndex(ZLViewEnums.PageIndex pageIndex) {
        if (pageIndex == ZLViewEnums.PageIndex.next) {
            return this.nextLayout;
        }

        if (pageIndex == ZLViewEnums.PageIndex.previous) {
            return this.previousLayout;
        }
        return this.currentLayout;
    }

    public void setChapterPosition(String chapterId, int position) {
        PageAnimator pageAnimator = this.pageTurnHandler;
        if (pageAnimator != null) {
            pageAnimator.updateFrame(chapterId, position);
        }
    }

    public Object getNextChapter(String chapterId) {
        if (context == null || !(context instanceof ReaderActivity)) {
            return null;
        }
        return ((ReaderActivity) context).getPresenter().getNextChapter(chapterId);
    }

    /**
     * Hands the canvas to the animator's drawForeground; drawChild calls this before drawing the
     * current layout in the "simulat" style.
     */
    public void drawUnderlay(Canvas baseCanvas) {
        if (baseCanvas != null && this.pageTurnHandler != null) {
            this.pageTurnHandler.drawForeground(baseCanvas);
        }
    }

    /**
     * A repeated style returns early. The old battery bitmap is recycled before a new one is
     * decoded, and each style resource is applied to all three layouts. The text color is made
     * fully opaque, so ZLColor (51, 51, 51) becomes 0xFF333333. It is also written into the
     * FBReader color profile, so rendered text matches the page color. currentStyle is set last,
     * so a call that throws part way leaves the old name and the next call applies the style
     * again.
     */
    public void applyStyle(FBReaderApp book, String style, AdViewManager adViewManager) {
        if (pageDelegate == null || this.currentStyle.equals(style)) {
            return;
        }

        if (this.batteryBg != null && !this.batteryBg.isRecycled()) {
            this.batteryBg.recycle();
            this.batteryBg = null;
        }

        this.batteryBg = BitmapUtils.decodeBitmap(context, StyleManager.getBatteryBg(style));

        Integer readerBg = StyleManager.getReaderBg(style);
        pageDelegate.setBackgroundColor(currentLayout, readerBg);
        pageDelegate.setBackgroundColor(nextLayout, readerBg);
        pageDelegate.setBackgroundColor(previousLayout, readerBg);
        Integer readerTaskBg = StyleManager.getTaskBg(style);
        pageDelegate.setTaskStyle(currentLayout, readerTaskBg, style);
        pageDelegate.setTaskStyle(nextLayout, readerTaskBg, style);
        pageDelegate.setTaskStyle(previousLayout, readerTaskBg, style);

        Integer drawable = StyleManager.getTaskBg2(style);
        pageDelegate.setGoldIconRes(currentLayout, drawable);
        pageDelegate.setGoldIconRes(nextLayout, drawable);
        pageDelegate.setGoldIconRes(previousLayout, drawable);

        adViewManager.onStyleChanged(style, true);
        pageDelegate.setBatteryStyle(currentLayout, batteryBg);
        pageDelegate.setBatteryStyle(nextLayout, batteryBg);
        pageDelegate.setBatteryStyle(previousLayout, batteryBg);
        pageDelegate.setChapterAdType2(nextLayout, style);
        pageDelegate.setChapterAdType2(currentLayout, style);
        pageDelegate.setChapterAdType2(previousLayout, style);
        pageDelegate.setAdPosition(nextLayout, style);
        pageDelegate.setAdPosition(currentLayout, style);
        pageDelegate.setAdPosition(previousLayout, style);

        pageDelegate.setMenuBackground(nextLayout, style);
        pageDelegate.setMenuBackground(currentLayout, style);
        pageDelegate.setMenuBackground(previousLayout, style);
        ZLColor textColor = StyleManager.getTextColor(style);
        setTextColor(Color.argb(255, textColor.Red, textColor.Green, textColor.Blue));

        book.mViewOptions.getColorProfile().mRegularTextOption.setValue(textColor);
        this.currentStyle = style;
    }

    public void updateReadingProgress(String taskType, long current, long total, String text) {
        ReadPagerManager delegate = this.pageDelegate;
        if (delegate != null) {
            delegate.updateTaskProgress(previousLayout, taskType, current, total, text);
            pageDelegate.updateTaskProgress(currentLayout, taskType, current, total, text);
            pageDelegate.updateTaskProgress(nextLayout, taskType, current, total, text);
        }
    }

    /**
     * Ignored while a turn is animating, so a running turn keeps its direction.
     */
    public void setScrollOffset(int offset) {
        PageAnimator pageAnimator = this.pageTurnHandler;
        if (pageAnimator != null && !pageAnimator.isAnimating()) {
            this.pageTurnHandler.setDirection(offset);
        }
    }

    /**
     * Ignored while a turn is animating; otherwise the direction and callback go to the animator.
     */
    public void animatePageTurn(int direction, ActionCallback actionCallback) {
        PageAnimator pageAnimator = this.pageTurnHandler;
        if (pageAnimator != null && !pageAnimator.isAnimating()) {
            this.pageTurnHandler.setActionCallback(direction, actionCallback);
        }
    }

    public void addLayoutAt(View child, int index) {
        addViewInLayout(child, index, layoutParams, true);
    }

    /**
     * Inserts at getChildCount() - 1, just below the last child: with three children the new one
     * lands at index 2, and the old top child moves to index 3.
     */
    public void addLayout(View child) {
        addViewInLayout(child, getChildCount() - 1, layoutParams, true);
    }

    public BookChapter getCurrentChapter(String chapterId) {
        if (context == null || !(context instanceof ReaderActivity)) {
            return null;
        }
        return ((ReaderActivity) context).getPresenter().getCurrtChapter(chapterId);
    }

    /**
     * Hands the canvas to the animator's drawBackground; drawChild calls this after restoring the
     * canvas in the "simulat" style.
     */
    public void drawOverlay(Canvas canvas) {
        if (canvas != null && this.pageTurnHandler != null) {
            this.pageTurnHandler.drawBackground(canvas);
        }
    }
}
