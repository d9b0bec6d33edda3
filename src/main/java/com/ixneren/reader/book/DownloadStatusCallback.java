/*
 * Handles the server's answer on whether a book may be downloaded. If the activity is still alive,
 * it hides the loading indicator and parses the body. It calls BookDownloader.startDownload only
 * when code is "SUCCESS" and data.downStatus is 1. Every other outcome (empty body, another code,
 * missing data, another status or bad JSON) ends in a toast naming the book.
 */
package com.ixneren.reader.book;

import android.app.Activity;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.reader.ui.LoadingView;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.util.JsonUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.mianfeia.book.R;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadStatusCallback extends StringCallback {
    final Activity activity;
     final ShelfBook book;

    DownloadStatusCallback(Activity activity, ShelfBook book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Returns before hiding the loading indicator, so a finishing activity gets no UI calls.
        if (activity.isFinishing()) return;

        if (activity instanceof LoadingView)
            ((LoadingView) activity).dismissLoading();

        String data = response.body();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                String rc = JsonUtil.getString(object, "code");
                if ("SUCCESS".equals(rc)) {
                    JSONObject dataObj = JsonUtil.getJSONObject(object, "data");
                    if (null != dataObj) {
                        int status = JsonUtil.getInt(dataObj, "downStatus");
                        if (status == 1) { // 可以下载
                            BookDownloader.startDownload(activity, book);
                            // Returning here is the only way to skip the failure toast below.
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached by every path that does not start the download, including a JSONException.
        ToastUtil.showShortToast(activity.getString(R.string.txt_download_fail, book.getBookName()));
    }
}
