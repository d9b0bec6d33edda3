/*
 * Carries no fields of its own. parseJson maps non-empty JSON onto a BirthBean and returns null
 * for empty or null input.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;

public class BirthBean extends BaseBean {

    @Override
    public Object parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, BirthBean.class);
    }
}
