/*
 * Shows the sign-in detail screen. init wires the title bar and the reminder switch, then asks
 * SignInPresenter for the details, and the presenter answers through the response methods below.
 * responseSignInDetails rebuilds one row per day and makes missed days clickable. A click fetches
 * the make-up info, responseRetroactiveInfo shows the shared make-up popup, and the popup's pay
 * choices go back to the presenter, whose success refreshes the table. The switch listener and
 * setSwitch share the bindingSwitch flag, so changes made in code never re-enter the listener.
 */
package com.ixneren.welfare.activity;

import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;
import com.cysanor.library.dialog.XPopup;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.welfare.dialog.NotificationClosePopup;
import com.ixneren.welfare.dialog.NotificationSetPopup;
import com.ixneren.welfare.dialog.SignInRetroactivePopup;
import com.ixneren.welfare.entity.RewardDetailInfo;
import com.ixneren.welfare.entity.RewardInfo;
import com.ixneren.welfare.entity.SignInRetroactiveInfo;
import com.ixneren.welfare.mvp.presenter.SignInPresenter;
import com.mianfeia.book.R;

import lib.reader.welfare.mvp.contract.SignInContract;

/**
 * 签到详情：连续签到天数、本周签到表(点漏签的日子补签)和签到提醒开关。
 * 福利页的"签到详情"和"立即补签"都打开它。
 */
public class SignInDetailActivity extends BaseMVPActivity<SignInPresenter> implements SignInContract.IView {

    private TextView signDaysView;
    private LinearLayout daysLayout;
    private Switch tipSwitch;
    /**
     * Created on the first make-up request and reused afterwards. Its listener is set only once,
     * so the per-day data must be pushed in before every show.
     */
    private SignInRetroactivePopup retroactivePopup;
    /**
     * True only while setSwitch changes the switch from code. Switch.setChecked calls the listener
     * synchronously, so without this flag every server echo would send another request or open a
     * popup.
     */
    private boolean bindingSwitch;

    @Override
    public int getLayout() {
        return R.layout.activity_sign_in_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        TitleBarView titleBar = findViewById(R.id.title_bar_view);
        titleBar.setTitle(R.string.txt_sign_in_detail);
        titleBar.setOnTitleBarClickListener(new BackClickListener(this));
        signDaysView = findViewById(R.id.tv_sign_days);
        daysLayout = findViewById(R.id.ll_sign_days);
        tipSwitch = findViewById(R.id.switch_sign_tip);
        tipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (bindingSwitch) {
                    return;
                }
                // Turning on sends the request at once. The user has already checked the switch,
                // and the later echo in responseNotificationSetting only confirms it.
                if (isChecked) {
                    mPresenter.settingNotification(true);
                    // 系统通知关着时提醒也收不到：引导去打开
                    if (!NotificationManagerCompat.from(SignInDetailActivity.this).areNotificationsEnabled()) {
                        NotificationSetPopup popup = new NotificationSetPopup(SignInDetailActivity.this);
                        popup.setOnNotificationSetListener(new SignInNotificationSetListener(SignInDetailActivity.this));
                        new XPopup.Builder(SignInDetailActivity.this).a(popup).t();
                    }
                } else {
                    // Turning off is not applied here. The switch is put back to checked without
                    // firing this listener, and it changes only when responseNotificationSetting
                    // later reports a setting.
                    setSwitch(true);
                    NotificationClosePopup popup = new NotificationClosePopup(SignInDetailActivity.this);
                    popup.setOnNotificationCloseListener(new SignInNotificationCloseListener(SignInDetailActivity.this));
                    new XPopup.Builder(SignInDetailActivity.this).a(popup).t();
                }
            }
        });
        // The first load; the day list and streak text stay empty until responseSignInDetails
        // runs.
        mPresenter.getSignInDetails();
    }

    /**
     * Changes the switch from code without running the listener. The flag is raised and lowered
     * around the call on the same thread.
     */
    private void setSwitch(boolean checked) {
        bindingSwitch = true;
        tipSwitch.setChecked(checked);
        bindingSwitch = false;
    }

    @Override
    public void responseSignInDetails(RewardDetailInfo info) {
        // A failed or non-ok response arrives as null and leaves the current screen untouched.
        if (info == null) {
            return;
        }
        signDaysView.setText(String.format(getString(R.string.txt_sign_days), String.valueOf(info.getSignInDays())));
        setSwitch(info.isSignTip());
        // Clears the old rows because this method also runs after a successful make-up sign-in;
        // without it the week would be appended a second time.
        daysLayout.removeAllViews();
        for (int i = 0; i < info.getList().size(); i++) {
            final RewardInfo day = info.getList().get(i);
            // Copied into a final local so each row's click listener keeps its own index; for
            // example, the third row sends position 2.
            final int position = i;
            View item = LayoutInflater.from(this).inflate(R.layout.item_sign_day, daysLayout, false);
            ((TextView) item.findViewById(R.id.tv_sign_day)).setText(day.isToday() ? getString(R.string.txt_sign_today)
                    : getString(R.string.txt_sign_day_n, day.getDay()));
            ((TextView) item.findViewById(R.id.tv_sign_coin)).setText(getString(R.string.txt_gold_coins_count, day.getCoin()));
            ((TextView) item.findViewById(R.id.tv_sign_status)).setText(day.getStatus() == RewardInfo.STATUS_SIGNED
                    ? getString(R.string.txt_sign_signed) : day.getStatus() == RewardInfo.STATUS_MISSED ? getString(R.string.txt_sign_missed) : "");
            // Only missed days get a listener; signed and unsigned rows ignore clicks.
            if (day.getStatus() == RewardInfo.STATUS_MISSED) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getRetroactiveInfo(day.getDate(), position);
                    }
                });
            }
            daysLayout.addView(item);
        }
    }

    @Override
    public void responseRetroactiveInfo(SignInRetroactiveInfo info, String signInData, int position) {
        if (retroactivePopup == null) {
            retroactivePopup = new SignInRetroactivePopup(this);
            retroactivePopup.setOnSignInRetroactiveListener(new SignInRetroactivePopup.SignInRetroactiveListener() {
                @Override
                public void onCoinPay(String signInRetroactiveData, int position) {
                    // Coin payment sends free=false and the free option below sends free=true.
                    // Both go to the same presenter call with the date and position the popup was
                    // given.
                    mPresenter.retroactive(signInRetroactiveData, false, position);
                }

                @Override
                public void onFreePay(String signInData, int position) {
                    mPresenter.retroactive(signInData, true, position);
                }

                @Override
                public void onLackCoin() {
                    ToastUtil.showToast(R.string.txt_sign_in_retroactive_lack_of_gold_coin);
                }
            });
        }
        // These three setters run before every show because the popup is shared: a second missed
        // day must overwrite the first day's info, date and position.
        retroactivePopup.setSignInRetroactiveInfo(info);
        retroactivePopup.setSignInRetroactiveData(signInData);
        retroactivePopup.setPosition(position);
        new XPopup.Builder(this).a(retroactivePopup).t();
    }

    @Override
    public void responseRetroactiveSuccess(int position) {
        // Only a toast; the table itself is rebuilt by the responseSignInDetails call the
        // presenter makes right after this one.
        ToastUtil.showToast(R.string.txt_sign_in_retroactive_success);
    }

    @Override
    public void responseRetroactiveError(String msg) {
        // Falls back to the local failure text when the server gave no message or no body.
        ToastUtil.showToast(msg == null ? getString(R.string.txt_sign_in_retroactive_fail) : msg);
    }

    @Override
    public void responseNotificationSetting(boolean open) {
        // Applied through setSwitch so the echo does not re-trigger the listener and its popups.
        setSwitch(open);
    }

    @Override
    public String getPageId() {
        return "SignInDetailActivity";
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void emptyData() {
    }

    @Override
    public void errorData(String msg) {
    }

    @Override
    public void NetWorkError() {
    }
}
