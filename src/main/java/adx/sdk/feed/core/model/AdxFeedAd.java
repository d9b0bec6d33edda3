/*
 * Holds an ADX feed ad's creative fields, fixed in the constructor, plus an impression flag and a
 * click counter. Clicks arrive through registerView, clk or performClick and all end in
 * handleClick, which counts the click and opens the landing URL with a view intent. The several
 * image and call-to-action getters return the same values under different names.
 */
package adx.sdk.feed.core.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚效（ADX）信息流广告：标题、描述、来源、图标、图片与落地页；点击打开落地页。
 */
public class AdxFeedAd {
    private final String title;
    private final String desc;
    private final String source;
    private final String icon;
    private final List<String> images;
    private final String ctaText;
    private final String landingUrl;
    /**
     * Only ever set to true, by recordImpression.
     */
    private boolean impressionRecorded;
    /**
     * Counts every handled click, including those that open nothing.
     */
    private int clickCount;

    public AdxFeedAd(String title, String desc, String source, String icon, List<String> images,
                     String ctaText, String landingUrl) {
        this.title = title;
        this.desc = desc;
        this.source = source;
        this.icon = icon;
        // A null list becomes empty; a non-null list is kept by reference, so later changes by the
        // caller show through the getters.
        this.images = images == null ? new ArrayList<String>() : images;
        this.ctaText = ctaText;
        this.landingUrl = landingUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getSource() {
        return source;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getImageList() {
        return images;
    }

    public List<String> getImgs() {
        return images;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getImageUrls() {
        return images;
    }

    public String getCtatext() {
        return ctaText;
    }

    public String getCtaText() {
        return ctaText;
    }

    public boolean isImpressionRecorded() {
        return impressionRecorded;
    }

    public int getClickCount() {
        return clickCount;
    }

    /**
     * 记录一次曝光（同一条广告只记一次）
     */
    public void recordImpression(View view) {
        // Only sets the flag; the view is not used, and repeated calls change nothing.
        impressionRecorded = true;
    }

    /**
     * 让 view 的点击打开本广告
     */
    public void registerView(View view) {
        if (view != null) {
            // Replaces any click listener the view already had.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(v);
                }
            });
        }
    }

    public void clk(Context context, View view) {
        // Only registers the view for later taps; the context is not used and no click happens
        // now.
        registerView(view);
    }

    public void performClick(View view) {
        // Handles a click right away, the same as a tap on a registered view.
        handleClick(view);
    }

    /**
     * 打开落地页；没有落地页时只计数
     */
    public void handleClick(View view) {
        // The count rises before the checks, so a null view or an empty URL still counts as a
        // click.
        clickCount++;
        if (view == null || TextUtils.isEmpty(landingUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
        // NEW_TASK lets the view's context start the activity even when it is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws when no app can handle the URL; the exception is printed and the
        // click stays counted.
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
