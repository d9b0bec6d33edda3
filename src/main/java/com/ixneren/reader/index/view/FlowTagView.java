/*
 * Measures and places its tag children with the same line-filling rule, so the lines onMeasure
 * counts match the lines onLayout draws. Each child goes after the previous one with a gap, and
 * moves to a new line when it would pass the right padding. setTags rebuilds the children, after
 * which the view measures and lays out again as usual.
 */
package com.ixneren.reader.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BoardTagInfo;
import com.ixneren.readerapi.utils.ScreenUtils;

import java.util.List;

import app.common.base.core.ActionRouter;

/**
 * The words of a text-tag board, laid out in lines that wrap; a word opens its action.
 */
public class FlowTagView extends ViewGroup {

    /**
     * The gap is 8 dp, used both between tags on a line and between lines.
     */
    private final int gap;

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = ScreenUtils.dpToPx(8);
    }

    public void setTags(List<BoardTagInfo> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (final BoardTagInfo tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(0xff666666);
            view.setGravity(Gravity.CENTER);
            int h = ScreenUtils.dpToPx(12);
            int v = ScreenUtils.dpToPx(5);
            view.setPadding(h, v, h, v);
            view.setBackgroundColor(0xfff5f5f5);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionRouter.route(getContext(), tag.getAction());
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every tag fits on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Take no padding, a gap of 8 and a width of 300: tags of width 100 end at 108 and
            // 216, and a third would reach 316, so it starts a new line. The check on lineWidth
            // puts a tag wider than the whole row on a line of its own, instead of leaving an
            // empty line above it.
            if (lineWidth + w + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
                top += lineHeight + gap;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            lineWidth += w + gap;
            widest = Math.max(widest, lineWidth);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line's height is added here because the loop adds a line's height only when it
        // moves past that line.
        int height = top + lineHeight + getPaddingBottom();
        // EXACTLY mode takes the given width; otherwise the view takes the widest line, capped at
        // the limit.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth : Math.min(widest, maxWidth);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width given at layout is the measured one, so lines break where onMeasure expected
        // them to.
        int maxWidth = r - l;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (left + w + getPaddingRight() > maxWidth && left > getPaddingLeft()) {
                top += lineHeight + gap;
                left = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(left, top, left + w, top + h);
            left += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
