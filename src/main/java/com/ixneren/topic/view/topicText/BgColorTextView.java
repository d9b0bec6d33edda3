/*
 * TextView subclass that adds no behavior. Both constructors pass straight to TextView, so all
 * styling comes from the layout.
 */
package com.ixneren.topic.view.topicText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 话题标题: 文字下带底色的 TextView(底色由布局的 background 给出)
 */
public class BgColorTextView extends TextView {

    public BgColorTextView(Context context) {
        super(context);
    }

    public BgColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
