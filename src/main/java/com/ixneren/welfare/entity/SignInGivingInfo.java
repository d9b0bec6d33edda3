/*
 * Carries the coins received from a sign-in. It has int and String setters so both numeric and
 * text values can fill it; RewardIndexPresenter.signIn uses the int forms.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;

/**
 * 签到(或任务完成)所得：getCoin 本次到账金币，againGetCoin 看视频可再领的金币
 */
public class SignInGivingInfo implements Serializable {

    private int getCoin;
    private int againGetCoin;

    public int getGetCoin() {
        return getCoin;
    }

    public void setGetCoin(int getCoin) {
        this.getCoin = getCoin;
    }

    /** 任务奖励为字符串(如 "20")，空或非数字按 0 */
    public void setGetCoin(String getCoin) {
        this.getCoin = toInt(getCoin);
    }

    public int getAgainGetCoin() {
        return againGetCoin;
    }

    public void setAgainGetCoin(int againGetCoin) {
        this.againGetCoin = againGetCoin;
    }

    public void setAgainGetCoin(String againGetCoin) {
        this.againGetCoin = toInt(againGetCoin);
    }

    /**
     * Turns text into a coin count without throwing. Null gives 0, and spaces are trimmed so " 20
     * " gives 20. An empty, non-numeric or out-of-int-range string such as "abc" gives 0.
     */
    static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
