/*
 * Places the activity's "chapter_end" ad in the space below a chapter's last line of text. loadAd
 * rejects the ad when less than half the page is left, or when the activity has no ad. Otherwise
 * it detaches the ad from any earlier parent and makes it this view's only child, centred. It also
 * sets this view's margins so it spans from bottomLine to the page bottom with 15dp side and
 * bottom padding. A non-null AdStateListener hears onAdFailed or onAdLoaded once per call. While
 * the hosting ReadLayout shows a page other than the current one, touches are intercepted so the
 * ad cannot receive them.
 */
package com.obsalio.bookreader.readView.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.util.DimenUtils;
import com.obsalio.bookreader.readView.ReadLayout;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * 章节尾部对齐方式的广告View
 */
public class ChapterEndAdView extends BaseChapterAdView {

    /**
     * Set by casting the constructor's context, so this view can only be created with a
     * ReaderActivity context; any other context throws ClassCastException.
     */
    private ReaderActivity activity;

    private View adView;
    private int halfHeight;
    private int padding;
    /**
     * Both parameter objects are reused on every load, so the margins set in loadAd overwrite the
     * previous load's values.
     */
    private RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    private RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    public ChapterEndAdView(Context context) {
        super(context);
        initContext(context);
    }

    public ChapterEndAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public ChapterEndAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public void initContext(Context context) {
        activity = (ReaderActivity) context;
        padding = DimenUtils.dpToPx(15.0F);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getParent() != null && getParent() instanceof ReadLayout){
            // Neighbouring pages kept by the ReadLayout can hold this view too; returning true
            // there keeps taps away from an ad that is not on the current page.
            if(ZLViewEnums.PageIndex.current != ((ReadLayout) getParent()).getIndex()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void loadAd(int pageHeight, int bottomLine, AdStateListener listener) {
        // Integer division: a 1000px page gives halfHeight 500. Then bottomLine 600 leaves 400px,
        // which is below 500 and fails, while bottomLine 400 leaves 600px and loads.
        halfHeight = pageHeight / 2;

        //如果广告显示后的高度太小，就不显示
        if (pageHeight - bottomLine < halfHeight){
            if (listener != null) listener.onAdFailed();
            return;
        }

        ensureVisible();

        adView = activity.getAdView("chapter_end");
        if (adView == null) {
            if (listener != null) listener.onAdFailed();
            return;
        }
        //防止当前页面广告没有被移除，直接使用导致的crash
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Measuring with 0, which is MeasureSpec.UNSPECIFIED, lets the ad report its natural size
        // before it is added.
        adView.measure(0, 0);

        // Clearing old children keeps at most one ad in this view.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        // The top margin equal to bottomLine starts the ad area right under the last text line;
        // the margins go on this view's own layout params, not on the ad.
        fillParams.topMargin = bottomLine;
        // 左右和底部留白
        fillParams.leftMargin = padding;
        fillParams.rightMargin = padding;
        fillParams.bottomMargin = padding;
        setLayoutParams(fillParams);

        contentParams.addRule(CENTER_IN_PARENT);//设置显示在中央
        addView(adView, contentParams);

        // A style stored earlier is re-applied so a newly added ad matches the current theme.
        if (!TextUtils.isEmpty(styleName)) {
            setStyle(styleName);
        }

        if (listener != null) listener.onAdLoaded();
    }

    private void ensureVisible() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a VISIBLE view is cleared; an INVISIBLE one keeps its children and ad references.
     */
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            removeAllViews();
            adView = null;
            currentAd = null;
        }
    }

    public interface AdStateListener {
        void onAdLoaded();
        void onAdFailed();
    }

}
