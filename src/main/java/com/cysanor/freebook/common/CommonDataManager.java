/*
 * Call init once the app object is ready and before requests are built. It registers the device
 * uuid and the channel id cnid as HttpUtil common params, which each Request copies when it is
 * constructed. Calling init again replaces these values rather than duplicating them.
 */
package com.cysanor.freebook.common;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.model.HttpParams;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.ScreenUtils;

/**
 * 公共请求参数：启动时把设备uuid和渠道加到之后的每个请求上
 */
public final class CommonDataManager {

    private static final CommonDataManager INSTANCE = new CommonDataManager();

    private CommonDataManager() {
    }

    public static CommonDataManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        GlobalApp app = GlobalApp.getInstance();
        HttpParams params = new HttpParams();
        params.put("uuid", ScreenUtils.getUuid());
        params.put("cnid", app.getCnid());
        HttpUtil.getInstance().addCommonParams(params);
    }
}
