/*
 * Screen for writing a comment under a topic or post and sending it. onCreate reads the target
 * from the intent and wires the cancel and send buttons. onClick checks the text and sends one
 * request at a time. On success it maps the returned JSON into a CommentBean, posts it on the
 * event bus and closes. The posting flag and the loading dialog are set together before the
 * request and cleared together in onFinish.
 */
package com.ixneren.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.google.gson.Gson;
import com.ixneren.dbservice.entity.comment.CommentBean;
import com.ixneren.dbservice.entity.comment.RxObject;
import com.ixneren.reader.ui.AnalyticsSupportedActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.readerapi.EventBus.AppEventBus;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.topic.event.TopicCommentEvent;
import com.mianfeia.book.R;

import org.json.JSONObject;

/**
 * 在话题下发表评论. extras: topicID, topicCategory(1 话题, 其他帖子). 发表成功后以
 * RxObject(TopicCommentEvent) 通知话题页并关闭
 */
public class TopPublishActivity extends AnalyticsSupportedActivity implements View.OnClickListener {

    /**
     * Target id; the screen closes at once when this is missing or empty.
     */
    private String topicId;
    /**
     * Defaults to 1 when the extra is absent, which selects the topic prefix for the key.
     */
    private int topicCategory;
    private EditText editText;
    /**
     * True while a send is in flight, so a second tap on send does nothing until onFinish.
     */
    private boolean posting;

    @Override
    public String getPageId() {
        return "TopPublishActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_publish);
        topicId = getIntent().getStringExtra("topicID");
        topicCategory = getIntent().getIntExtra("topicCategory", 1);
        if (TextUtils.isEmpty(topicId)) {
            ToastUtil.showToast(R.string.comment_param_error);
            finish();
            return;
        }
        editText = (EditText) findViewById(R.id.topic_publish_edit);
        findViewById(R.id.topic_publish_cancel).setOnClickListener(this);
        findViewById(R.id.topic_publish_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topic_publish_cancel) {
            finish();
            return;
        }
        // Text that is only whitespace counts as empty and is rejected before the in-flight check.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.comment_not_input);
            return;
        }
        if (posting) {
            return;
        }
        posting = true;
        showLoading(getString(R.string.comment_posting));
        // The key joins a prefix and the id. Category 1 with id 42 gives topic_42, and any other
        // category gives post_42.
        HttpUtil.<String>post(UrlManager.getCommentUrl() + "/cx/bookComment/add")
                .params("key", (topicCategory == 1 ? "topic_" : "post_") + topicId)
                .params("uid", GlobalApp.getInstance().getUid())
                .params("content", content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            // Success needs both code 0 and a data object. Otherwise the server's
                            // msg is shown, or the generic failure text when msg is empty.
                            if (result.optInt("code", -1) == 0 && result.optJSONObject("data") != null) {
                                CommentBean bean = new Gson().fromJson(result.optJSONObject("data").toString(), CommentBean.class);
                                AppEventBus.getInstance().post(new RxObject(new TopicCommentEvent(bean)));
                                ToastUtil.showToast(R.string.comment_post_success);
                                finish();
                                return;
                            }
                            ToastUtil.showToastText(TextUtils.isEmpty(result.optString("msg")) ? getString(R.string.comment_post_fail) : result.optString("msg"));
                        } catch (Exception e) {
                            // Reached when the body is not valid JSON or Gson cannot map data;
                            // only the failure toast is shown.
                            ToastUtil.showToast(R.string.comment_post_fail);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        ToastUtil.showToast(R.string.comment_post_fail);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the flag and dismisses the dialog in one place for both outcomes,
                        // so send works again after a failure.
                        posting = false;
                        dismissLoading();
                    }
                });
    }
}
