/*
 * Title-bar callbacks for DetailWebViewActivity: an action click with id 0 hands the activity to
 * ReaderNavigator.navigate, other ids are ignored, and the back button runs the activity's own
 * back handling.
 */
package com.ixneren.reader.ui.view;

import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.view.widget.TitleBarView;

class DetailWebViewTitleListener extends TitleBarView.TitleBarListener {

    final DetailWebViewActivity activity;

    DetailWebViewTitleListener(DetailWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(int id) {
        if(id == 0){
            ReaderNavigator.navigate(activity);
        }
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
