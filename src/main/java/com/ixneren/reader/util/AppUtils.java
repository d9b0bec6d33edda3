/*
 * Saves the logged-in user id into AppPrefs as an int under a fixed key.
 */
package com.ixneren.reader.util;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.AppPrefs;

/**
 * 主界面用的小工具：记下登录用户 id（AppPrefs.getLoginUserId 读取）
 */
public class AppUtils {

    private static final String KEY_LOGIN_USER_ID = "login_user_id";

    public void saveUserId(String userId) {
        // Null, empty or non-numeric ids all store 0; e.g. " 42 " is trimmed and stored as 42,
        // while "abc" stores 0.
        int id = 0;
        if (!TextUtils.isEmpty(userId)) {
            try {
                id = Integer.parseInt(userId.trim());
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        AppPrefs.getInstance().putInt2(KEY_LOGIN_USER_ID, id);
    }
}
