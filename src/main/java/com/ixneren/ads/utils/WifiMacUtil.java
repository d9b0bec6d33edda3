/*
 * Looks up the device's Wi-Fi MAC address as text. The WifiManager address is used unless it
 * equals the fixed placeholder defaultMac. In that case the wlan0 interface is read, and if no
 * wlan0 is found, Wi-Fi is switched on to read the address from the sysfs file and then restored.
 * An exception anywhere in the chain is logged and yields defaultMac.
 */
package com.ixneren.ads.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixneren.reader.ui.util.GlobalApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiMacUtil {
    private final static String macFilePath = "/sys/class/net/wlan0/address";
    private final static String  defaultMac = "02:00:00:00:00:00";

    public static String getWifiMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) GlobalApp.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            // When info is null or its address is null, neither branch returns, so the method
            // gives an empty string.
            if (info != null && defaultMac.equals(info.getMacAddress())) {
                // 系统返回默认地址时，改用 NetworkInterface 获取 MAC 地址
                String mac = getMacFromNetworkInterface();
                // null means no wlan0 interface was found or the lookup failed. An empty string
                // for a missing hardware address is returned as is.
                if (mac != null) {
                    return mac;
                }
                return getMacByToggleWifi(wifiManager);
            } else {
                if (info != null && info.getMacAddress() != null) {
                    return info.getMacAddress();
                }
            }

            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only after an exception. A missing address without an exception gives an
        // empty string instead.
        return defaultMac;
    }

    /**
     * 使用 NetworkInterface 获取 MAC 地址
     *
     * @return 返回 MAC 地址，或 null
     */
    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder retVal = new StringBuilder();
                    for (byte aMac : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon. Example: bytes
                        // 0x0A and 0xFF give "0A:FF:", and the trailing colon is then removed.
                        retVal.append(String.format("%02X:", aMac));
                    }
                    // 删除最后的冒号
                    if (retVal.length() > 0) {
                        // An empty byte array skips the deletion and yields an empty string.
                        retVal.deleteCharAt(retVal.length() - 1);
                    }
                    return retVal.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过切换 Wi-Fi 状态获取 MAC 地址
     *
     * @param wifiManager WifiManager 实例
     * @return 返回 MAC 地址
     * @throws Exception 可能抛出的异常
     */
    private static String getMacByToggleWifi(WifiManager wifiManager) throws Exception {
        int originWifiState = wifiManager.getWifiState();
        // Wi-Fi is enabled before the file read. The finally block turns it back on only if the
        // original state was WIFI_STATE_ENABLED, so any other starting state ends with Wi-Fi
        // disabled.
        wifiManager.setWifiEnabled(true);
        try {
            File fl = new File(macFilePath);
            FileInputStream fin = new FileInputStream(fl);
            // readStream closes the stream in its own finally block, so the stream is closed even
            // when reading throws.
            String ret = readStream(fin);
            fin.close();
            return ret;
        } finally {
            boolean enabled = WifiManager.WIFI_STATE_ENABLED == originWifiState;
            wifiManager.setWifiEnabled(enabled);
        }
    }

    /**
     * 读取输入流的内容
     *
     * @param is 输入流
     * @return 输入流中的内容
     * @throws IOException 可能抛出的IO异常
     */
    private static String readStream(InputStream is) throws IOException {
        if (is == null) {
            // A null stream yields the literal text "No Contents" instead of an exception.
            return "No Contents";
        }
        char[] buff = new char[2048];
        Reader r = null;
        Writer writer = new StringWriter();

        try {
            // Reads UTF-8 text in 2048-char chunks until read returns -1. The input stream is
            // closed in finally whether or not reading succeeds.
            r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = r.read(buff)) != -1) {
                writer.write(buff, 0, n);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    }

}
