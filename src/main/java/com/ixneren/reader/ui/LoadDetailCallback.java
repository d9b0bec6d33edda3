/*
 * Parses the book-detail response into a BookDetail and pushes its status, grade and the detail
 * itself into the list's header item. It stores the cover on the activity for the read buttons,
 * then redraws the list.
 */
package com.ixneren.reader.ui;

import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.ixneren.readerapi.entity.BookDetail;

import org.json.JSONObject;

/**
 * 从阅读器进入书评列表时补取书的详情, 填到头部
 */
class LoadDetailCallback extends StringCallback {
    private final BookCommentListActivity activity;

    LoadDetailCallback(BookCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Skips the update when the page is closing, because the response can arrive after the
        // user has left.
        if (activity.isFinishing()) {
            return;
        }
        try {
            JSONObject data = new JSONObject(response.body()).optJSONObject("data");
            // A response without a data object leaves the header as it was.
            if (data == null) {
                return;
            }
            BookDetail detail = new Gson().fromJson(data.toString(), BookDetail.class);
            activity.detailHeaderItem.setStatus(detail.getStatus());
            activity.detailHeaderItem.setGrade(detail.getGrade());
            activity.detailHeaderItem.setData(detail);
            activity.bookCover = detail.getCover();
            activity.recyclerDelegateAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
