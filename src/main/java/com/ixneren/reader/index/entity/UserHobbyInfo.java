/*
 * The user's reading preference. parseJson maps JSON text through VolumeJsonSerializer into a new
 * UserHobbyInfo whose data holds an int sex code and a category-id string.
 */
package com.ixneren.reader.index.entity;

import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

import java.io.Serializable;

/**
 * 用户的阅读偏好（/userpreference/getUserPreference）：sex 1男生 0女生 2不限，categoryIds 偏好分类
 */
public class UserHobbyInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public Object parseJson(String json) {
        return VolumeJsonSerializer.fromJson(json, UserHobbyInfo.class);
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * An int that reads 0 when the field is absent, which is the same value the class comment
         * gives for girls.
         */
        private int sex;
        /**
         * Kept as one string as received, not split into a list.
         */
        private String categoryIds;

        public int getSex() {
            return sex;
        }

        public String getCategoryIds() {
            return categoryIds;
        }
    }
}
