/*
 * Enums that pair each choice with the integer the comment API expects, read through the public
 * value field rather than ordinal(). COMMENT_TYPE and SORT_TYPE start at 1 and THUMBUP_STATUS at
 * 0, and SORT_TYPE and FUN_TYPE reuse the names HOT_TYPE and TIME_TYPE for 1 and 2.
 */
package com.ixneren.readerapi.common;

/**
 * 评论接口使用的常量, value 为接口中的取值
 */
public final class CommentConstants {

    private CommentConstants() {
    }

    /** 评论对象: 书, 章节, 段落 */
    public enum COMMENT_TYPE {
        BOOK_TYPE(1), CHAPTR_TYPE(2), PARAGRAPH_TYPE(3);

        public final int value;

        COMMENT_TYPE(int value) {
            this.value = value;
        }
    }

    /** 排序: 最热, 最新 */
    public enum SORT_TYPE {
        HOT_TYPE(1), TIME_TYPE(2);

        public final int value;

        SORT_TYPE(int value) {
            this.value = value;
        }
    }

    /** 评论页的功能: 热门列表, 最新列表, 详情 */
    public enum FUN_TYPE {
        HOT_TYPE(1), TIME_TYPE(2), DETAIL_TYPE(3);

        public final int value;

        FUN_TYPE(int value) {
            this.value = value;
        }
    }

    /** 点赞状态 */
    public enum THUMBUP_STATUS {
        THUMBUP_NO(0), THUMBUP(1);

        public final int value;

        THUMBUP_STATUS(int value) {
            this.value = value;
        }
    }
}
