/*
 * Marks the first-run reader guide as seen: on the first resume of each manager it stores a flag
 * in private SharedPreferences if it is not there yet, and later resumes do nothing.
 */
package bookreader.plugin.core.manager.view.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读页的新手引导: 只在第一次打开阅读页时显示一次 (点按左/右翻页, 中间呼出菜单的提示).
 */
public class GuideManager {

    private static final String PREFS = "reader_guide";
    private static final String KEY_SHOWN = "guide_shown";

    private final Activity activity;
    private boolean shown;

    public GuideManager(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        // A missing or finishing activity leaves the work for a later resume.
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.getBoolean(KEY_SHOWN, false)) {
            prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        }
        // Set even when the flag was already stored, so later resumes skip reading the
        // preferences.
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
