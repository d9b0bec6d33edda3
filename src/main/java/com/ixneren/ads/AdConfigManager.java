/*
 * Fetches each SDK's init settings through AdConfig.get and keeps them, keyed by SDK, in a
 * concurrent map that callers read live. The checking flag, guarded by the instance lock, blocks
 * overlapping fetches. The main-thread callback clears it under the same lock, so a later
 * startCheck can fetch again.
 */
package com.ixneren.ads;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixneren.ads.bean.InitAdBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告 SDK 的初始化策略(/cx/getAdvInit): 每个 SDK 是否启用. startCheck 向服务端取一次,
 * 取到之前 getInitAdBeans 为空表, 调用方此时按默认全部初始化.
 */
public class AdConfigManager {

    static final String INIT_PATH = "/cx/getAdvInit";

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private final Map<String, InitAdBean> initAdBeans = new ConcurrentHashMap<>();
    private boolean checking = false;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    private AdConfigManager() {
    }

    /** 取 SDK 初始化策略, 已在取时不重复 */
    public synchronized void startCheck() {
        if (checking) {
            return;
        }
        checking = true;
        AdConfig.get(INIT_PATH, new AdConfig.ResultCallback() {
            @Override
            public void onResult(JsonElement data) {
                if (data != null && data.isJsonObject()) {
                    Gson gson = new Gson();
                    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                        // Entries are added or overwritten but never removed, so SDKs missing from
                        // a later response keep their earlier settings.
                        initAdBeans.put(e.getKey(), gson.fromJson(e.getValue(), InitAdBean.class));
                    }
                }
                synchronized (AdConfigManager.this) {
                    checking = false;
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy, so reads reflect the latest fetch.
     */
    public Map<String, InitAdBean> getInitAdBeans() {
        return initAdBeans;
    }
}
