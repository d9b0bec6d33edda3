package com.ixneren.dbservice.common;

/**
 * 接口返回 json 与实体之间的转换
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtil.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GsonUtil.toJson(object);
    }
}
