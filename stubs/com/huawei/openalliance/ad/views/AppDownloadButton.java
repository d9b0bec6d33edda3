// Stand-in for the Huawei Ads (PPS, com.huawei.openalliance.ad) SDK, not served by any registry:
// the button that downloads an app ad's app. The stand-in's ads are never downloads
// (PPSNativeView.register(button) answers false), so a tap only reports the action failed.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huawei.openalliance.ad.views.interfaces.OnClickActionListener;

public class AppDownloadButton extends Button {

    private AppDownloadButtonStyle style;
    private OnClickActionListener clickActionListener;

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickActionListener != null) {
                    clickActionListener.onClickActionFailed(AppDownloadButton.this);
                }
            }
        });
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
        refreshStatus();
    }

    /** Redraws the button in its current state (always "normal" here). */
    public void refreshStatus() {
        if (style == null) {
            return;
        }
        if (style.normalStyle.background != null) {
            setBackground(style.normalStyle.background);
        }
        setTextColor(style.normalStyle.textColor);
    }

    public void setClickActionListener(OnClickActionListener listener) {
        this.clickActionListener = listener;
    }
}
