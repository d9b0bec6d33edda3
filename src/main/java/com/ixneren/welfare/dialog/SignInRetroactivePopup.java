/*
 * A popup for making up a missed sign-in day. The caller stores an opaque sign-in string, a list
 * position and a SignInRetroactiveInfo before showing it. On each onShow, bindData writes the day,
 * cost and free-use counts. It enables the free button only when free use is allowed. It always
 * enables the coin button, whose label switches to a lack-of-coins message when coins are short.
 * Clicks dismiss first, then call SignInRetroactiveListener. The coin path picks onCoinPay or
 * onLackCoin from the same info flag.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.welfare.entity.SignInRetroactiveInfo;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class SignInRetroactivePopup extends CenterPopupView implements View.OnClickListener {

    private ImageView closeView;

    private TextView freeButton;
    private TextView coinButton;

    private SignInRetroactiveListener listener;
    private SignInRetroactiveInfo info;
    /**
     * Passed back unchanged to onFreePay or onCoinPay; if it is null or empty, neither payment
     * callback fires.
     */
    private String signInData;
    private TextView titleView;
    private TextView contentView;
    /**
     * Returned with the payment callbacks so the caller can identify the item being made up.
     */
    private int position;

    public SignInRetroactivePopup(Context context) {
        super(context);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_sign_in_retroactive_title);
        contentView = findViewById(R.id.tv_sign_in_retroactive_content);
        freeButton = findViewById(R.id.tv_sign_in_retroactive_free);
        coinButton = findViewById(R.id.tv_sign_in_retroactive_gold_coin);
        closeView = findViewById(R.id.iv_sign_in_retroactive_close);
        freeButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Only the two payment buttons start disabled; closeView stays enabled so the popup can
        // always be closed.
        freeButton.setEnabled(false);
        coinButton.setEnabled(false);
    }

    private void bindData() {
        if (info != null) {
            EventLogger.getInstance().logEvent("completesign_window_show");
            titleView.setText(getContext().getString(R.string.txt_sign_in_retroactive_day_count, info.getDay()));
            contentView.setText(getContext().getString(R.string.txt_sign_in_retroactive_content, info.getConsumeCoin()));

            // For example, free use 1 of 3 puts 1 and 3 into the free-button text whether or not
            // free use is allowed.
            freeButton.setText(getContext().getString(R.string.txt_sign_in_retroactive_free, info.getFreeUseCount(), info.getFreeTotalCount()));
            // The orange or gray background shows whether the free button is enabled.
            if (info.isCanUseFree()) {
                freeButton.setEnabled(true);
                freeButton.setBackgroundResource(R.drawable.btn_shadow_orange);
            } else {
                freeButton.setEnabled(false);
                freeButton.setBackgroundResource(R.drawable.btn_shadow_gray);
            }

            // Enabled even without enough coins, so the tap can route to onLackCoin instead of a
            // payment.
            coinButton.setEnabled(true);
            if (info.isCanUseCoin()) {
                coinButton.setText(getContext().getString(R.string.txt_sign_in_retroactive_gold_coin, info.getConsumeCoin()));
            } else {
                coinButton.setText(getContext().getString(R.string.txt_sign_in_retroactive_lack_of_gold_coin));
            }
        }
    }

    public void setSignInRetroactiveData(String signInData) {
        this.signInData = signInData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSignInRetroactiveInfo(SignInRetroactiveInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_in_retroactive_free:
                dismiss();
                if (listener != null && !TextUtils.isEmpty(signInData)) {
                    // The logged value is the button's current label, so the free-count text shown
                    // becomes the event value.
                    EventLogger.getInstance().logEventWithValue("completesign_window_click", freeButton.getText().toString());
                    listener.onFreePay(signInData, position);
                }
                break;
            case R.id.tv_sign_in_retroactive_gold_coin:
                dismiss();
                // Unlike the free branch, this one also needs info, because the choice below reads
                // isCanUseCoin.
                if (listener != null && !TextUtils.isEmpty(signInData) && info != null) {
                    EventLogger.getInstance().logEventWithValue("completesign_window_click", coinButton.getText().toString());
                    // Uses the same flag that chose the button label in bindData, so the callback
                    // matches what the user saw.
                    if (info.isCanUseCoin()) {

                        listener.onCoinPay(signInData, position);
                    } else {
                        listener.onLackCoin();
                    }
                }
                break;
            case R.id.iv_sign_in_retroactive_close:
                dismiss();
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

    public void setOnSignInRetroactiveListener(SignInRetroactiveListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.sign_in_retroactive_dialog;
    }

    public interface SignInRetroactiveListener {
        void onCoinPay(String signInRetroactiveData, int position);

        void onFreePay(String signInData, int position);

        void onLackCoin();
    }


}
