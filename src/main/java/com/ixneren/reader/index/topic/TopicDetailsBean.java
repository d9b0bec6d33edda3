/*
 * Holds the topic detail response as Gson fills it. Fields are matched by name, except bookList,
 * which reads the "books" key. code and msg arrive with data in the response envelope. The screen
 * reads everything through getters; only the chosen vote item and an item's vote count have
 * setters. Every nested type is Serializable, because the whole object graph must be Serializable
 * to be written to a Bundle or stream.
 */
package com.ixneren.reader.index.topic;

import com.google.gson.annotations.SerializedName;
import com.ixneren.reader.index.entity.BookBasicInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情(/cx/topic/detail): 标题, 内容, 图片, 推荐的书, 投票项(PK 话题), 点赞
 */
public class TopicDetailsBean implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String topicId;
        private String topicName;
        private String topicContent;
        /** 1 文本, 2 PK(投票) */
        private int topicType;
        /** 1 话题评论键 "topic_", 其他为 "post_" */
        private int topicCategory;
        private boolean thumbsUp;
        private int thumbsUpCount;
        private String userName;
        private String avatar;
        private int expired;
        private List<String> imagesList;
        @SerializedName("books")
        private List<BookBasicInfo> bookList;
        private List<ItemsBean> items;
        /** 本人投过的项, 0 为未投 */
        private int giveVoteItemId;
        public int totalVoteNum;

        public String getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicContent() {
            return topicContent;
        }

        public int getTopicType() {
            return topicType;
        }

        public int getTopicCategory() {
            return topicCategory;
        }

        public boolean getThumbsUp() {
            return thumbsUp;
        }

        public int getThumbsUpCount() {
            return thumbsUpCount;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean getExpired() {
            // Any value other than 1, such as 0 or 2, reads as not expired.
            return expired == 1;
        }

        public List<String> getImagesList() {
            return imagesList;
        }

        public List<BookBasicInfo> getBookList() {
            return bookList;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public int getGiveVoteItemId() {
            return giveVoteItemId;
        }

        public void setGiveVoteItemId(int giveVoteItemId) {
            // This lets the bean record a vote locally; it pairs with ItemsBean.setVoteNum for the
            // chosen item's count.
            this.giveVoteItemId = giveVoteItemId;
        }

        /**
         * One choice of a PK topic; its id is the value giveVoteItemId refers to.
         */
        public static class ItemsBean implements Serializable {
            private int id;
            private String name;
            private int voteNum;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getVoteNum() {
                return voteNum;
            }

            public void setVoteNum(int voteNum) {
                this.voteNum = voteNum;
            }
        }
    }
}
