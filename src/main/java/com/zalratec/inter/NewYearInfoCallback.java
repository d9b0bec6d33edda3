/*
 * Parses a JSON reply into NewYearInfo and stores the outcome on the owning presenter. The image
 * and activity URLs go into a fresh dailyBean, and the daily state for the given ad position is
 * set through ReaderPopupUtil.
 */
package com.zalratec.inter;

import android.text.TextUtils;

import com.ixneren.reader.index.entity.NewYearData;
import com.ixneren.reader.index.entity.NewYearInfo;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.obsalio.bookreader.bean.AdapterCommonBean;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;

class NewYearInfoCallback extends StringCallback {
    final String adPosition;

    final ReaderPresenter2 owner;

    NewYearInfoCallback(ReaderPresenter2 owner, String adPosition) {
        this.owner = owner;
        this.adPosition = adPosition;
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        // An empty body changes nothing; a non-empty body always replaces dailyBean, which stays
        // empty when the data is missing or isDraw is not "no".
        if (!TextUtils.isEmpty(body)) {
            NewYearInfo newYearInfo = (NewYearInfo) new NewYearInfo().parseJson(body);
            owner.dailyBean = new AdapterCommonBean();
            if (newYearInfo != null && newYearInfo.data != null) {
                NewYearData info = newYearInfo.data;
                // Only an isDraw of exactly "no" fills the URLs and sets state 0; any other value,
                // or no data, sets state 1.
                if (TextUtils.equals(info.getIsDraw(), "no")) {
                    owner.dailyBean.str1 = info.getImgUrl();
                    owner.dailyBean.str2 = info.getActivityUrl();
                    ReaderPopupUtil.getInstance().setDailyState(adPosition, 0);
                } else {
                    ReaderPopupUtil.getInstance().setDailyState(adPosition, 1);
                }
            } else {
                ReaderPopupUtil.getInstance().setDailyState(adPosition, 1);
            }
        }
    }
}
