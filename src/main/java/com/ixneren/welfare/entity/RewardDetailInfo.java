/*
 * Holds one sign-in summary from the server: streak length, today's state, missed days, the next
 * streak reward, total coins, the reminder flag and the week's days. It has only getters, so its
 * values come from the parsed response.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到信息(/api/signin/getHomeView、getDetailsView)：连续签到天数、今天是否已签、漏签天数、
 * 下一档连续奖励(还差几天、多少金币)和本周签到表
 */
public class RewardDetailInfo implements Serializable {

    private int signInDays;
    private boolean todaySignStatus;
    private int missSignInDays;
    private int nextRewardDays;
    private int nextRewardCoin;
    private int totalCoin;
    /**
     * Kept as the server's integer; isSignTip reads it as on only when it equals 1.
     */
    private int signTip;
    private List<RewardInfo> list;

    public int getSignInDays() {
        return signInDays;
    }

    public boolean isTodaySignStatus() {
        return todaySignStatus;
    }

    public int getMissSignInDays() {
        return missSignInDays;
    }

    public int getNextRewardDays() {
        return nextRewardDays;
    }

    public int getNextRewardCoin() {
        return nextRewardCoin;
    }

    public int getTotalCoin() {
        return totalCoin;
    }

    /** 签到提醒是否打开 */
    public boolean isSignTip() {
        return signTip == 1;
    }

    public List<RewardInfo> getList() {
        // Never null. A missing list yields a fresh empty list on each call, so callers can loop
        // directly, but items added to that empty list are not kept.
        return list == null ? new ArrayList<RewardInfo>() : list;
    }
}
