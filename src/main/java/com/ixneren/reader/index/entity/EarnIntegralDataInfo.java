/*
 * One earn-points item: an advert or app to open, download, watch or comment on, with point
 * values, a timing rule for granting points after opening, and app metadata. The static predicates
 * map an earnType code from 1 to 5 to its kind, and getUnique derives a string key from that kind.
 * It implements Serializable with a fixed serialVersionUID.
 */
package com.ixneren.reader.index.entity;

import java.io.Serializable;

public class EarnIntegralDataInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * advId is a string, unlike the int id below.
     */
    private String advId;

    private String downUrl;

    private String earnName;

    private int earnType;

    private int id;

    private String logoUrl;

    private String videoBanne;

    private String videoUrl;

    /**
     * integral and azIntegral are separate amounts; this class never adds them together.
     */
    private int integral;

    private int azIntegral;//安装 积分

    private int earnContentType;//积分活动类型


    private int earnTimeLong;//下载后打开多少秒给积分

    /**
     * appSize is kept as a string, so it cannot be compared numerically without parsing.
     */
    private String appSize;

    private String bak;

    private String packageName;

    private String appName;

    /**
     * idx is stored as given; nothing here sorts by it.
     */
    private int idx;

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getEarnName() {
        return earnName;
    }

    public void setEarnName(String earnName) {
        this.earnName = earnName;
    }

    public int getEarnType() {
        return earnType;
    }

    public void setEarnType(int earnType) {
        this.earnType = earnType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getVideoBanne() {
        return videoBanne;
    }

    public void setVideoBanne(String videoBanne) {
        this.videoBanne = videoBanne;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getAzIntegral() {
        return azIntegral;
    }

    public void setAzIntegral(int azIntegral) {
        this.azIntegral = azIntegral;
    }

    public int getEarnContentType() {
        return earnContentType;
    }

    public void setEarnContentType(int earnContentType) {
        this.earnContentType = earnContentType;
    }

    public int getEarnTimeLong() {
        return earnTimeLong;
    }

    public void setEarnTimeLong(int earnTimeLong) {
        this.earnTimeLong = earnTimeLong;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    /**
     * The five static checks take a code rather than reading this item's field, so they work on
     * raw values from anywhere; each tests one fixed code, and a code outside 1 to 5, such as 0,
     * makes all of them false.
     */
    public static boolean isSkip(int earnType){
        return earnType == 1;
    }

    public static boolean isDownLoad(int earnType){
        return earnType == 2;
    }

    public static boolean isDownLoadOpen(int earnType){
        return earnType == 3;
    }

    public static boolean isSkipAd(int earnType){
        return earnType == 4;
    }

    public static boolean isPostComment(int earnType) {
        return earnType == 5;
    }

    /**
     * For comment-posting items (type 5) the key is the numeric id, e.g. id 42 gives "42"; every
     * other type keys on the download URL, and string concatenation turns a null URL into "null",
     * so all such items without a URL share that one key.
     */
    public String getUnique(){
        if(isPostComment(earnType)){
            return getId()+"";
        }
        return "" + getDownUrl();
    }

    /**
     * Lists every field, quoting the strings; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "EarnIntegralDataInfo{" +
                "advId='" + advId + '\'' +
                ", downUrl='" + downUrl + '\'' +
                ", earnName='" + earnName + '\'' +
                ", earnType=" + earnType +
                ", id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", videoBanne='" + videoBanne + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", integral=" + integral +
                ", azIntegral=" + azIntegral +
                ", earnContentType=" + earnContentType +
                ", earnTimeLong=" + earnTimeLong +
                ", appSize='" + appSize + '\'' +
                ", bak='" + bak + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", idx=" + idx  +
                '}';
    }
}
