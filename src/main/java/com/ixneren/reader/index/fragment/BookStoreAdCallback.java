/*
 * Ad listener for the book store fragment that ignores show and close events and allows an ad only
 * while the fragment is not hidden.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.ads.listener.AdListener2;

class BookStoreAdCallback implements AdListener2 {

    final BookStoreFragment fragment;

    BookStoreAdCallback(BookStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        // 曝光回调
    }

    @Override
    public void onClosed() {
        // 关闭回调
    }

    @Override
    public boolean canShow() {
        // Fragment 的可见性回调
        return !fragment.isHidden();
    }
}
