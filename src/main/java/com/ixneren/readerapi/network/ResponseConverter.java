/*
 * Shared by JsonRequestTask and FutureObjectRequest; exceptions from instantiation, parseJson or
 * Gson propagate to them.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;

import com.ixneren.dbservice.common.GsonUtil;
import com.ixneren.readerapi.entity.BaseBean;

/**
 * 把响应文本转为请求要的类型: String 原样; BaseBean 的子类用其 parseJson; 其它用 Gson
 */
final class ResponseConverter {

    private ResponseConverter() {
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Class<T> clazz, String json) throws Exception {
        if (clazz == String.class) {
            // The text is returned as is, even when it is null or empty.
            return (T) json;
        }
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (BaseBean.class.isAssignableFrom(clazz)) {
            // A throwaway instance is created with newInstance only to call parseJson, so each
            // BaseBean subclass needs an accessible no-argument constructor.
            Object result = ((BaseBean) clazz.newInstance()).parseJson(json);
            // A result of another type, or null, yields null instead of a ClassCastException.
            return clazz.isInstance(result) ? (T) result : null;
        }
        return GsonUtil.fromJson(json, clazz);
    }
}
