/*
 * JSON conversion in one place, passed on to GsonUtil so that every caller uses the same
 * configuration.
 */
package com.ixneren.readerapi.utils;

import com.ixneren.dbservice.common.GsonUtil;

/**
 * 接口 json 的序列化(分卷缓存等)
 */
public final class VolumeJsonSerializer {

    private VolumeJsonSerializer() {
    }

    public static String toJson(Object object) {
        return GsonUtil.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtil.fromJson(json, clazz);
    }
}
