/*
 * Drives page-turn animation for a ReaderView by forwarding draw, touch, key and scroll calls to
 * one PageTouchHandler chosen from the current style string, and by placing and showing the three
 * page children to suit that style. The style travels across threads in a loop: setViewSize calls
 * loadStyleFromConfig, a background LoadStyleTask reads the stored value, applyStyleOnUi posts a
 * SetStyleTask to the UI thread, setStyle rebuilds the handler, and a background ApplyStyleTask
 * writes the style back. Until the first setStyle the handler is null and forwarded calls do
 * nothing.
 */
package app.reader.flip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.reader.animation.NoneTouchHandler;
import app.reader.animation.PageCurlAnimation;
import app.reader.animation.PageTouchHandler;
import app.reader.animation.ScrollTouchHandler;
import app.reader.animation.SlidePageTouchHandler;
import app.reader.executor.BackgroundTaskExecutor;
import app.reader.listener.ActionCallback;

import com.common.libraries.log.AppLogger;
import com.obsalio.bookreader.readView.ReaderView;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;

public class PageAnimator {
    /**
     * Current style key; it starts as "simulat" and is replaced only by setStyle, which compares
     * against the old value before overwriting it.
     */
    String style = "simulat";
    /**
     * Handler for the current style; null before the first setStyle and after release, so the
     * forwarding methods check it.
     */
    private PageTouchHandler delegate = null;
    private ReaderView readerView;
    /**
     * Last size from setViewSize, kept so that a handler built later by setStyle starts with the
     * right dimensions.
     */
    private int viewHeight;
    private int viewWidth;
    public PageAnimator(ReaderView readerView){
        this.readerView = readerView;
    }
    /**
     * Called from LoadStyleTask on a background thread and hops to the UI thread because setStyle
     * changes views. The cast requires the reader's context to be an Activity, and a released
     * reader (null context) drops the request.
     */
    void applyStyleOnUi(String style) {
        if (getContext() == null) {
            return;
        }
        ((Activity) getContext()).runOnUiThread(new SetStyleTask(this, style));
    }
    /**
     * Maps the style key to a new handler: "simulat" gets the curl animation, "cover" the slide
     * handler, "slide" the scroll handler, and anything else, such as "nothing", the no-op
     * handler, so some handler is always returned.
     */
    private PageTouchHandler createDelegate() {
        switch (style) {
            case "simulat":
                return new PageCurlAnimation(this);
            case "cover":
                return new SlidePageTouchHandler(this);
            case "slide":
                return new ScrollTouchHandler(this);
            default:
                return new NoneTouchHandler(this);
        }
    }
    /**
     * ApplyStyleTask reads getStyle only when it runs, so it stores whatever the style is at that
     * moment rather than the value at scheduling time.
     */
    private void scheduleStyleApply() {
        BackgroundTaskExecutor.getInstance().execute(new ApplyStyleTask(this));
    }
    public void onDraw(Canvas canvas) {
        if (delegate != null) {
            delegate.drawPages(canvas);
        }
    }
    public void startAnimation() {
        if (delegate == null) {
            return;
        }
        delegate.computeScroll();
    }
    /**
     * Releases the handler's detector before dropping it. After this, the methods that use
     * readerView without a null check (getCurrentTextPage, getFBView, isPageTurnEnabled,
     * isScrollable, refreshReader, scrollReader, and adding or removing children) must not be
     * called.
     */
    public void release() {
        if (delegate != null) {
            delegate.releaseDetector();
            delegate = null;
        }
        this.readerView = null;
    }
    public int getIdeaShowHeight() {
        return readerView != null ? readerView.getIdeaShowH() : 0;
    }
    public View getCurrentPageView() {
        return readerView != null ? readerView.getLayoutByIndex(ZLViewEnums.PageIndex.center) : null;
    }
    public Context getContext() {
        return readerView == null ? null : readerView.getContext();
    }
    public String getStyle() {
        return style;
    }
    public String getCurrentStyleName() {
        return readerView != null ? readerView.getCurrtStyle() : "classic";
    }
    public ZLTextPage getCurrentTextPage() {
        return readerView.getCurrtTextPage();
    }
    public void loadStyleFromConfig() {
        BackgroundTaskExecutor.getInstance().execute(new LoadStyleTask(this));
    }
    public FBView getFBView() {
        return readerView.getFBView();
    }
    public View getNextPageView() {
        return readerView != null ? readerView.getLayoutByIndex(ZLViewEnums.PageIndex.next) : null;
    }
    public View getPreviousPageView() {
        return readerView != null ? readerView.getLayoutByIndex(ZLViewEnums.PageIndex.previous) : null;
    }
    /**
     * Reports whether the reader has a next page.
     */
    public boolean isPageTurnEnabled() {
        return readerView.hasNextPage();
    }
    /**
     * Reports whether the reader has a previous page.
     */
    public boolean isScrollable() {
        return readerView.hasPreviousPage();
    }
    public boolean isReaderVisible() {
        return readerView != null && readerView.checkInsertShow();
    }
    public void refreshReader() {
        readerView.resetPageController();
    }
    public void invalidateReader(){
        if (readerView != null) {
            readerView.postInvalidate();
        }
    }
    public void requestLayoutReader(){
        if (readerView == null) {
            return;
        }
        readerView.requestLayout();
    }
    /**
     * Forwards the pause to the handler's onAttach.
     */
    public void onPause() {
        if (delegate != null) {
            delegate.onAttach();
        }
    }
    public void drawBackground(Canvas canvas) {
        if (delegate != null) {
            delegate.drawBackground(canvas);
        }
    }
    public void drawForeground(Canvas canvas) {
        if (delegate != null) {
            delegate.drawForeground(canvas);
        }
    }
    /**
     * Exceptions from the handler are logged and swallowed, so a failing handler makes the event
     * count as unhandled (false) instead of crashing the view.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (delegate != null) {
                return delegate.filterTouch(ev);
            }
        } catch (Exception e) {
            AppLogger.error("阅读器中异常", e.getMessage());
        }
        return false;
    }
    public void setPageIndex(final int index) {
        if (readerView != null) {
            readerView.shiftLayouts(index);
        }
    }
    public void resetReader(){
        if (readerView != null) {
            readerView.onReady();
        }
    }
    /**
     * The size is stored before the reload so that the handler rebuilt by the resulting setStyle
     * receives it. Every size change therefore reloads the stored style and rebuilds the handler.
     */
    public void setViewSize(int width, int height) {
        viewHeight = height;
        viewWidth = width;
        if (delegate != null) {
            delegate.setViewSize(width, height);
        }
        loadStyleFromConfig();
    }
    public void stopAnimation() {
        if (delegate != null) {
            delegate.onScrollEnd();
        }
    }
    // Rearranges the page views for the new style, then rebuilds the touch handler and stores the style
    public void setStyle(String style) {
        if (readerView == null) {
            return;
        }
        switch (style) {
            case "simulat":
                readerView.bringPreviousToFront();
                setPageVisibility(ZLViewEnums.PageIndex.next,View.INVISIBLE);
                setPageVisibility(ZLViewEnums.PageIndex.previous,View.INVISIBLE);
                break;
            case "slide":
                if (this.style.equals("simulat")) {
                    readerView.sendPreviousToBack();
                }
                setPageVisibility(ZLViewEnums.PageIndex.next,View.VISIBLE);
                setPageVisibility(ZLViewEnums.PageIndex.previous,View.VISIBLE);
                break;
            default:
                if (this.style.equals("simulat")) {
                    readerView.sendPreviousToBack();
                }
                setPageVisibility(ZLViewEnums.PageIndex.previous,View.INVISIBLE);
                setPageVisibility(ZLViewEnums.PageIndex.next,View.INVISIBLE);
                break;
        }
        this.style = style;

        if (this.delegate != null) {
            this.delegate.releaseDetector();
        }
        this.delegate = createDelegate();
        if (this.delegate != null) {
            this.delegate.setViewSize(viewWidth, viewHeight);
        }
        // The layout request makes layoutPages position the children for the new style, and the
        // style is then saved in the background.
        readerView.requestLayout();
        scheduleStyleApply();
    }
    /**
     * A duration of zero or a "nothing" style (the argument, not the field) leaves the handler
     * untouched. Otherwise a handler must already exist, because delegate is not null-checked
     * here.
     */
    public void updateFrame(String style, int duration) {
        if (duration == 0 || style.equals("nothing")) {
            return;
        }
        delegate.setAnimDuration(duration);
    }

    public void layoutPages(boolean changed, int left, int top, int right, int bottom) {
        if(readerView == null){
            return;
        }
        // Children are read by position: 0 is previous, 1 is current and 2 is next. With fewer
        // than three children nothing is laid out.
        int count = this.readerView.getChildCount();
        if (count < 3) {
            return;
        }
        View previous = this.readerView.getChildAt(0);
        View current = this.readerView.getChildAt(1);
        View next = this.readerView.getChildAt(2);
        // Slide lays the pages side by side from a zero scroll, using right as the page width.
        // With left 0 and right 1080, next spans -1080..0, current 0..1080 and previous
        // 1080..2160.
        if (this.style.equals("slide")) {
            scrollReader(0, 0);
            next.layout(-right, top, left, bottom);
            current.layout(left, top, right, bottom);
            previous.layout(right, top, right * 2, bottom);
        } else if (this.style.equals("nothing")) {
            next.layout(-right, top, left, bottom);
            current.layout(0, top, right, bottom);
            previous.layout(0, top, right, bottom);
        } else {
            for (int widex = 0; widex < count; widex++) {
                this.readerView.getChildAt(widex).layout(left, top, right, bottom);
            }
        }
    }
    public boolean onTouch(MotionEvent event) {
        return delegate != null && delegate.onLongPressEvent(event);
    }
    public boolean isAnimating(){
        return delegate != null && delegate.isScrolling();
    }
    public void removeChildView(View view) {
        this.readerView.removeView(view);
    }
    // 调用不同index处插入
    public void addChildView(View view, int index){
        this.readerView.addLayoutAt(view, index);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return delegate != null && delegate.handleKeyEvent(keyCode, event);
    }
    /**
     * Passes the flag to the reader's invalidateView.
     */
    public void setScrollEnabled(boolean enable) {
        if (readerView != null) {
            readerView.invalidateView(enable);
        }
    }
    public void scrollReader(int x, int y) {
        readerView.scrollTo(x, y);
    }
    public void setDirection(int direction) {
        if (delegate != null) {
            delegate.startScroll(direction);
        }
    }
    public void setActionCallback(int direction, ActionCallback runnable) {
        if (delegate != null) {
            delegate.startScrollWithCallback(direction, runnable);
        }
    }
    // 显示/隐藏下一页、上一页
    public void setPageVisibility(ZLViewEnums.PageIndex index, int visibility) {
        View pageView = null;
        switch (index) {
            case next:
                pageView = getNextPageView();
                break;
            case current:
            case center:
                pageView = getCurrentPageView();
                break;
            case previous:
                pageView = getPreviousPageView();
                break;
        }
        if (pageView != null && pageView.getVisibility() != visibility) {
            pageView.setVisibility(visibility);
        }
    }
    /**
     * Full size makes the page MATCH_PARENT in both directions; otherwise it shrinks to a 1 by 1
     * pixel box while keeping its visibility. Reassigning the params makes the view lay out again.
     */
    public void setPageFullSize(ZLViewEnums.PageIndex index, boolean isFullSize) {
        View pageView = null;
        switch (index) {
            case next:
                pageView = getNextPageView();
                break;
            case current:
            case center:
                pageView = getCurrentPageView();
                break;
            case previous:
                pageView = getPreviousPageView();
                break;
        }
        if (pageView != null) {
            ViewGroup.LayoutParams params = pageView.getLayoutParams();
            params.height = isFullSize ? ViewGroup.LayoutParams.MATCH_PARENT : 1;
            params.width = isFullSize ? ViewGroup.LayoutParams.MATCH_PARENT : 1;
            pageView.setLayoutParams(params);
        }
    }
}
