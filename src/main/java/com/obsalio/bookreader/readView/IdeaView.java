/*
 * Rounded, centred text view that follows the reader style. It listens to StyleManager while
 * attached and recolours its background and text on each setStyle call. Clicks go to an
 * IdeaPublishListener that holds this view.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.obsalio.bookreader.manager.style.StyleManager;

/**
 * 描述：想法view
 */

public class IdeaView extends AppCompatTextView implements StyleManager.StyleListener {
    boolean ideaCount;

    public IdeaView(Context context) {
        super(context);
        initView(context);
    }

    public IdeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IdeaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with removeListener in onDetachedFromWindow, so the view receives style changes
        // only while it is attached.
        StyleManager.instance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StyleManager.instance().removeListener(this);
    }

    public void setIdeaCount(boolean ideaCount) {
        this.ideaCount = ideaCount;
    }

    @Override
    public void setStyle(String style) {
        // The default background is translucent black, and "night_open" gets a solid dark grey.
        // style must not be null, since equals is called on it.
        int bgColor = Color.parseColor("#26000000");
        if (style.equals("night_open"))
            bgColor = Color.parseColor("#313131");
        int txColor = StyleManager.getIdeaColor(style);
        // A new rounded drawable with a 50 px corner radius is built on every style change.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(50);
        gradientDrawable.setColor(bgColor);
        setBackground(gradientDrawable);
        setTextColor(txColor);
    }

    @Override
    public void setEyeshieldStyle(boolean isOpen) {

    }

    public void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOnClickListener(new IdeaPublishListener(this));
    }
}
