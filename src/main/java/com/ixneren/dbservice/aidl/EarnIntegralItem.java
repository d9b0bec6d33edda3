package com.ixneren.dbservice.aidl;

import java.io.Serializable;

/**
 * 本地记录的一个积分项(推广应用, 任务等)的状态, 存于 BookshelfDatabase 的 EARN_INTEGRAL_ITEM 表, pack 唯一
 */
public class EarnIntegralItem implements Serializable {

    /** 新出现, 未领取 */
    public static final String STATUS_NEW = "0";
    /** 进行中 */
    public static final String STATUS_DOING = "1";
    /** 已完成(积分已获得) */
    public static final String STATUS_FINISH = "2";
    /** 已关闭 */
    public static final String STATUS_CLOSE = "3";
    /** 可以领取 */
    public static final String STATUS_GET = "4";

    private Long id;
    private String pack;
    private String status;
    private String type;
    private long time;
    private String myTaskId;

    public EarnIntegralItem() {
    }

    public EarnIntegralItem(Long id, String pack, String status, String type, long time, String myTaskId) {
        this.id = id;
        this.pack = pack;
        this.status = status;
        this.type = type;
        this.time = time;
        this.myTaskId = myTaskId;
    }

    public static boolean isGet(String status) {
        return STATUS_GET.equals(status);
    }

    public static boolean isFinish(String status) {
        return STATUS_FINISH.equals(status);
    }

    public static boolean isColse(String status) {
        return STATUS_CLOSE.equals(status);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMyTaskId() {
        return myTaskId;
    }

    public void setMyTaskId(String myTaskId) {
        this.myTaskId = myTaskId;
    }
}
