/*
 * Registers uuid, cnid and version headers once with the shared HttpUtil, so every later request
 * through it carries them; requests made before init go out without them.
 */
package com.ixneren.readerapi.network;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.model.HttpHeaders;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.ScreenUtils;

/**
 * 启动时的网络初始化: 给之后的每个 OkHttp 请求加上设备和渠道的公共请求头
 */
public final class NetworkManager {

    private NetworkManager() {
    }

    public static void init() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("uuid", ScreenUtils.getUuid());
        headers.put("cnid", GlobalApp.getInstance().getCnid());
        headers.put("version", GlobalApp.getInstance().getVersionName());
        HttpUtil.getInstance().addCommonHeaders(headers);
    }
}
