/*
 * Holds the make-up sign-in terms for the missed day the user clicked. SignInDetailActivity hands
 * it to SignInRetroactivePopup, where the choice between free and coin payment is made.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;

/**
 * 补签信息(/api/signin/getSupplementSignView)：day 漏签天数，consumeCoin 补签一天消耗的金币，
 * 免费补签次数(已用/总数)，能否免费补签、金币是否足够
 */
public class SignInRetroactiveInfo implements Serializable {

    private int day;
    private int consumeCoin;
    private int freeTotalCount;
    private int freeUseCount;
    private boolean canUseFree;
    /**
     * Both flags are taken from the server as they are; nothing here derives them from the counts
     * or the coin cost.
     */
    private boolean canUseCoin;

    public int getDay() {
        return day;
    }

    public int getConsumeCoin() {
        return consumeCoin;
    }

    public int getFreeTotalCount() {
        return freeTotalCount;
    }

    public int getFreeUseCount() {
        return freeUseCount;
    }

    public boolean isCanUseFree() {
        return canUseFree;
    }

    public boolean isCanUseCoin() {
        return canUseCoin;
    }
}
