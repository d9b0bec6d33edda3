/*
 * Describes one day of the sign-in table. Both adapters and SignInDetailActivity read it and
 * compare getStatus() with the three constants below.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;

/**
 * 签到表的一天：day 第几天，date yyyy-MM-dd，coin 当天签到金币，status 0未签/1已签/2漏签(可补签)，isToday 1为今天
 */
public class RewardInfo implements Serializable {

    public static final int STATUS_NOT_SIGNED = 0;
    public static final int STATUS_SIGNED = 1;
    public static final int STATUS_MISSED = 2;

    private int day;
    private String date;
    private int coin;
    private int status;
    /**
     * Stored as an integer; isToday() is true only for 1, so 0 or any other value means not today.
     */
    private int isToday;

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public int getCoin() {
        return coin;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, letting a day's status be changed locally.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isToday() {
        return isToday == 1;
    }
}
