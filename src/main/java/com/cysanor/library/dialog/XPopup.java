/*
 * Builder front for popups. Setter calls record options in the Builder's own PopupInfo, and a(...)
 * copies them onto the popup and returns it without showing it, so the caller still calls t().
 */
package com.cysanor.library.dialog;

import android.content.Context;

import com.cysanor.library.dialog.core.BasePopupView;
import com.cysanor.library.dialog.core.PopupInfo;
import com.cysanor.library.dialog.impl.LoadingPopupView;

/**
 * 弹窗入口：new XPopup.Builder(context).e(false).a(popupView).t()
 */
public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        /**
         * Starts with the PopupInfo defaults, so any option not set keeps its default.
         */
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 显示时是否自动弹出输入法
         */
        public Builder b(boolean autoOpenSoftInput) {
            popupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /**
         * 按返回键是否关闭弹窗
         */
        public Builder c(boolean dismissOnBackPressed) {
            popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /**
         * 点击弹窗外部是否关闭弹窗
         */
        public Builder e(boolean dismissOnTouchOutside) {
            popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /**
         * 是否显示半透明背景
         */
        public Builder f(Boolean hasShadowBg) {
            // A null argument counts as true, which is the default.
            popupInfo.hasShadowBg = hasShadowBg == null || hasShadowBg;
            return this;
        }

        /**
         * 使用自定义弹窗
         */
        public BasePopupView a(BasePopupView popupView) {
            // Options are copied at this moment, so setters called on the Builder afterwards do
            // not reach this popup.
            apply(popupView);
            return popupView;
        }

        /**
         * 加载中弹窗
         */
        public LoadingPopupView a(CharSequence title) {
            LoadingPopupView popupView = new LoadingPopupView(context);
            // The content view does not exist yet, so this only stores the title; LoadingPopupView
            // writes it into the view when the popup is first created.
            popupView.setTitle(title);
            apply(popupView);
            return popupView;
        }

        private void apply(BasePopupView popupView) {
            // All four fields are overwritten, so any values set earlier on the popup's own
            // popupInfo are lost.
            popupView.popupInfo.dismissOnBackPressed = popupInfo.dismissOnBackPressed;
            popupView.popupInfo.dismissOnTouchOutside = popupInfo.dismissOnTouchOutside;
            popupView.popupInfo.hasShadowBg = popupInfo.hasShadowBg;
            popupView.popupInfo.autoOpenSoftInput = popupInfo.autoOpenSoftInput;
        }
    }
}
