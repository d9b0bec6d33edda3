/*
 * Mirrors the activity-list response: a status code and a data object with the per-row count and
 * the activities. Each activity has an id, title, description, image URL and link URL.
 * RewardIndexPresenter passes the whole object to the view without checking code or data.
 */
package com.ixneren.welfare.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 福利活动列表(/welfare/activitylist)：data.activityCount 每行个数，data.welfareActivities 活动
 */
public class WelfAreActBean implements Serializable {

    private int code;
    /**
     * May be null when the response has no data; getData() does not replace it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int activityCount;
        private List<WelfareActivitiesBean> welfareActivities;

        public int getActivityCount() {
            return activityCount;
        }

        public List<WelfareActivitiesBean> getWelfareActivities() {
            // Never null: a missing list becomes a new empty list on each call.
            return welfareActivities == null ? new ArrayList<WelfareActivitiesBean>() : welfareActivities;
        }

        public static class WelfareActivitiesBean implements Serializable {
            private int id;
            private String title;
            private String desc;
            private String imgUrl;
            private String url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
