/*
 * Builds a horizontal row of tappable tags, each an icon above a one-line name, from a list of
 * BoardTagInfo. setTags is the only entry point. It removes every existing child and rebuilds the
 * row, so calling it again replaces the tags rather than adding to them. Each tag gets an equal
 * share of the width and, when tapped, routes its own action through ActionRouter.
 */
package com.ixneren.reader.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneren.reader.index.entity.BoardTagInfo;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.common.base.core.ActionRouter;

/**
 * A row of picture tags (icon over name), sharing the width equally; a tag opens its action.
 */
public class ImageTagView extends LinearLayout {

    public ImageTagView(Context context) {
        this(context, null);
    }

    public ImageTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * A null list leaves the row empty. Each click listener captures its own tag, so a tap routes
     * that tag's action.
     */
    public void setTags(List<BoardTagInfo> tags) {
        removeAllViews();
        if (tags == null) {
            return;
        }
        int size = ScreenUtils.dpToPx(44);
        for (final BoardTagInfo tag : tags) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            BoardImageView icon = new BoardImageView(getContext());
            icon.setImageDefault(false);
            item.addView(icon, new LayoutParams(size, size));
            // A null or empty image URL skips the loader, and the icon keeps whatever
            // BoardImageView shows by default.
            if (tag.getImage() != null && !tag.getImage().isEmpty()) {
                ImageLoader.getInstance().displayImage(tag.getImage(), icon);
            }
            TextView name = new TextView(getContext());
            name.setText(tag.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            item.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionRouter.route(getContext(), tag.getAction());
                }
            });
            // Zero width with weight 1 splits the row evenly. For example, four tags in a 1080 px
            // row get 270 px each.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
