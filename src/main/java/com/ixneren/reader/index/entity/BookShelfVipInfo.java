/*
 * Carries the VIP popup data from the shelf's sidebar response. parseJson maps the whole JSON text
 * through VolumeJsonSerializer into a new BookShelfVipInfo and returns that object, leaving the
 * receiver untouched. The new object's data holds an int VIP flag and an optional GiftBag with an
 * id and a day count.
 */
package com.ixneren.reader.index.entity;

import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

import java.io.Serializable;

/**
 * 书架的会员弹窗信息（侧栏数据里的popup）：是否会员、新用户会员礼包
 */
public class BookShelfVipInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public Object parseJson(String json) {
        return VolumeJsonSerializer.fromJson(json, BookShelfVipInfo.class);
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * An int flag that reads 0 when the field is absent.
         */
        private int isVip;
        /**
         * Null when the response has no gift bag.
         */
        private GiftBag giftBag;

        public int getIsVip() {
            return isVip;
        }

        public GiftBag getGiftBag() {
            return giftBag;
        }
    }

    public static class GiftBag implements Serializable {
        private static final long serialVersionUID = 1L;

        private long id;
        private int days;

        public long getId() {
            return id;
        }

        public int getDays() {
            return days;
        }
    }
}
