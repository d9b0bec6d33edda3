/*
 * Handles the HTTP reply of a comment count request for a CommentLoader. A body with an integer
 * "count" field is passed straight to the loader's listener with the stored flag, while an error
 * or an empty body goes through deliverComments with a count of 0.
 */
package com.zalratec.manager;

import android.text.TextUtils;

import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

class CommentCountCallback extends StringCallback {
    final CommentLoader fetcher;
    final boolean flag;

    CommentCountCallback(CommentLoader fetcher, boolean flag) {
        this.fetcher = fetcher;
        this.flag = flag;
    }

    @Override
    public void onError(Response<String> response) {
        fetcher.deliverComments(flag, 0, null);
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response != null) {
            String result = response.body();
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int count = jsonObject.getInt("count");
                    if (fetcher.listener != null) {
                        fetcher.listener.onCommentsLoaded(fetcher.bookId, fetcher.chapterId, flag, count, null);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks "count" is only logged, so no callback is
                    // made for that request.
                    e.printStackTrace();
                }
            } else {
                fetcher.deliverComments(flag, 0, null);
            }
        }
    }
}
