/*
 * Reacts to ads loaded for ChapterStimulateAdManager's positions, and only when a user is logged
 * in. A GG-84 load is reported to the reader ad manager and logged. A GG-85 load opens the reward
 * video dialog when this user has seen fewer such dialogs than the ad allows and the account age
 * in days falls within the ad's range. Confirming that dialog continues in RewardVideoCallback,
 * and other positions are ignored.
 */
package com.zalratec.manager;

import android.app.Activity;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.reader.ui.dialog.RewardVideoAdDialog;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReaderPopupUtil;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.util.DateFormatUtils;
import com.obsalio.bookreader.manager.vip.ReaderBookADManager;

class StimulateAdListener implements AdConfig.AdListener {
    final ChapterStimulateAdManager manager;

    StimulateAdListener(ChapterStimulateAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(AdvertData adInfo) {
        if (null == adInfo || !adInfo.isVisiable()) {
            return;
        }
        if (GlobalApp.getInstance().getAccountData()==null) return;
        String regPosition = adInfo.getAdvId();
        switch (regPosition) {
            case "GG-84":
                ReaderBookADManager.instance().adShowOperation("top", true, 0);
                StatisticsManager.getInstance().logEvent("GG-84", "2538", "1-1");
                break;
            case "GG-85":
                if (GlobalApp.getInstance().getAccountData() == null) { //未登录
                    return;
                }
                //激励视频下标
                int durYaerNum = ReaderPopupUtil.getInstance().getRewardVideoCount();

                //设置的激励次数
                int advYaerNum = adInfo.getJlvideoAdRate();
                // The shown count is raised each time the dialog opens, so a rate of 2 allows two
                // dialogs.
                if (advYaerNum > durYaerNum) {
                    //注册时间
                    long loginTime = DateFormatUtils.parseTime(GlobalApp.getInstance().getAccountData().getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                    //注册时间至今的天数
                    int currTime = (int) ((System.currentTimeMillis() - loginTime) / (1000 * 60 * 60 * 24));
                    long enreg = adInfo.getRegEndTime();
                    long enrep = adInfo.getRegStartTime();
                    // Both ends of the day range are inclusive, e.g. a range of 0 to 7 covers
                    // accounts from brand new up to 7 full days old.
                    if (enrep <= currTime && currTime <= enreg) {
                        ReaderPopupUtil.getInstance().addRewardVideoCount();
                        //弹出激励视频弹窗
                        RewardVideoAdDialog.createAdDialog(4, adInfo.getImgUrl(),
                                new RewardVideoCallback(this), manager.bookId, manager.chapterId)
                                .show((Activity) manager.context);
                        StatisticsManager.getInstance().logEvent("GG-85", "2538", "1-1");
                    }
                }
                break;
            default:
        }
    }
}
