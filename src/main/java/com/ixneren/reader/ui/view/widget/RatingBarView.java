/*
 * Row of five star images whose fill reflects the rating. When enabled, a tap sets the rating from
 * the tapped star's tag and reports it together with an attached object.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分：可点击时点第n颗星即评n分，回调OnRatingListener（带绑定对象）
 */
public class RatingBarView extends LinearLayout implements View.OnClickListener {

    public interface OnRatingListener {
        void onRating(Object bindObject, int ratingScore);
    }

    private static final int STAR_COUNT = 5;

    /**
     * False by default, so taps are ignored until setmClickable(true) is called.
     */
    private boolean mClickable;
    private Object bindObject;
    private OnRatingListener onRatingListener;
    private int rating;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Stars are 24dp square with a gap a quarter of that, e.g. 72px stars and 18px gaps at
        // density 3.0. The last star has no right margin.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int gap = size / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = i < STAR_COUNT - 1 ? gap : 0;
            // The tag holds the star's score, 1 to 5, which onClick reads back.
            star.setTag(i + 1);
            star.setOnClickListener(this);
            addView(star, lp);
        }
        setStar(0);
    }

    public void setmClickable(boolean clickable) {
        this.mClickable = clickable;
    }

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    public void setOnRatingListener(OnRatingListener listener) {
        this.onRatingListener = listener;
    }

    public int getRating() {
        return rating;
    }

    public void setStar(int count) {
        // Clamped to 0..5, so -2 becomes 0 and 7 becomes 5.
        rating = Math.max(0, Math.min(STAR_COUNT, count));
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable star = new GradientDrawable();
            star.setShape(GradientDrawable.OVAL);
            // Star i is filled while i is below rating: a rating of 3 fills indices 0, 1 and 2.
            star.setColor(i < rating ? 0xFFFFB400 : 0xFFE0E0E0);
            ((ImageView) getChildAt(i)).setImageDrawable(star);
        }
    }

    @Override
    public void onClick(View v) {
        if (!mClickable) {
            return;
        }
        setStar((Integer) v.getTag());
        if (onRatingListener != null) {
            // Reports the clamped rating together with whatever object setBindObject stored, which
            // may be null.
            onRatingListener.onRating(bindObject, rating);
        }
    }
}
