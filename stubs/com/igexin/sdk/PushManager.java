// Stand-in for the GeTui (com.igexin.sdk) push SDK, not served by any registry:
// the SDK's entry. It delivers nothing by itself. setTag answers 0 (set) once initialize has run,
// 20006 for no tags, and 20004 (not initialized) before.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    static final int TAG_SET = 0;
    static final int TAG_NOT_INITIALIZED = 20004;
    static final int TAG_NULL = 20006;

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> serviceClass;
    private Class<?> intentServiceClass;
    private final List<String> tags = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the class in this stub, whereas GeTui's initialize starts its push service and
     * connects.
     */
    public void initialize(Context context, Class<?> userService) {
        serviceClass = userService;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        intentServiceClass = intentService;
    }

    public int setTag(Context context, Tag[] newTags, String sn) {
        if (serviceClass == null) {
            return TAG_NOT_INITIALIZED;
        }
        if (newTags == null || newTags.length == 0) {
            return TAG_NULL;
        }
        tags.clear();
        for (Tag tag : newTags) {
            if (tag != null && tag.getName() != null) {
                tags.add(tag.getName());
            }
        }
        return TAG_SET;
    }
}
