/*
 * Builds a title row in code from 48dp-high children: an optional left icon, a centered
 * single-line title that an overlay FrameLayout can cover, and a right slot that shows either an
 * icon or text but never both. Setters toggle visibility to keep the layout consistent. Clicks on
 * the left icon, title and right views go through onClick to an OnTitleBarClickListener, whose
 * onItemClick maps them to simpler callbacks. TitleBarListener extends that with chains of
 * alternative callback names, and onSearchClick reaches only listeners of that subclass.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面顶部标题栏：左侧返回图标（或圆形头像）、居中标题（或搜索框等自定义视图）、右侧图标或文字。
 * 点击通过{@link OnTitleBarClickListener}回调。
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * 标题栏上可点击的部分
     */
    public enum Item {
        /**
         * onClick never produces CENTER, since the center layout has no click listener.
         */
        DRAWABLE_LEFT, TITLE, CENTER, DRAWABLE_RIGHT, TEXT_RIGHT
    }

    /**
     * All child views are created once in the constructor and reused; only their content and
     * visibility change afterwards.
     */
    private final ImageView mLeftView;
    private final TextView mTitleView;
    private final FrameLayout mCenterLayout;
    private final ImageView mRightImageView;
    private final TextView mRightTextView;
    private OnTitleBarClickListener mListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background given in XML is mutated so later changes to it do not affect other views
        // sharing the same drawable; with no background, a white fill is used.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.WHITE));
        } else {
            setBackground(getBackground().mutate());
        }
        // Side slots are 48dp square, with 12dp of padding around their icons.
        int side = dp(48);
        int pad = dp(12);

        mLeftView = new ImageView(context);
        mLeftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLeftView.setPadding(pad, pad, pad, pad);
        // The left and right views start hidden and appear only when a setter gives them content.
        mLeftView.setVisibility(GONE);
        mLeftView.setOnClickListener(this);
        LayoutParams leftLp = new LayoutParams(side, side);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeftView, leftLp);

        mRightImageView = new ImageView(context);
        mRightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightImageView.setPadding(pad, pad, pad, pad);
        mRightImageView.setVisibility(GONE);
        mRightImageView.setOnClickListener(this);
        LayoutParams rightLp = new LayoutParams(side, side);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(mRightImageView, rightLp);

        mRightTextView = new TextView(context);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setPadding(pad, 0, pad, 0);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightTextView.setTextColor(0xFF333333);
        mRightTextView.setVisibility(GONE);
        mRightTextView.setOnClickListener(this);
        // The right text shares the right edge with the right icon; setRightDrawable and
        // setRightText each hide the other.
        LayoutParams rightTextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, side);
        rightTextLp.addRule(ALIGN_PARENT_RIGHT);
        rightTextLp.addRule(CENTER_VERTICAL);
        addView(mRightTextView, rightTextLp);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(0xFF222222);
        mTitleView.setOnClickListener(this);
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, side);
        titleLp.addRule(CENTER_IN_PARENT);
        // Margins equal to the side slot width keep the centered title clear of the left and right
        // icons; long titles end in an ellipsis.
        titleLp.leftMargin = side;
        titleLp.rightMargin = side;
        addView(mTitleView, titleLp);

        // Added last, so the center layout draws above the title when both are visible.
        mCenterLayout = new FrameLayout(context);
        mCenterLayout.setVisibility(GONE);
        LayoutParams centerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side);
        centerLp.addRule(CENTER_VERTICAL);
        centerLp.leftMargin = side;
        centerLp.rightMargin = side;
        addView(mCenterLayout, centerLp);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, and adding 0.5 gives 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.mListener = listener;
    }

    public TextView getmTitleView() {
        return mTitleView;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setLeftDrawable(int resId) {
        mLeftView.setImageResource(resId);
        mLeftView.setVisibility(VISIBLE);
    }

    public void setLeftRoundImage(Bitmap bitmap) {
        // Wraps the bitmap in a circular drawable, which clips it to a round shape.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCircular(true);
        mLeftView.setImageDrawable(drawable);
        mLeftView.setVisibility(VISIBLE);
    }

    public void setLeftRoundImage(int resId) {
        mLeftView.setImageResource(resId);
        mLeftView.setVisibility(VISIBLE);
    }

    public void setLeftVisibility(int visibility) {
        mLeftView.setVisibility(visibility);
    }

    public void setRightDrawable(int resId) {
        mRightTextView.setVisibility(GONE);
        mRightImageView.setImageResource(resId);
        mRightImageView.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        mRightImageView.setVisibility(GONE);
        mRightTextView.setText(text);
        mRightTextView.setVisibility(VISIBLE);
    }

    /**
     * @param colorRes 文字颜色的资源id
     */
    public void setRightText(String text, int colorRes) {
        setRightText(text);
        // colorRes is resolved through resources, so a raw color value passed here would be read
        // as a resource id.
        mRightTextView.setTextColor(getResources().getColor(colorRes));
    }

    public void setRightVisibility(int visibility) {
        // Picks the right icon whenever it holds a drawable, even if setRightText was called
        // later; otherwise it picks the right text.
        if (mRightImageView.getDrawable() != null) {
            mRightImageView.setVisibility(visibility);
        } else {
            mRightTextView.setVisibility(visibility);
        }
    }

    /**
     * 在标题位置放入自定义视图（如搜索框）
     *
     * @param keepTitle 是否仍显示标题文字
     * @param keepRight 是否仍显示右侧按钮
     */
    public void addCenterView(View view, boolean keepTitle, boolean keepRight) {
        // A view may have only one parent, so it is detached from any previous parent before being
        // added.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Any earlier center view is replaced, not stacked.
        mCenterLayout.removeAllViews();
        mCenterLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mCenterLayout.setVisibility(VISIBLE);
        mTitleView.setVisibility(keepTitle ? VISIBLE : GONE);
        // Hiding the right views leaves the left icon as it is; with keepRight true, the right
        // views keep their current visibility.
        if (!keepRight) {
            mRightImageView.setVisibility(GONE);
            mRightTextView.setVisibility(GONE);
        }
    }

    /**
     * 放入搜索框，点击搜索框回调onSearchClick
     */
    public void bindInputView(TitleInputView inputView, boolean keepTitle, boolean keepRight) {
        addCenterView(inputView, keepTitle, keepRight);
    }

    void onSearchClick(int type) {
        // Plain OnTitleBarClickListener instances ignore search clicks; only TitleBarListener
        // subclasses receive them.
        if (mListener instanceof TitleBarListener) {
            ((TitleBarListener) mListener).onSearchClick(type);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, all clicks are dropped.
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onItemClick(Item.DRAWABLE_LEFT);
        } else if (v == mRightImageView) {
            mListener.onItemClick(Item.DRAWABLE_RIGHT);
        } else if (v == mRightTextView) {
            mListener.onItemClick(Item.TEXT_RIGHT);
        } else if (v == mTitleView) {
            mListener.onItemClick(Item.TITLE);
        }
    }

    /**
     * 标题栏点击回调，按需重载
     */
    public static class OnTitleBarClickListener {

        public void onItemClick(Item item) {
            // Both right views map to onRightClick, so the listener cannot tell the icon from the
            // text; CENTER falls to the default branch.
            switch (item) {
                case DRAWABLE_LEFT:
                    onLeftClick();
                    break;
                case DRAWABLE_RIGHT:
                case TEXT_RIGHT:
                    onRightClick();
                    break;
                case TITLE:
                    onTitleClick();
                    break;
                default:
                    break;
            }
        }

        public void onLeftClick() {
        }

        public void onRightClick() {
        }

        public void onTitleClick() {
        }
    }

    /**
     * 标题栏点击回调的各种叫法：左侧点击依次落到onBackClick、onLeftIconClick、onTitleLeftClick，
     * 右侧点击（序号0）依次落到onRightClick、onRightIconClick、onToolbarItemClick、onActionClick、
     * onMenuSelected、onTitleRightClick；子类重载其中一个即可。
     */
    public static class TitleBarListener extends OnTitleBarClickListener {

        @Override
        public void onLeftClick() {
            // Overriding a method in these chains without calling super stops every call after it,
            // so only the first override reached in a chain runs.
            onBackClick();
        }

        @Override
        public void onRightClick() {
            // Right clicks always pass 0 as the number down the chain.
            onRightClick(0);
        }

        public void onBackClick() {
            onLeftIconClick();
        }

        public void onLeftIconClick() {
            onTitleLeftClick();
        }

        public void onTitleLeftClick() {
        }

        public void onRightClick(int function) {
            onRightIconClick(function);
        }

        public void onRightIconClick(int position) {
            onToolbarItemClick(position);
        }

        public void onToolbarItemClick(int index) {
            onActionClick(index);
        }

        public void onActionClick(int id) {
            onMenuSelected(id);
        }

        public void onMenuSelected(int id) {
            onTitleRightClick();
        }

        public void onTitleRightClick() {
        }

        /**
         * Empty by default; override it to handle clicks forwarded by onSearchClick.
         */
        public void onSearchClick(int type) {
        }
    }
}
