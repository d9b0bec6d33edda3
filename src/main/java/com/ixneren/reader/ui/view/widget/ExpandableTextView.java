/*
 * Text view that toggles between a line limit and no limit each time it is tapped, and reports the
 * new StatusType.
 */
package com.ixneren.reader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.view.widget.model.StatusType;

/**
 * 可展开/收起的文字：收起时最多显示maxLines行，点击切换并回调StatusListener
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public interface StatusListener {
        void onStatusChanged(StatusType statusType);
    }

    /**
     * Line limit used while collapsed; it stays 3 until setCollapsedLines is called.
     */
    private int collapsedLines = 3;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private StatusListener statusListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(collapsedLines);
        // The view is its own click listener, so setting another listener replaces the toggle.
        setOnClickListener(this);
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void setCollapsedLines(int lines) {
        this.collapsedLines = lines;
        // While expanded, the new limit is only stored; it takes effect at the next collapse.
        if (status == StatusType.STATUS_CONTRACT) {
            setMaxLines(lines);
        }
    }

    public StatusType getStatus() {
        return status;
    }

    @Override
    public void onClick(View v) {
        status = status == StatusType.STATUS_CONTRACT ? StatusType.STATUS_EXPAND : StatusType.STATUS_CONTRACT;
        // Integer.MAX_VALUE lifts the limit when expanded.
        setMaxLines(status == StatusType.STATUS_EXPAND ? Integer.MAX_VALUE : collapsedLines);
        // The listener is called after the line limit has already changed.
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }
}
