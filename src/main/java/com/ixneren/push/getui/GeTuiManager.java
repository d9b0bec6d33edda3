/*
 * Starts the GeTui push SDK and attaches two tags to this install, then logs a readable outcome of
 * the tag call. initGeTuiPush registers IGeTuiService and IGeTuiPushIntentService with PushManager
 * against the application context. setGeTuiTags builds tags from the app's cnid and version name,
 * passes them to PushManager.setTag, and turns the returned int into a string resource that is
 * only written to the log. Both methods are static and reach everything through
 * GlobalApp.getInstance(), so GlobalApp must already exist when either is called.
 */
package com.ixneren.push.getui;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.utils.LogUtil;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.mianfeia.book.R;

public class GeTuiManager {
    private static final String LOG_TAG = "GeTuiPush";

    /**
     * Private so the class is used only through its static methods.
     */
    private GeTuiManager() {
    }

    public static void initGeTuiPush() {
        PushManager.getInstance().initialize(GlobalApp.getInstance().getApplicationContext(), IGeTuiService.class);
        PushManager.getInstance().registerPushIntentService(GlobalApp.getInstance().getApplicationContext(), IGeTuiPushIntentService.class);
    }

    public static void setGeTuiTags() {
        // Exactly two tags: the cnid in slot 0 and the version name in slot 1.
        Tag[] tags = new Tag[2];
        Tag tag = new Tag();
        tag.setName(GlobalApp.getInstance().getCnid());
        tags[0] = tag;

        tag = new Tag();
        tag.setName(GlobalApp.getInstance().getVersionName());
        tags[1] = tag;
        // 推送后台设置的标签
        int result = PushManager.getInstance().setTag(GlobalApp.getInstance(), tags, "90998");
        // Every branch of the switch below assigns this, so it is never null when logged.
        String message = null;

        // 0 maps to the success string and the listed 200xx codes each map to their own resource;
        // 20007 and any other unlisted value fall to default, which reuses the same
        // unknown-failure text as 20005.
        switch (result) {
            case 0:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_success);
                break;

            case 20001:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_excess);
                break;

            case 20002:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_too_quick);
                break;

            case 20003:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_repeat);
                break;

            case 20004:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_init_fail);
                break;

            case 20005:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_unknown);
                break;

            case 20006:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_tag_isnull);
                break;

            case 20008:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_login_fail);
                break;

            case 20009:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_link_support);
                break;

            case 20010:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_over_limit);
                break;

            default:
                message = GlobalApp.getInstance().getString(R.string.txt_tag_set_fail_unknown);
                break;
        }

        // The outcome is only logged, never returned, so callers cannot react to a failed setTag.
        LogUtil.log(LOG_TAG, "setTag result:" + message);
    }
}
