/*
 * Handles the server reply to liking or unliking a topic, then updates the activity's like flag
 * and count and redraws the page.
 */
package com.ixneren.topic;

import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.ixneren.reader.ui.util.ToastUtil;

import org.json.JSONObject;

/**
 * 话题点赞/取消(服务器切换状态)的结果: 更新话题的赞与赞数
 */
class ThumbsUpCallback extends StringCallback {
    private final TopListActivity activity;
    private final String topicId;

    ThumbsUpCallback(TopListActivity activity, String topicId) {
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public void onSuccess(Response<String> response) {
        try {
            JSONObject result = new JSONObject(response.body());
            if (result.optInt("code", -1) == 0) {
                JSONObject data = result.optJSONObject("data");
                // A missing data object or thumb field is read as the opposite of the current
                // state.
                boolean thumb = data != null ? data.optBoolean("thumb", !activity.thumbsUp) : !activity.thumbsUp;
                // The count moves only when the state really changes, and it never goes below
                // zero. For example, unliked with 5 likes and a reply of thumb true gives 6, and a
                // second true leaves 6.
                if (thumb != activity.thumbsUp) {
                    activity.thumbsUpCount = Math.max(0, activity.thumbsUpCount + (thumb ? 1 : -1));
                }
                activity.thumbsUp = thumb;
                activity.updateView();
            } else {
                ToastUtil.showToastText(result.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        // isUpdate is cleared here for every outcome, including parse errors and non-zero codes.
        activity.isUpdate = false;
    }
}
