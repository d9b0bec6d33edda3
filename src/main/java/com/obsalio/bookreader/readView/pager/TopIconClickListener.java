/*
 * Forwards a click on the page's top icon to ReaderActivity.topIconClick, reaching the activity
 * through the holder layout's context, which must be a ReaderActivity. Clicks arrive through
 * SafeClickListener's onSafeClick.
 */
package com.obsalio.bookreader.readView.pager;

import android.view.View;

import app.reader.listener.SafeClickListener;

import com.obsalio.bookreader.activity.ReaderActivity;
import com.obsalio.bookreader.readView.pager.ReadPagerManager.PageViewHolder;

class TopIconClickListener extends SafeClickListener {

    final PageViewHolder callback;
    TopIconClickListener(PageViewHolder callback){
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        ((ReaderActivity)callback.layout.getContext()).topIconClick();
    }
}
