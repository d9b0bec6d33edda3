/*
 * Title bar handler whose left icon finishes the given activity; a null activity makes the click
 * do nothing, and other title bar events keep the base class behaviour.
 */
package com.ixneren.reader.ui;

import android.app.Activity;

import com.ixneren.reader.ui.view.widget.TitleBarView;

/**
 * Title bar of a plain secondary screen (SecondContainerActivity, the catalogue): the back icon
 * closes the screen.
 */
public class TitleBarClickListener extends TitleBarView.OnTitleBarClickListener {

    private final Activity activity;

    public TitleBarClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        if (activity != null) {
            activity.finish();
        }
    }
}
