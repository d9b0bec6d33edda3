/*
 * Helper that drives the loading and empty-state area of an inflated layout: a progress bar, an
 * image and a hint text found by id. showLoading shows the bar and hides the image, showIcon does
 * the reverse, and hideAll hides all three. showEmpty picks a default icon and hint per EmptyType.
 * applyStyle stores a style name, so later icons and hint colours come from StyleManager.
 */
package com.obsalio.bookreader.readView;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreaderlibrary.R;

public class LoadEmptyView{

    public enum EmptyType {
        NO_DATA, NO_DATA2, NO_NET, NET_ERR;
    }

    /**
     * Remembered from the last showEmpty so applyStyle can choose the NO_DATA2 icon set. It is
     * null until showEmpty is called.
     */
    private EmptyType emptyType;
    private ImageView emptyImage;
    private ProgressBar progressBar;
    private TextView hintText;
    private String styleName;
    private RelativeLayout emptyLayout;//最外层容器


    public LoadEmptyView(View contentView) {
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        // contentView must contain all three ids; the results are used later without null checks.
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_load);
        emptyImage = (ImageView) contentView.findViewById(R.id.iv_load_end);
        hintText = (TextView) contentView.findViewById(R.id.tv_loadorend_hint);
    }

    /**
     * 根据给出的提示信息显示，如果提示信息为空，说明无需显示
     */
    private void showHint(String hint) {
        // A null or empty hint hides the text. Colour is set only once a style is known; otherwise
        // the current text colour is kept.
        if (!TextUtils.isEmpty(hint)) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(hint);
            if (!TextUtils.isEmpty(styleName)) {
                int color = StyleManager.getLoadTxtColor(styleName);
                hintText.setTextColor(color);
            }
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    public void showLoading(String hint) {
        progressBar.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);
        showHint(hint);
    }

    public void showEmpty(EmptyType emptyType, int icon, String hint) {
        this.emptyType = emptyType;
        // Holds a drawable resource id: the style's icon, or icon_no_net when no style has been
        // applied.
        int defColor;
        if (!TextUtils.isEmpty(styleName)) {
            defColor = StyleManager.getLoadViewIcon(styleName);
        } else {
            defColor = R.drawable.icon_no_net;
        }
        switch (emptyType) {
            case NO_NET:
                // Any icon greater than 0 is used as a caller-supplied resource; 0 or a negative
                // value falls back to the default. Example: showEmpty(NO_NET, 0, null) with no
                // style shows icon_no_net and the network hint.
                showIcon(icon > 0 ? icon : defColor);
                showHint(TextUtils.isEmpty(hint) ? "啊偶，网络不太好，轻触屏幕重新加载 ~" : hint);
                break;
            case NET_ERR:
                showIcon(icon > 0 ? icon : defColor);
                showHint(TextUtils.isEmpty(hint) ? "网络不给力啊~" : hint);
                break;
            case NO_DATA:
                showIcon(icon > 0 ? icon : defColor);
                showHint(TextUtils.isEmpty(hint) ? "暂无相关记录哦~" : hint);
                break;
            case NO_DATA2:
                // NO_DATA2 takes its default from a separate no-data style icon and falls back to
                // icon_no_net.
                int defColor2;
                if (!TextUtils.isEmpty(styleName)) {
                    defColor2 = StyleManager.getLoadViewNoDataIcon(styleName);
                } else {
                    defColor2 = R.drawable.icon_no_net;
                }
                showIcon(icon > 0 ? icon : defColor2);
                showHint(TextUtils.isEmpty(hint) ? "暂无相关记录哦~" : hint);
                break;
        }
    }

    public void hideAll() {
        progressBar.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    private void showIcon(int resId) {
        progressBar.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(resId);
    }

    /**
     * Always shows the icon and hides the progress bar, so calling it during loading replaces the
     * spinner. A null emptyType takes the else branch. The hint colour is set even while the hint
     * is hidden.
     */
    public void applyStyle(String styleName) {
        this.styleName = styleName;
        if (emptyType == EmptyType.NO_DATA2) {
            showIcon(StyleManager.getLoadViewNoDataIcon(styleName));
        } else {
            showIcon(StyleManager.getLoadViewIcon(styleName));
        }
        int color = StyleManager.getLoadTxtColor(styleName);
        hintText.setTextColor(color);
    }
}
