/*
 * A popup for a continuous sign-in reward. The caller stores the day count, a position and a
 * RewardGivingInfo with setRewardData before showing it. Views are looked up once in onCreate and
 * start disabled. On each onShow, bindData fills the texts and enables the buttons only if the
 * info is non-null. The close button dismisses. The video button dismisses and passes the stored
 * position back through RewardsListener.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.welfare.entity.RewardGivingInfo;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class RewardsPopup extends CenterPopupView implements View.OnClickListener {

    private RewardsListener listener;

    private TextView titleView;
    private TextView goldCoinsView;
    private TextView videoView;
    private TextView closeView;

    /**
     * Used only to format the title; for example, 3 fills the continuous-sign-in format string
     * with 3.
     */
    private int continuousDays;
    /**
     * Not read here except to hand back to the listener on a video tap, so the caller can tell
     * which reward was shown.
     */
    private int position;
    private RewardGivingInfo givingInfo;

    public RewardsPopup(Context context) {
        super(context);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_rewards_title);
        goldCoinsView = findViewById(R.id.tv_rewards_gold_coins);
        videoView = findViewById(R.id.tv_rewards_video);
        closeView = findViewById(R.id.tv_rewards_close);
        videoView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Both buttons start disabled so they cannot be tapped before reward data is bound; if
        // givingInfo stays null they remain disabled.
        videoView.setEnabled(false);
        closeView.setEnabled(false);
    }

    /**
     * Reads fields written by setRewardData, so that call must come before show; data set while
     * the popup is already showing appears only on the next onShow.
     */
    private void bindData() {
        if (givingInfo != null) {
            videoView.setEnabled(true);
            closeView.setEnabled(true);

            titleView.setText(getContext().getString(R.string.txt_continuous_sign_in_rewards, continuousDays));
            // getGetCoin is the base reward and getAgainGetCoin the extra amount the video button
            // offers.
            goldCoinsView.setText(getContext().getString(R.string.txt_gold_coins_count, givingInfo.getGetCoin()));
            videoView.setText(getContext().getString(R.string.txt_watch_video_get_gold_coins, givingInfo.getAgainGetCoin()));
        }
    }

    public void setRewardData(int continuousDays, int position, RewardGivingInfo info) {
        this.continuousDays = continuousDays;
        this.position = position;
        this.givingInfo = info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rewards_close:
                dismiss();
                break;
            case R.id.tv_rewards_video:
                dismiss();
                if (listener != null) {
                    listener.onVideoRewardClick(position);
                }
                break;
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

    public void setOnRewardsListener(RewardsListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rewards_dialog;
    }

    public interface RewardsListener {
        void onVideoRewardClick(int position);
    }
}
