/*
 * Parses an account JSON reply into an AccountBean whose data carries a server timestamp.
 * parseJson compares that timestamp with the device clock before returning the bean.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;
import com.ixneren.readerapi.entity.AccountData;
import com.common.libraries.log.AppLogger;

public class AccountBean extends BaseBean{
    private AccountData data;

    public AccountData getData() {
        return data;
    }

    public void setData(AccountData data) {
        this.data = data;
    }

    @Override
    public AccountBean parseJson(String json) {
        if(!TextUtils.isEmpty(json)){
            AppLogger.info(this,"AccountBean json is "+json);
            AccountBean bean = JsonUtils.fromJson(json,AccountBean.class);
            // A reply without data is returned as parsed, and the clock check is skipped.
            if(bean.getData()==null){
                return bean;
            }
            long currentTime=bean.getData().getCurrentTime();
            // currentTime is compared with System.currentTimeMillis, so it must be epoch
            // milliseconds, and abs covers either clock running ahead. Example: server 1,000,000
            // and local 1,090,000 give an offset of 90,000, which is above 60,000, so isVip
            // becomes 0.
            long subTime=System.currentTimeMillis()-currentTime;
            long offset=Math.abs(subTime);
            // VIP state is dropped when the server time is more than a minute off the local clock
            if(offset>60*1000){
                bean.getData().setIsVip(0);
            }
            return bean;
        }
        return null;
    }
}
