package com.ixneren.readerapi.utils;

import android.content.Context;

import java.io.File;

/**
 * 数据缓存: 与 ACacheHelper 相同的键值文件缓存, 与它同一个目录, 键也相同
 */
public class DataCache extends ACacheHelper {

    private static DataCache instance;

    private DataCache(File dir) {
        super(dir);
    }

    public static synchronized DataCache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        if (instance == null || !instance.isIn(dir)) {
            instance = new DataCache(dir);
        }
        return instance;
    }
}
