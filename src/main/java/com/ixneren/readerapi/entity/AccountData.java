/*
 * Holds one user's account fields as read from the server, and turns its int flags into booleans.
 * isVip, isShieldAd, isNew and isCowCardVip are true only when the stored value is exactly 1.
 * isBind is true for 1 or 2. isValidityVip also requires the expiry time to be later than the
 * device clock.
 */
package com.ixneren.readerapi.entity;

import java.io.Serializable;

/**
 * 用户账户信息, 由用户接口的 data 字段解析而来
 */
public class AccountData implements Serializable {
    /**
     * All int flags default to 0 and chargeVipDate defaults to 0, so an account that was never
     * filled reads as unbound, not a member and already expired.
     */
    private int id;
    private String nickName;
    private String logo;
    private String tel;
    /** 0 未绑定, 1 手机绑定, 2 微信绑定 */
    private int isBind;
    private int isVip;
    /** 会员到期时间(毫秒) */
    private long chargeVipDate;
    private int vipPopupStatus;
    private int shieldAd;
    private int isNew;
    private int loginNum;
    private String lastLoginTime;
    private int showRedEnvelopeForm;
    /** 服务器当前时间(毫秒) */
    private long currentTime;
    /** 注册时间, yyyy-MM-dd HH:mm:ss */
    private String createTime;
    /** 1 为牛卡会员 */
    private int cowCardVip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTel() {
        return tel;
    }

    public int getIsBind() {
        return isBind;
    }

    /**
     * Only the values 1 and 2 count as bound; any other value, including 0 and unknown codes,
     * gives false.
     */
    public boolean isBind() {
        return isBind == 1 || isBind == 2;
    }

    public boolean isVip() {
        return isVip == 1;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * 是会员且会员未过期
     */
    public boolean isValidityVip() {
        // The check compares with System.currentTimeMillis(), the device clock, not with
        // currentTime. Example: with isVip 1 and chargeVipDate 1000 ms after the device time, the
        // result is true; once the device clock passes that value it becomes false.
        return isVip() && chargeVipDate > System.currentTimeMillis();
    }

    public long getChargeVipDate() {
        return chargeVipDate;
    }

    public int getVipPopupStatus() {
        return vipPopupStatus;
    }

    public boolean isShieldAd() {
        return shieldAd == 1;
    }

    public void setShieldAd(int shieldAd) {
        this.shieldAd = shieldAd;
    }

    public boolean isNew() {
        return isNew == 1;
    }

    public int getLoginNum() {
        return loginNum;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getShowRedEnvelopeForm() {
        return showRedEnvelopeForm;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isCowCardVip() {
        return cowCardVip == 1;
    }
}
