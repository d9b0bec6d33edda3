/*
 * parseJson returns null for null or empty text; otherwise it returns a new IntegralBean from
 * JsonUtils. The class declares no fields of its own, so only what BaseBean holds is filled.
 */
package com.ixneren.reader.index.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;
import com.ixneren.readerapi.entity.BaseBean;

/**
 * 查询是否已领取阅读本书的积分奖励(checkBookIntegral)的返回: code 为 0 表示可以领取
 */
public class IntegralBean extends BaseBean {

    @Override
    public Object parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, IntegralBean.class);
    }
}
