/*
 * Puts a host-supplied chapter-end view, either a recommendation or an ad, at the bottom of a
 * ReadLayout, sized to the given blank area. loadAd always removes this controller's previous view
 * first. It then reports onChapterEnd when nothing can be shown, or adds the view and reports
 * onPageEnd with which kind it added. getVisibility is derived from whether that view is still
 * attached to the layout.
 */
package com.obsalio.bookreader.readView.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.readView.ReadLayout;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * 一个页面上的章尾广告区: 章尾页正文下方的空白处放宿主的章尾广告或章尾推荐.
 */
public class AdController {

    /**
     * 章尾区域的结果
     */
    public interface AdListener {
        /**
         * @param isChapterEnd true 显示了章尾推荐, false 显示了章尾广告
         */
        void onPageEnd(boolean isChapterEnd);

        /**
         * 没有可显示的, 按普通章尾处理
         */
        void onChapterEnd();
    }

    private final ReadLayout layout;
    private View adView;
    private String position = "";

    public AdController(ReadLayout layout) {
        this.layout = layout;
    }

    public void setAdPosition(String position) {
        this.position = position;
    }

    public int getVisibility() {
        // Reports VISIBLE only while the stored view is still a child of this layout; a view
        // detached elsewhere counts as GONE.
        return adView != null && adView.getParent() == layout ? View.VISIBLE : View.GONE;
    }

    /**
     * 在章尾页的空白处 (width x height) 放章尾推荐或章尾广告
     */
    public void loadAd(ZLViewEnums.PageIndex pageIndex, int width, int height, AdListener listener) {
        // Clearing first ensures this controller has at most one view in the layout.
        reset();
        Context context = layout.getContext();
        // A context that is not a ReaderActivity, or an area with zero width or height, is treated
        // as a plain chapter end.
        if (!(context instanceof ReaderActivity) || width <= 0 || height <= 0) {
            if (listener != null) {
                listener.onChapterEnd();
            }
            return;
        }
        ReaderActivity activity = (ReaderActivity) context;
        boolean recommend = activity.showChapterEndRecommend();
        // When the host does not choose the recommendation, it is asked for a "chapter_end" ad
        // sized to the blank area.
        View view = recommend ? activity.getChapterEndRecommendView() : activity.getAdView("chapter_end", width, height);
        if (view == null) {
            if (listener != null) {
                listener.onChapterEnd();
            }
            return;
        }
        // A View can have only one parent; adding it while it is still attached elsewhere would
        // throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        android.support.constraint.ConstraintLayout.LayoutParams params =
                new android.support.constraint.ConstraintLayout.LayoutParams(width, height);
        // Constraining bottom, left and right to the parent puts the area at the bottom edge,
        // centered horizontally.
        params.bottomToBottom = android.support.constraint.ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = android.support.constraint.ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = android.support.constraint.ConstraintLayout.LayoutParams.PARENT_ID;
        layout.addView(view, params);
        adView = view;
        if (listener != null) {
            listener.onPageEnd(recommend);
        }
    }

    /**
     * Same as reset: the view is removed and forgotten.
     */
    public void hide() {
        reset();
    }

    public void reset() {
        if (adView != null) {
            layout.removeView(adView);
            adView = null;
        }
    }
}
