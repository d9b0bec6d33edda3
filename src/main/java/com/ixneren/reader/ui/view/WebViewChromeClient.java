/*
 * Connects a WebView's page events to the WebViewController that owns it. File requests store the
 * WebView's callback on the controller and start a chooser activity for a result. Request code 2
 * serves the single-Uri uploadMessage path and 100 the Uri[] filePathCallback path, so the
 * activity's result handling must deliver to the matching field. JavaScript alerts and confirms
 * become non-cancelable native dialogs whose buttons resolve the JsResult. Progress and title
 * updates go to the controller's progress bar and title bar when its flags allow.
 */
package com.ixneren.reader.ui.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixneren.reader.ui.util.ToastUtil;

class WebViewChromeClient extends WebChromeClient {
    final WebViewController controller;

    WebViewChromeClient(WebViewController controller) {
        this.controller = controller;
    }

    /**
     * openFileChooser is not an override: WebView before API 21 looks up these overloads by name,
     * so their signatures must stay as they are.
     */
    public void openFileChooser(ValueCallback valueCallback, String str) {
        this.controller.uploadMessage = valueCallback;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        this.controller.activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 2);
    }

    /**
     * Returning true tells the WebView that the app shows the dialog itself; because the dialog
     * cannot be dismissed without a button, the button click resolves the JsResult.
     */
    @Override
    public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.controller.activity);
        builder.setTitle("Alert");
        builder.setMessage(str2);
        builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, jsResult));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.controller.activity);
        builder.setTitle("Confirm");
        builder.setMessage(str2);
        builder.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, jsResult));
        builder.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, jsResult));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Progress reaches the bar only when showProgress is set; the superclass call runs either
        // way.
        if (this.controller.showProgress) {
            this.controller.setProgressBar(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        // A fixed title is never replaced by the page title; empty titles and a missing title bar
        // are also ignored.
        if (this.controller.fixedTitle) {
            return;
        }
        if (!TextUtils.isEmpty(str) && this.controller.titleBar != null) {
            this.controller.titleBar.setTitle(str);
        }
    }

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // A request that is still pending is completed with null before the new callback is
        // stored, so that the earlier request gets an answer.
        if (this.controller.filePathCallback != null) {
            this.controller.filePathCallback.onReceiveValue(null);
            this.controller.filePathCallback = null;
        }
        this.controller.filePathCallback = valueCallback;
        // The intent is built from the page's file input parameters, such as its accepted types.
        Intent createIntent = fileChooserParams.createIntent();
        try {
            this.controller.activity.startActivityForResult(createIntent, 100);
            return true;
        } catch (ActivityNotFoundException e) {
            this.controller.filePathCallback = null;
            ToastUtil.showShortToast("Cannot Open File Chooser");
            return false;
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
        this.controller.uploadMessage = valueCallback;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        this.controller.activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 2);
    }

    /**
     * Same image-only GET_CONTENT chooser with request code 2 as the other openFileChooser
     * overloads; only the parameters and chooser title differ.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.controller.uploadMessage = valueCallback;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        this.controller.activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 2);
    }
}
