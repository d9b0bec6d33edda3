/*
 * Custom view that paints one reader page from an FBView, either from a prepared ZLTextPage or by
 * building a paint context over the canvas for a page index. Callers set the FBView and page data
 * through the setters, choose a mode with setIksTag or showBlank, and then call refresh to redraw.
 * Every constructor switches the view to a software layer.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.reader.listener.PageTurnListener;

import com.common.libraries.log.AppLogger;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

/**
 * 书籍阅读内容展示view
 */

public class BookView extends View {
    private ZLTextPage zlTextPage;
    private SystemInfo systemInfo;
    private FBView fbView;
    private ZLViewEnums.PageIndex pageIndex;
    private int defaultHeight = 1000;
    private int defaultWidth = 600;
    private PageTurnListener pageEndListener;
    /**
     * Starts at MODE_DEFAULT, which onDraw has no case for, so nothing is painted until setIksTag
     * or showBlank changes the mode.
     */
    private int drawMode = 4;
    private static final int MODE_TEXT = 1;
    private static final int MODE_FBVIEW = 2;
    private static final int MODE_BLANK = 3;
    private static final int MODE_DEFAULT = 4;

    public BookView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 测量view尺寸辅助方法
     */
    private int measureSize(int defaultSize, int measureSpec) {
        // EXACTLY takes the spec size, AT_MOST caps the default at the spec size, and UNSPECIFIED
        // keeps the default. Example: a default height of 1000 with AT_MOST 800 gives 800; with
        // AT_MOST 1200 it gives 1000.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {//如果match_parent或者具体值
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {//如果是wrap_content
            result = Math.min(result, specSize);
        }
        return result;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Clears only the MODE_FBVIEW inputs. That mode draws nothing until both are set again;
     * MODE_TEXT is unaffected.
     */
    public void reset() {
        systemInfo = null;
        pageIndex = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (drawMode) {
            case MODE_TEXT:
                // The paint context's canvas is pointed at this view's canvas before painting.
                // Exceptions are logged and swallowed so a failed page does not abort the draw.
                if (fbView != null && zlTextPage != null) {
                    try {
                        ((ZLAndroidPaintContext) fbView.getPaintContext()).setCanvas(canvas);
                        fbView.paint(zlTextPage);
                    } catch (Exception e) {
                        AppLogger.error("阅读器中异常", "BookView-onDraw--" + e.getMessage());
                    }
                    // Runs after every text draw, even a failed one. A later MODE_FBVIEW draw gets
                    // no listener unless setPageEndLinsener is called again.
                    pageEndListener = null;
                }
                break;
            case MODE_FBVIEW:
                if (systemInfo != null && pageIndex != null && fbView != null) {
                    // A fresh paint context is built on every draw, sized to the view's current
                    // width and height.
                    ZLAndroidPaintContext context = new ZLAndroidPaintContext(systemInfo,
                            canvas, new ZLAndroidPaintContext.Geometry(getWidth(), getHeight(), getWidth(), getHeight(), 0, 0));
                    fbView.paint(context, pageIndex, pageEndListener);
                }
                break;
            case MODE_BLANK:
                // drawColor blends with SRC_OVER, so transparent leaves the canvas as it is and
                // whatever lies behind the view shows through.
                canvas.drawColor(Color.TRANSPARENT);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = measureSize(defaultHeight, heightMeasureSpec);
        int width = measureSize(defaultWidth, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setFBView(FBView fbView) {
        this.fbView = fbView;
    }

    /**
     * Changes only the mode and does not invalidate, so call refresh afterwards to see the result.
     */
    public void setIksTag(boolean tag) {
        if (tag) {
            drawMode = MODE_TEXT;
        } else {
            drawMode = MODE_FBVIEW;
        }
    }

    public void setPageEndLinsener(PageTurnListener pageEndListener) {
        this.pageEndListener = pageEndListener;
    }

    public void setPageIndex(ZLViewEnums.PageIndex pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setZLTextPage(ZLTextPage zlTextPage) {
        this.zlTextPage = zlTextPage;
    }

    /**
     * Unlike setIksTag, this redraws at once.
     */
    public void showBlank() {
        drawMode = MODE_BLANK;
        invalidate();
    }
}
