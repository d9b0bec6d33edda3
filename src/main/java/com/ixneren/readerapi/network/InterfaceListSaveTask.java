/*
 * Runnable that writes the given JSON as UTF-8 to DynamicUrlManager.interfaceConfigPath while
 * holding the manager's lock, so the write never overlaps other code synchronized on that manager.
 */
package com.ixneren.readerapi.network;

import com.ixneren.dbservice.common.FileChecksumValidator;

/**
 * 把服务器下发的接口列表(json)写入本地配置文件, 下次启动时由 loadLocalInterfaceList 读取
 */
class InterfaceListSaveTask implements Runnable {
    private final DynamicUrlManager manager;
    private final String json;

    InterfaceListSaveTask(DynamicUrlManager manager, String json) {
        this.manager = manager;
        this.json = json;
    }

    @Override
    public void run() {
        synchronized (manager) {
            FileChecksumValidator.writeStringToFile(DynamicUrlManager.interfaceConfigPath, json, "UTF-8");
        }
    }
}
