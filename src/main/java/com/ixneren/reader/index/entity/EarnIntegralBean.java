/*
 * Response of the read-to-earn-points screen: the activity groups, an earning log, the points just
 * earned, the day's sign-in count, a decimal points value and the server's current time. parseJson
 * turns a JSON string into a new instance through VolumeJsonSerializer and returns it as Object;
 * the instance it is called on gets none of the parsed values.
 */
package com.ixneren.reader.index.entity;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

import java.util.List;

/**
 * Desc:看书赚积分 乱七八糟的数据都会在这个类
 */

public class EarnIntegralBean extends BaseBean {
    private List<EarnIntegralData> listObj;


    /**
     * dataTime is kept as an unparsed string.
     */
    private String dataTime;

    private List<EarnLogBean> listLog;

    private int integral;//赚到的积分

    private int loginNum;//当天签到次数

    private double InteDouble;

    /**
     * Held as a long next to the string dataTime; the two are not converted into each other here.
     */
    private long currTime;// 当前时间 timestamp

    public List<EarnIntegralData> getListObj() {
        return listObj;
    }

    public void setListObj(List<EarnIntegralData> listObj) {
        this.listObj = listObj;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public List<EarnLogBean> getListLog() {
        return listLog;
    }

    public void setListLog(List<EarnLogBean> listLog) {
        this.listLog = listLog;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getLoginNum() {
        return loginNum;
    }

    public void setLoginNum(int loginNum) {
        this.loginNum = loginNum;
    }

    public double getInteDouble() {
        return InteDouble;
    }

    public void setInteDouble(double inteDouble) {
        InteDouble = inteDouble;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    @Override
    public Object parseJson(String json) {
        EarnIntegralBean earnIntegralBean = null;
        // A null or empty string returns null before anything is logged.
        if (TextUtils.isEmpty(json)) {
            return earnIntegralBean;
        }
        // The whole raw JSON body goes to the debug log before parsing.
        LogUtil.d(this, "EarnIntegralBean json>>>>>>>>>>>>>>" + json);
        // Any exception from deserializing is swallowed, so a malformed body also yields null;
        // callers must null-check the result.
        try {
            earnIntegralBean = VolumeJsonSerializer.fromJson(json, EarnIntegralBean.class);
            return earnIntegralBean;
        } catch (Exception e) {
        }
        return earnIntegralBean;
    }
}
