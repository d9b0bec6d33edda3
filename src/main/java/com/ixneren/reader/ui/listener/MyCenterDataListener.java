/*
 * Callback set for the home and profile screens. Every method has an empty default, so an
 * implementer overrides only the results it needs; ListenerRegistry drives updateMsgCount.
 */
package com.ixneren.reader.ui.listener;

import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.index.entity.UserHobbyInfo;

/**
 * 主页/我的页面的数据回调：侧栏数据（用户信息、默认书籍、弹窗）、阅读偏好、未读消息数
 */
public interface MyCenterDataListener {

    default void resultSliderBarData(SliderBean sliderBean) {
    }

    default void resultUserHobbyInfo(UserHobbyInfo info) {
    }

    default void resultSaveUserHobbyInfo(UserHobbyInfo info) {
    }

    default void finishRequest() {
    }

    default void updateMsgCount(int count) {
    }
}
