/*
 * The outer interface declares nothing; it only groups the nested MessageCountListener.
 */
package common.reader.view.message.listener;

/**
 * 站内信(消息中心)相关回调
 */
public interface IdeaClickListener {

    /** 未读消息数变化(推送到达、消息已读)，用于刷新角标 */
    interface MessageCountListener {
        void updateMsgCount(int count);
    }
}
