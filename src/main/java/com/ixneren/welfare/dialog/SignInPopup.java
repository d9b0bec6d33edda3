/*
 * A popup for the daily sign-in result. setSignInInfo stores a SignInGivingInfo, which bindData
 * applies on each onShow. Buttons stay disabled until that data exists. The close button only
 * dismisses. The video button dismisses and calls SignInListener.onVideoClick. The "sign_show"
 * event is logged only when data is present.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.welfare.entity.SignInGivingInfo;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class SignInPopup extends CenterPopupView implements View.OnClickListener {

    private SignInListener listener;

    private TextView goldCoinsView;
    private TextView videoView;
    private TextView closeView;

    private SignInGivingInfo givingInfo;

    public SignInPopup(Context context) {
        super(context);
    }

    private void initViews() {
        goldCoinsView = findViewById(R.id.tv_sign_in_gold_coins);
        videoView = findViewById(R.id.tv_sign_in_video);
        closeView = findViewById(R.id.tv_sign_in_close);
        videoView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Disabled until bindData sees non-null info, so a popup shown without setSignInInfo
        // cannot be tapped through these buttons.
        videoView.setEnabled(false);
        closeView.setEnabled(false);
    }

    /**
     * Runs on every onShow, so showing the same instance twice logs "sign_show" twice.
     */
    private void bindData() {
        if (givingInfo != null) {
            EventLogger.getInstance().logEvent("sign_show");
            videoView.setEnabled(true);
            closeView.setEnabled(true);
            // Coin counts go into format strings; for example, getGetCoin 20 and getAgainGetCoin
            // 40 fill the coin text with 20 and the video text with 40.
            goldCoinsView.setText(getContext().getString(R.string.txt_gold_coins_count, givingInfo.getGetCoin()));
            videoView.setText(getContext().getString(R.string.txt_watch_video_get_gold_coins, givingInfo.getAgainGetCoin()));
        }
    }

    public void setSignInInfo(SignInGivingInfo givingInfo) {
        this.givingInfo = givingInfo;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_sign_in_close) {
            dismiss();
        } else if (i == R.id.tv_sign_in_video) {
            dismiss();
            // "sign_video_ad" is logged only when a listener exists, after onVideoClick has
            // returned.
            if (listener != null) {
                listener.onVideoClick();
                EventLogger.getInstance().logEvent("sign_video_ad");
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

    public void setOnSignInListener(SignInListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sign_in_dialog;
    }

    public interface SignInListener {
        void onVideoClick();
    }
}
