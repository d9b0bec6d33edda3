/*
 * init registers version, cnid and platform as HttpUtil common headers, which are copied into each
 * Request constructed afterwards. HttpHeaders.put drops a null value, so a missing version name or
 * cnid simply leaves that header out.
 */
package com.cysanor.freebook.common;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.model.HttpHeaders;
import com.ixneren.reader.ui.util.GlobalApp;

/**
 * 公共模块的初始化: 给之后的每个请求加上应用的公共请求头
 */
public final class FreeBookCommon {

    private static final FreeBookCommon INSTANCE = new FreeBookCommon();

    private FreeBookCommon() {
    }

    public static FreeBookCommon getInstance() {
        return INSTANCE;
    }

    public void init() {
        GlobalApp app = GlobalApp.getInstance();
        HttpHeaders headers = new HttpHeaders();
        headers.put("version", app.getVersionName());
        headers.put("cnid", app.getCnid());
        headers.put("platform", "android");
        HttpUtil.getInstance().addCommonHeaders(headers);
    }
}
