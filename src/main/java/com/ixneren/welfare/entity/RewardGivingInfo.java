/*
 * Carries a streak-reward result. RewardIndexPresenter passes getDays() and the whole object to
 * the view after a successful claim.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;

/**
 * 连续签到奖励所得：coin 到账金币，days 对应的连续天数，againGetCoin 看视频可再领的金币
 */
public class RewardGivingInfo implements Serializable {

    private int coin;
    private int days;
    private int againGetCoin;

    /**
     * Returns the coin field; the getter name does not match the field name.
     */
    public int getGetCoin() {
        return coin;
    }

    public void setGetCoin(int coin) {
        this.coin = coin;
    }

    public int getDays() {
        return days;
    }

    public int getAgainGetCoin() {
        return againGetCoin;
    }

    public void setAgainGetCoin(int againGetCoin) {
        this.againGetCoin = againGetCoin;
    }
}
