/*
 * Bridges XNativeView click callbacks for a BaiduAdRenderer; onNativeViewClick takes no action, so
 * these clicks report nothing.
 */
package com.cysanor.bd.nativedraw;

import com.baidu.mobads.component.XNativeView;

class XNativeClickAdapter implements XNativeView.INativeViewClickListener {
    final BaiduAdRenderer owner;

    XNativeClickAdapter(BaiduAdRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeViewClick(XNativeView xNativeView) {
    }
}
