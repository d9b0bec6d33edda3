/*
 * A full-screen dimmed overlay with one centred hint text that closes on any tap. isShowing is
 * true only while the showing flag is set and the view is visible. dismiss clears both and tells
 * the listener once, and later dismiss calls do nothing.
 */
package com.ixneren.reader.index.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mianfeia.book.R;

/**
 * 首次进入主页时盖在上面的引导层（长按书籍可编辑、底部切换频道），点击任意处关闭
 */
public class IndexGuideView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss(IndexGuideView view);
    }

    private OnDismissListener onDismissListener;
    private boolean showing = true;

    public IndexGuideView(Context context) {
        super(context);
        // An alpha of 153 out of 255 dims what lies underneath to about 60% black.
        setBackgroundColor(Color.argb(153, 0, 0, 0));
        TextView hint = new TextView(context);
        hint.setId(R.id.index_guide_text);
        hint.setText(R.string.txt_index_guide);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Because the overlay is clickable, it takes every tap, so nothing underneath reacts while
        // it is up.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isShowing() {
        return showing && getVisibility() == View.VISIBLE;
    }

    /**
     * The showing flag makes this run only once, so the listener never hears a second dismissal.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        setVisibility(View.GONE);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }
}
