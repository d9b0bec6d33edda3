/*
 * Popup display options and their defaults: close on back and on outside touch, shadow on,
 * keyboard off.
 */
package com.cysanor.library.dialog.core;

/**
 * 弹窗的显示设置，由XPopup.Builder填写
 */
public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
}
