/*
 * Thin wrapper that forwards the Wi-Fi check to NetworkUtils.
 */
package com.ixneren.readerapi.network;

import com.ixneren.readerapi.utils.NetworkUtils;

/**
 * 网络状态
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected();
    }
}
