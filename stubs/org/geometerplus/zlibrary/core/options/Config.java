// Stand-in for the text engine's (FBReader fork) org.geometerplus.zlibrary.core.options.Config: the
// store behind every reader setting, kept in the application's SharedPreferences (in memory only
// while no application is running).
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class Config {
    private static Config ourInstance;

    private final Map<String, String> myCache = new HashMap<>();
    private SharedPreferences myPrefs;

    public static synchronized Config Instance() {
        if (ourInstance == null) {
            ourInstance = new Config();
        }
        return ourInstance;
    }

    private Config() {
    }

    private SharedPreferences prefs() {
        if (myPrefs == null) {
            try {
                // The engine is given no Context, so it asks the framework for the running application.
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    myPrefs = app.getSharedPreferences("zl_config", Context.MODE_PRIVATE);
                }
            } catch (Exception ignored) {
            }
        }
        return myPrefs;
    }

    public synchronized String getValue(StringPair id, String defaultValue) {
        String key = id.key();
        if (myCache.containsKey(key)) {
            String value = myCache.get(key);
            return value != null ? value : defaultValue;
        }
        SharedPreferences prefs = prefs();
        String value = prefs != null ? prefs.getString(key, null) : null;
        myCache.put(key, value);
        return value != null ? value : defaultValue;
    }

    public synchronized void setValue(StringPair id, String value) {
        String key = id.key();
        myCache.put(key, value);
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
