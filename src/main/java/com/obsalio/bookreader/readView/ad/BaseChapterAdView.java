/*
 * Base RelativeLayout for reading-page ad areas. It stores the current style name and the ad being
 * shown for subclasses, and reads the touch slop once at construction. setStyle records the style
 * and repaints the background only when StyleManager has a bottom-ad color for it.
 */
package com.obsalio.bookreader.readView.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.obsalio.bookreader.manager.style.StyleManager;

/**
 * 阅读页里放广告的区域 (章尾, 插页) 的基类: 记下当前样式和显示着的广告, 按样式换底色.
 */
public class BaseChapterAdView extends RelativeLayout {

    /**
     * 当前阅读样式 ("classic", "night_open" ...)
     */
    protected String styleName;
    /**
     * 显示着的广告, 没有时为 null
     */
    protected Object currentAd;
    protected int touchSlop;

    public BaseChapterAdView(Context context) {
        this(context, null);
    }

    public BaseChapterAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChapterAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The system's scaled distance in pixels a touch must move before it counts as a drag. It
        // is stored for subclasses.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStyle(String style) {
        this.styleName = style;
        // A null color leaves the current background as it is, while styleName is still updated.
        Integer bg = StyleManager.getBottomAdBg(style);
        if (bg != null) {
            setBackgroundColor(bg);
        }
    }

    public void setCurrentAd(Object ad) {
        this.currentAd = ad;
    }
}
