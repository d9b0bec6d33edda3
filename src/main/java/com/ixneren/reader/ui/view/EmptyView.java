/*
 * Placeholder view shown when a screen has no data or no network. It inflates an icon, a tip and a
 * button, and sizes and colours them from styled attributes with dp defaults. show fills them per
 * EmptyViewType, using Chinese default texts when the caller passes none. Button clicks, and for
 * NO_NET also clicks on the whole view, go to helper listeners that are given this view; the
 * stored type and listener are dropped or replaced as the view is shown and detached.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.readerapi.utils.ScreenUtils;
import com.mianfeia.book.R;

public class EmptyView extends LinearLayout {

    public static enum EmptyViewType {
        /**
        * 无数据
        * */
        NO_DATA,
        /**
         * No network: the whole view gets a root click listener and, by default, no button.
         */
        NO_NET,
        /**
         * Request failure: the default shows a reload button; a null type passed to show also ends
         * up here.
         */
        NET_ERR
    }

    public interface EmptyViewListener{
        void onEmptyViewClick(EmptyViewType type);
    }
    // Other names the callers use for the listener and for show(type, resId, tip, btn).
    public interface OnEmptyViewClickListener extends EmptyViewListener {}
    public void showState(EmptyViewType t, int resId, String tip, String btn) { show(t, resId, tip, btn); }
    public void setEmptyInfo(EmptyViewType t, int resId, String tip, String btn) { show(t, resId, tip, btn); }

    private ImageView iconView;
    private TextView tipView;
    private TextView btnView;
    /**
     * Type last passed to show, set after the view is made visible; null until then.
     */
    EmptyViewType type;
    /**
     * Cleared in onDetachedFromWindow, so callers must set it again after the view is reattached.
     */
    EmptyViewListener listener;

    /**
     * Pixel values from the styled attributes, defaulting to a 150 by 110 dp icon and 15 dp
     * margins.
     */
    private int iconWidth, iconHeight, iconTopMargin, btnTopMargin;

    private int tipTextColor, btnTextColor;
    private boolean btnSolid = false;

    public EmptyView(Context context) {
        super(context);
        initViews(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * -1 and null make every field fall back to the type's defaults below.
     */
    public void show(EmptyViewType t) {
        show(t, -1, null, null);
    }

    /**
     * 显示空界面
     */
    public void show(EmptyViewType t, int resId, String tip, String btn) {
        if (t == null) {
            t = EmptyViewType.NET_ERR;
        }
        // A null or empty tip or btn picks the default text, and a resId of 0 or less picks the
        // default icon; an empty button text hides the button.
        switch (t) {
            case NO_NET:
                setMessage(TextUtils.isEmpty(tip) ? "啊偶，网络不太好，轻触屏幕重新加载 ~" : tip);
                setIcon(resId <= 0 ? R.drawable.icon_no_net : resId);
                setBtnText(TextUtils.isEmpty(btn) ? "" : btn);
                // Only NO_NET attaches a root listener; the other cases leave whatever root
                // listener was bound before.
                bindRootClick();
                break;
            case NET_ERR:
                setMessage(TextUtils.isEmpty(tip) ? "网络不给力啊~" : tip);
                setIcon(resId <= 0 ? R.drawable.icon_no_net : resId);
                setBtnText(TextUtils.isEmpty(btn) ? "重新加载" : btn);
                break;
            case NO_DATA:
                setMessage(TextUtils.isEmpty(tip) ? "暂无相关记录哦~" : tip);
                setIcon(resId <= 0 ? R.drawable.icon_empty_data : resId);
                setBtnText(TextUtils.isEmpty(btn) ? "" : btn);
                break;
            default:
                break;
        }
        setVisibility(VISIBLE);
        this.type = t;
    }

    private void setBtnText(String t){
        if(!TextUtils.isEmpty(t)){
            btnView.setText(t);
            btnView.setVisibility(VISIBLE);
        }else{
            btnView.setVisibility(GONE);
        }
    }

    private void setIcon(int t) {
        iconView.setImageResource(t);
    }

    private void setMessage(String t) {
        // Tips containing 暂无书签 are drawn at 12 dp and grey from index 4 on; contains guarantees at
        // least 4 characters, so that start index is in range.
        if (!TextUtils.isEmpty(t) && t.contains("暂无书签")) {
            SpannableString text = new SpannableString(t);
            text.setSpan(new AbsoluteSizeSpan(12, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(getResources().getColor(com.cysanor.mt.R.color.gray_999)), 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setText(text);
        } else {
            tipView.setText(t);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    /**
     * Changes the existing params object without calling requestLayout, so the new margin shows at
     * the next layout pass.
     */
    public void setIconTop(int top){
        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.topMargin = top;
        iconView.requestFocus();
    }

    /**
     * Overloads View.setOnClickListener by parameter type and only stores the listener; it does
     * not make the view clickable.
     */
    public void setOnClickListener(EmptyViewListener l){
        listener = l;
    }

    /**
     * Inflates wgt_empty_view into this view; the numbers passed to the TypedArray getters are
     * indices into R.styleable.EmptyView, so they must follow that styleable's attribute order.
     */
    private void initViews(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.wgt_empty_view, this, true);

        TypedArray array = null;
        String tip = null, btn = null;
        try {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
            iconWidth = array.getDimensionPixelSize(7, ScreenUtils.dip2px(150));
            iconHeight = array.getDimensionPixelSize(5, ScreenUtils.dip2px(110));
            iconTopMargin = array.getDimensionPixelSize(6, ScreenUtils.dip2px(15));
            btnTopMargin = array.getDimensionPixelSize(0, ScreenUtils.dip2px(15));
            tipTextColor = array.getColor(9, Color.parseColor("#222222"));
            btnTextColor = array.getColor(3, context.getResources().getColor(R.color.orange_font));

            btnSolid = array.getBoolean(1, false);

            tip = array.getString(8);
            btn = array.getString(2);
        }finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            if(array != null)
                array.recycle();
        }

        iconView = (ImageView) findViewById(R.id.empty_view_icon);
        LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;
        layoutParams.topMargin = iconTopMargin;
        iconView.requestFocus();
        tipView = (TextView) findViewById(R.id.empty_view_tip);
        tipView.setText(tip);
        tipView.setTextColor(tipTextColor);
        btnView = (TextView) findViewById(R.id.empty_view_btn);
        btnView.setTextColor(btnTextColor);
        btnView.setBackgroundResource(btnSolid ? R.drawable.bg_btn_theme_solid_stroke : R.drawable.bg_btn_theme_stroke);
        LayoutParams btnViewParams = (LayoutParams) btnView.getLayoutParams();
        btnViewParams.topMargin = btnTopMargin;
        // The initial button text comes from XML; without one the button starts hidden.
        if(!TextUtils.isEmpty(btn)){
            btnView.setText(btn);
            btnView.setVisibility(VISIBLE);
        }else{
            btnView.setVisibility(GONE);
        }
        // Button clicks are handled by EmptyViewButtonListener for every type.
        btnView.setOnClickListener(new EmptyViewButtonListener(this));
    }

    private void bindRootClick(){
        this.setOnClickListener(new EmptyViewRootClickListener(this));
    }

}
