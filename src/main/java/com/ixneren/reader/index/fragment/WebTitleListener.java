/*
 * Makes the left part of the web page's title bar invisible once the page reports a non-empty
 * title; a null or empty title leaves it unchanged. INVISIBLE keeps the space that the left part
 * occupies.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixneren.reader.ui.view.TitleBarTextListener;

class WebTitleListener extends TitleBarTextListener {
    final BaseMainPageWebFragment fragment;

    WebTitleListener(BaseMainPageWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title)) {
            fragment.mTitleView.setLeftVisibility(View.INVISIBLE);
        }
    }
}
