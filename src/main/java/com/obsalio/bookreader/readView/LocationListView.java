/*
 * ListView that calls an optional SuccessCallback each time it handles an adapter data change.
 */
package com.obsalio.bookreader.readView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.reader.listener.SuccessCallback;

public class LocationListView extends ListView {
    private SuccessCallback dataChangedListener;

    public LocationListView(Context context) {
        super(context);
    }

    public LocationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Runs after super.handleDataChanged so the callback sees the list's updated state. A null
        // listener is skipped.
        if (dataChangedListener != null) {
            dataChangedListener.onSuccess();
        }
    }

    public void setDataChangedListener(SuccessCallback dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }
}
