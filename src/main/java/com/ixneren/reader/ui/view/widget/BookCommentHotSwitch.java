/*
 * Two-option text toggle that keeps one current choice, recolors both labels when it changes and
 * reports only real changes to its listener.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评论列表的“最热/最新”切换
 */
public class BookCommentHotSwitch extends LinearLayout implements View.OnClickListener {

    public interface OnHotSwitchListener {
        /**
         * @param hot true 最热，false 最新
         */
        void onHotSwitch(boolean hot);
    }

    public interface OnSwitchChangeListener extends OnHotSwitchListener {
    }

    private final TextView hotView;
    private final TextView newView;
    /**
     * Starts with the first option selected.
     */
    private boolean hot = true;
    private OnHotSwitchListener listener;

    public BookCommentHotSwitch(Context context) {
        this(context, null);
    }

    public BookCommentHotSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The labels are added in this order, so the hot label sits left of the new label.
        hotView = item(context, "最热");
        newView = item(context, "最新");
        refresh();
    }

    private TextView item(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Horizontal padding is 8dp and vertical padding is half that, e.g. 16px and 8px at
        // density 2.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setOnClickListener(this);
        addView(view);
        return view;
    }

    /**
     * The only setter for the listener; it accepts any OnHotSwitchListener, including
     * OnSwitchChangeListener.
     */
    public void setChangGenderOnListener(OnHotSwitchListener listener) {
        this.listener = listener;
    }

    public boolean isHot() {
        return hot;
    }

    private void refresh() {
        // The selected label takes the first color and the other label takes the second; the
        // colors swap when hot changes.
        hotView.setTextColor(hot ? 0xFF333333 : 0xFF999999);
        newView.setTextColor(hot ? 0xFF999999 : 0xFF333333);
    }

    @Override
    public void onClick(View v) {
        // Any click not on hotView selects the new option. Clicking the current choice returns
        // without a callback.
        boolean toHot = v == hotView;
        if (toHot == hot) {
            return;
        }
        hot = toHot;
        refresh();
        if (listener != null) {
            listener.onHotSwitch(hot);
        }
    }
}
