/*
 * Relays shelf group-selection events to FrameActivity. Selection changes and the end of selection
 * act only in select mode, closing opens the sliding menu only outside it, and the start of
 * selection does nothing.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.ui.view.ShelfBooksGroupLayout;

class ShelfGroupSelectListener implements ShelfBooksGroupLayout.OnGroupSelectListener {
    private final FrameActivity activity;
    ShelfGroupSelectListener(FrameActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSelectStart() {

    }

    @Override
    public void onSelectionChanged() {
        if(activity.isSelectMode()) {
            activity.doSelectChanged();
        }
    }

    @Override
    public void onSelectEnd() {
        if(activity.isSelectMode()){
            activity.endSelectOperate();
        }
    }

    @Override
    public void onClosed() {
        if(!activity.isSelectMode()) {
            activity.openSliding();
        }
    }
}
