/*
 * Ad callback for the book rankings fragment that lets an ad show only while the fragment is not
 * hidden; show and close events do nothing.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.ads.listener.AdListener2;

class BookRankingsAdDelegate implements AdListener2 {
    final BookRankingsFragment fragment;

    BookRankingsAdDelegate(BookRankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canShow() {
        return !fragment.isHidden();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClosed() {

    }
}
