/*
 * The response wrapper for the activity request, with its payload in the public data field.
 */
package com.ixneren.reader.index.entity;

import com.google.gson.Gson;
import com.ixneren.readerapi.entity.BaseBean;

/**
 * 活动信息接口的应答: {"code":0,"data":NewYearData}
 */
public class NewYearInfo extends BaseBean {
    public NewYearData data;

    /**
     * null 为应答有误
     */
    @Override
    public Object parseJson(String json) {
        try {
            // A new Gson is used for each call. Malformed JSON makes Gson throw a RuntimeException
            // subclass, which is turned into the null result here.
            return new Gson().fromJson(json, NewYearInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
