/*
 * Wraps ad content in a RelativeLayout with a small close icon pinned to the top-right corner. The
 * icon starts hidden; setCloseIsShow makes it visible and raises it above the content. A tap on
 * the icon reports a close event of type 2 for the set ad id. It then calls the registered
 * listener or, when there is none, hides the whole group.
 */
package com.ixneren.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixneren.ads.utils.AdReporter;
import com.mianfeia.book.R;

/**
 * 广告外层, 右上角带一个关闭按钮. 按钮在广告展示后才显示(setCloseIsShow);
 * 点击关闭交给 b.onCloseClick(), 没有设置时只把自己隐藏.
 */
public class AdCloseGroup extends RelativeLayout implements View.OnClickListener {

    /** 关闭按钮被点击 */
    public interface b {
        void onCloseClick();
    }

    private ImageView closeView;
    private b closeListener;
    private String advId;

    public AdCloseGroup(Context context) {
        this(context, null);
    }

    public AdCloseGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeView = new ImageView(context);
        closeView.setId(R.id.ad_close_group_close);
        closeView.setImageResource(R.drawable.ad_close_icon);
        // The icon side is 20 dp converted to pixels, for example 40 px at density 2.0.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(lp);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 关闭按钮盖在广告内容之上
        addView(closeView);
    }

    public void setCloseIsShow(boolean show) {
        // Only onFinishInflate adds the icon, so a group built in code has no icon yet. Adding it
        // here on first use covers that case, and the parent check keeps it from being added
        // twice.
        if (closeView.getParent() == null) {
            addView(closeView);
        }
        closeView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            closeView.bringToFront();
        }
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setOnCloseClickListener(b listener) {
        this.closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (advId != null) {
            AdReporter.report(advId, "", 2, "close");
        }
        if (closeListener != null) {
            closeListener.onCloseClick();
        } else {
            setVisibility(View.GONE);
        }
    }
}
