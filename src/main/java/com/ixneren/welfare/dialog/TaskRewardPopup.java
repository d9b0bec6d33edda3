/*
 * A task-completion reward popup that reuses the sign_in_dialog layout and its view ids. It shows
 * a fixed title, the coin reward and a video offer taken from a SignInGivingInfo. setSignInInfo
 * must be called before show, because bindData runs on each onShow. Buttons are disabled until
 * data exists, and any click on them dismisses. Only the video button also calls
 * TaskRewardListener.onVideoClick.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.welfare.entity.SignInGivingInfo;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class TaskRewardPopup extends CenterPopupView implements View.OnClickListener {

    private TaskRewardListener listener;

    private TextView titleView;
    private TextView goldCoinsView;
    private TextView videoView;
    private TextView closeView;

    private int taskIndex;
    private SignInGivingInfo givingInfo;

    public TaskRewardPopup(Context context) {
        super(context);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_task_name);
        // The title is fixed here instead of coming from data, because this popup is always about
        // a finished task.
        titleView.setText("任务完成");
        // These ids come from the shared sign-in layout, so renaming them there affects this popup
        // too.
        goldCoinsView = findViewById(R.id.tv_sign_in_gold_coins);
        videoView = findViewById(R.id.tv_sign_in_video);
        closeView = findViewById(R.id.tv_sign_in_close);
        videoView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        videoView.setEnabled(false);
        closeView.setEnabled(false);
    }

    private void bindData() {
        if (givingInfo != null) {
            videoView.setEnabled(true);
            closeView.setEnabled(true);
            goldCoinsView.setText(getContext().getString(R.string.txt_gold_coins_count, givingInfo.getGetCoin()));
            videoView.setText(getContext().getString(R.string.txt_watch_video_get_gold_coins, givingInfo.getAgainGetCoin()));
            // With no extra coins to earn, the video offer is removed. The close button becomes
            // INVISIBLE rather than GONE, so it keeps its place in the layout and cannot be seen
            // or tapped.
            if (givingInfo.getAgainGetCoin() == 0) {
                videoView.setVisibility(View.GONE);
                closeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered click dismisses first, so the close button needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.tv_sign_in_video) {
            if (listener != null) {
                listener.onVideoClick();
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();
    }

    @Override
    protected void onShow() {
        super.onShow();
        bindData();
    }

    @Override
    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    /**
     * The method name follows the sign-in popup, but it takes a TaskRewardListener.
     */
    public void setOnSignInListener(TaskRewardListener listener) {
        this.listener = listener;
    }

    public void setSignInInfo(SignInGivingInfo givingInfo) {
        this.givingInfo = givingInfo;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sign_in_dialog;
    }

    public interface TaskRewardListener {
        void onVideoClick();
    }
}
