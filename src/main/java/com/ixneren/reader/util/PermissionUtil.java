/*
 * Checks runtime permissions against the application context from GlobalApp; hasPermissions
 * requires every entry to pass and stops at the first one that is denied.
 */
package com.ixneren.reader.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 运行时权限检查（Android 6.0以下安装时即已授予）
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(String permission) {
        // Below API 23 there is no runtime grant, so every permission counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ContextCompat.checkSelfPermission(GlobalApp.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 所有权限都已授予
     */
    public static boolean hasPermissions(String[] permissions) {
        // A null array means there is nothing to check and counts as granted; an empty array also
        // returns true, because the loop never runs.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }
}
