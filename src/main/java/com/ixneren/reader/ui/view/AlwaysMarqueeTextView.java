/*
 * A single-line TextView that fakes focus so its marquee keeps scrolling without real focus. The
 * marquee field drives the fake focus: resetMarquee stops and rewinds the scroll, and startMarquee
 * starts it again.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字：不需要焦点也一直滚动
 */
public class AlwaysMarqueeTextView extends TextView {

    private boolean marquee = true;

    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    @Override
    public boolean isFocused() {
        // TextView runs the marquee only while focused or selected; reporting focus here keeps it
        // running.
        return marquee;
    }

    /**
     * 从头开始滚动（换了文字后调用）
     */
    public void resetMarquee() {
        marquee = false;
        setSelected(false);
        // Switching ellipsize away and back makes TextView drop its running marquee, so the next
        // start begins at the first character; it stays stopped until startMarquee is called.
        setEllipsize(TextUtils.TruncateAt.END);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void startMarquee() {
        marquee = true;
        setSelected(true);
    }
}
