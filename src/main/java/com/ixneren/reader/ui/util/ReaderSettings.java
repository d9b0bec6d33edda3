/*
 * Keeps reader preferences in the shared preferences file readsettings and maps the chosen
 * wallpaper to its colors and assets. Plain settings go through small save and get helpers. Font
 * size, title size, paragraph spacing and page animation live in the zlibrary style and scrolling
 * option objects instead. getCurrentWallpaper is the hub: it resolves the wallpaper id, and every
 * per-wallpaper getter looks its value up through it. Privilege values are stored under keys
 * suffixed with the current user id, so each user has separate entries.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mianfeia.book.R;

import java.util.HashMap;

import org.geometerplus.fbreader.fbreader.ScrollingPreferences;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.text.view.ZLTextTitleElement;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;

public class ReaderSettings {

    /**
     * Wallpaper ids serve as the value stored under READ_BACKGROUND_KEY and as the key of every
     * per-wallpaper map below. Each of the eight maps holds all nine ids.
     */
    public static final String WALLPAPER_BLUEGRAY = "READWALLPAPER_BLUEGRAY";
    public static final String WALLPAPER_PINK = "READWALLPAPER_PINK";
    public static final String WALLPAPER_EYESHELTER = "READWALLPAPER_EYESHELT";
    public static final String WALLPAPER_PAPER = "READWALLPAPER_PAPER";
    public static final String WALLPAPER_RICE = "READWALLPAPER_RICE";
    public static final String WALLPAPER_WOOD = "READWALLPAPER_WOOD";
    public static final String WALLPAPER_XUAN = "READWALLPAPER_XUAN";
    public static final String WALLPAPER_YANGPI = "READWALLPAPER_YANGPI";
    public static final String WALLPAPER_NIGHT = "READWALLPAPER_NIGHT";

    /**
     * When this is false, getCurrentWallpaper ignores the stored background and uses
     * WALLPAPER_NIGHT; it defaults to true.
     */
    public static final String SCREEN_STATUS_KEY = "screenstatus";
    public static final String READ_BACKGROUND_KEY = "read_background";
    public static final String FONT_FAMILY_KEY = "fontfamily";

    // 赞助特权相关数据
    public static final String PRIVILEGE_TIME_KEY = "subsidization_privilege_time";
    /**
     * These prefixes are completed with the current user id at each use, so the bare prefix is
     * never written as a key here.
     */
    public static final String PRIVILEGE_BOOK_ID_KEY = "subsidization_privilege_bookId";
    public static final String PRIVILEGE_CHAPTER_ID_KEY = "subsidization_privilege_chapterId";
    public static final String PRIVILEGE_IS_SHOW_KEY = "subsidization_privilege_isShow";
    public static final String PRIVILEGE_PRICE_KEY = "subsidization_privilege_price";
    // 首选项的名字
    private static final String PREFS_NAME = "readsettings";
    // 首选项的打开模式
    private static final int PREFS_MODE = Context.MODE_MULTI_PROCESS;

    /**
     * 自动亮度
     */
    private static final String AUTO_READ_LIGHT_KEY = "auto_read_light";

    /**
     * 屏幕方向
     */
    private static final String ORIENTATION_KEY = "orientation";

    private static final String KEY_FLIP_KEY = "iskeyflip";

    private static final String SLEEP_TIME_KEY = "sleeptime";

    private static final String COMMENT_GUIDE_KEY = "comment_guide";
    private static final String READ_VIP_COUNT_KEY = "read_vip_count";
    private static final String SMOOTH_VIP_COUNT_KEY = "smooth_vip_count";

    /**
     * The shortest sleep time in milliseconds (60 000, one minute) that getSleepTime accepts;
     * smaller stored values are treated as no limit.
     */
    public static final int MIN_SLEEP_TIME_MS = 60 * 1000;

    private static ReaderSettings instance = null;

    /**
     * Lazily created single instance. It holds no state of its own: all values live in
     * preferences, option objects or the static maps.
     */
    public static synchronized ReaderSettings getInstance() {
        if (instance == null) {
            instance = new ReaderSettings();
        }
        return instance;
    }

    private ReaderSettings() {
    }

    /**
     * Each helper reopens the readsettings file. apply() updates the in-memory copy at once and
     * writes to disk in the background, so a read right after a save sees the new value.
     */
    private void saveBoolean(String key, Boolean value) {
        SharedPreferences settings = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
        settings.edit().putBoolean(key, value).apply();
    }

    private boolean getBoolean2(String key, boolean flag) {
        SharedPreferences settings = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
        return settings.getBoolean(key, flag);
    }

    private void saveString(String key, String value) {
        SharedPreferences settings = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
        settings.edit().putString(key, value).apply();
    }

    /**
     * Returns an empty string for a missing key, so an unset value and one cleared with "" look
     * the same to callers.
     */
    public String getString2(String key) {
        SharedPreferences settings = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
        return settings.getString(key, "");
    }

    public void saveInt(String key, int value) {
        SharedPreferences settings = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
        settings.edit().putInt(key, value).apply();
    }

    public int getInt2(String key, int defValue) {
        SharedPreferences settings = GlobalApp.getInstance().getSharedPreferences(PREFS_NAME, PREFS_MODE);
        return settings.getInt(key, defValue);
    }

    /**
     * 选择字体大小,行间距,行距
     *
     * @param fontSize      字体大小
     * @param titleSize     標題大小
     * @param rowPadding    行间距
     * @param margin        段间距
     */
    public void applyFontStyle(int fontSize, int titleSize, int rowPadding, int margin) {
        // Writes the four base-style options, then sets ZLTextTitleElement.resetFlag. If an option
        // throws, the exception is printed and the remaining steps, including the flag, are
        // skipped.
        try {
            ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption.setValue(fontSize);
            ZLTextStyleCollection.Instance().getBaseStyle().TitleSizeOption.setValue(titleSize);
            ZLTextStyleCollection.Instance().getBaseStyle().CommonParagraphMarginOption.setValue(margin);
            ZLTextStyleCollection.Instance().getBaseStyle().CommonParagraphROWPaddingOption.setValue(rowPadding);
            ZLTextTitleElement.resetFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the stored font size against the min and max dimens and replaces an out-of-range
     * value with the default read_para_textsize dimen. The value is written back so the option
     * holds a valid size afterwards. Example: if min were 12 and max 30 pixels, a stored 50 would
     * be replaced and saved as the default.
     */
    public int getFontSize() {
        ZLTextBaseStyle baseStyle = ZLTextStyleCollection.Instance().getBaseStyle();
        int value = baseStyle.FontSizeOption.getValue();
        final int minSize = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_para_textsize_min);
        final int maxSize = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_para_textsize_max);
        if (value < minSize || value > maxSize) {
            value = GlobalApp.getInstance().getResources().getDimensionPixelSize(R.dimen.read_para_textsize);
        }
        baseStyle.FontSizeOption.setValue(value);
        return value;
    }

    public int getTitleSize() {
        // Reads the option as stored, without the range check that getFontSize applies.
        return ZLTextStyleCollection.Instance().getBaseStyle().TitleSizeOption.getValue();
    }

    /**
     * 设置自动亮度
     *
     * @param value
     */
    public void setAutoReadLight(boolean value) {
        saveBoolean(AUTO_READ_LIGHT_KEY, value);
    }

    /**
     * 是否是自动亮度
     *
     * @return
     */
    public boolean isAutoReadLight() {
        return getBoolean2(AUTO_READ_LIGHT_KEY, true);
    }

    /**
     * 设置阅读背景
     *
     * @param level
     */
    public void setReadBackground(String level) {
        // Choosing a background also turns screen status on, which leaves night mode.
        saveString(READ_BACKGROUND_KEY, level);
        saveBoolean(SCREEN_STATUS_KEY, true);
    }

    /**
     * Values are either a ZLColor for a plain color or an asset path String for an image, so
     * callers of getReadBackgroundObject must check the type. This map's keys also decide which
     * stored backgrounds count as valid.
     */
    private static HashMap<String, Object> wallpaperObjects = new HashMap<String, Object>();

    static {
        wallpaperObjects.put(WALLPAPER_BLUEGRAY, new ZLColor(0xdbdeea));
        wallpaperObjects.put(WALLPAPER_EYESHELTER, new ZLColor(0xd1e1d5));
        wallpaperObjects.put(WALLPAPER_NIGHT, new ZLColor(0x000000));
        wallpaperObjects.put(WALLPAPER_PAPER, "wallpapers/read_bg_paper.png");
        wallpaperObjects.put(WALLPAPER_PINK, new ZLColor(0xf2d7d7));
        wallpaperObjects.put(WALLPAPER_RICE, new ZLColor(0xf1ece1));
        wallpaperObjects.put(WALLPAPER_WOOD, "wallpapers/read_bg_wood.png");
        wallpaperObjects.put(WALLPAPER_XUAN, "wallpapers/read_bg_xuan.png");
        wallpaperObjects.put(WALLPAPER_YANGPI, "wallpapers/read_bg_yangpi.png");
    }

    /**
     * The color returned by getReadBackgroundColor for each wallpaper, kept apart from the
     * wallpaperObjects entry.
     */
    private static HashMap<String, ZLColor> wallpaperBgColors = new HashMap<String, ZLColor>();

    static {
        wallpaperBgColors.put(WALLPAPER_BLUEGRAY, new ZLColor(0x2d303a));
        wallpaperBgColors.put(WALLPAPER_EYESHELTER, new ZLColor(0x28332b));
        wallpaperBgColors.put(WALLPAPER_NIGHT, new ZLColor(0x2e2e2e));
        wallpaperBgColors.put(WALLPAPER_PAPER, new ZLColor(0x3D3A33));
        wallpaperBgColors.put(WALLPAPER_PINK, new ZLColor(0x513939));
        wallpaperBgColors.put(WALLPAPER_RICE, new ZLColor(0x3D3A33));
        wallpaperBgColors.put(WALLPAPER_WOOD, new ZLColor(0x605134));
        wallpaperBgColors.put(WALLPAPER_XUAN, new ZLColor(0x3e3e3e));
        wallpaperBgColors.put(WALLPAPER_YANGPI, new ZLColor(0x563c22));
    }

    /**
     * Asset path of the battery frame image for each wallpaper, read by getBatteryFramePath.
     */
    private static HashMap<String, String> batteryFramePaths = new HashMap<String, String>();

    static {
        batteryFramePaths.put(WALLPAPER_BLUEGRAY, "batterys/battery_frame_bluegray.png");
        batteryFramePaths.put(WALLPAPER_EYESHELTER, "batterys/battery_frame_eyeshelt.png");
        batteryFramePaths.put(WALLPAPER_NIGHT, "batterys/battery_frame_night.png");
        batteryFramePaths.put(WALLPAPER_PAPER, "batterys/battery_frame_paper.png");
        batteryFramePaths.put(WALLPAPER_PINK, "batterys/battery_frame_pink.png");
        batteryFramePaths.put(WALLPAPER_RICE, "batterys/battery_frame_rice.png");
        batteryFramePaths.put(WALLPAPER_WOOD, "batterys/battery_frame_wood.png");
        batteryFramePaths.put(WALLPAPER_XUAN, "batterys/battery_frame_xuan.png");
        batteryFramePaths.put(WALLPAPER_YANGPI, "batterys/battery_frame_yangpi.png");
    }

    /**
     * Text color for each wallpaper, turned into an int by getTextColorRgb.
     */
    private static HashMap<String, ZLColor> wallpaperTextColors = new HashMap<String, ZLColor>();

    static {
        wallpaperTextColors.put(WALLPAPER_BLUEGRAY, new ZLColor(0xdbdeea));
        wallpaperTextColors.put(WALLPAPER_EYESHELTER, new ZLColor(0xd1e1d5));
        wallpaperTextColors.put(WALLPAPER_NIGHT, new ZLColor(0x000000));
        wallpaperTextColors.put(WALLPAPER_PAPER, new ZLColor(0xe2e1de));
        wallpaperTextColors.put(WALLPAPER_PINK, new ZLColor(0xf2d7d7));
        wallpaperTextColors.put(WALLPAPER_RICE, new ZLColor(0xf1ece1));
        wallpaperTextColors.put(WALLPAPER_WOOD, new ZLColor(0xe8e3d6));
        wallpaperTextColors.put(WALLPAPER_XUAN, new ZLColor(0xe7e6e5));
        wallpaperTextColors.put(WALLPAPER_YANGPI, new ZLColor(0xd1ad7b));
    }

    /**
     * Drawable id of the bookmark icon for each wallpaper. getBookmarkDrawable unboxes it, which
     * cannot hit null because getCurrentWallpaper only returns ids present here.
     */
    private static HashMap<String, Integer> bookmarkDrawableIds = new HashMap<String, Integer>();

    static {
        bookmarkDrawableIds.put(WALLPAPER_BLUEGRAY, R.drawable.book_mark_bluegray);
        bookmarkDrawableIds.put(WALLPAPER_EYESHELTER, R.drawable.book_mark_eyeshelt);
        bookmarkDrawableIds.put(WALLPAPER_NIGHT, R.drawable.book_mark_night);
        bookmarkDrawableIds.put(WALLPAPER_PAPER, R.drawable.book_mark_paper);
        bookmarkDrawableIds.put(WALLPAPER_PINK, R.drawable.book_mark_pink);
        bookmarkDrawableIds.put(WALLPAPER_RICE, R.drawable.book_mark_rice);
        bookmarkDrawableIds.put(WALLPAPER_WOOD, R.drawable.book_mark_wood);
        bookmarkDrawableIds.put(WALLPAPER_XUAN, R.drawable.book_mark_xuan);
        bookmarkDrawableIds.put(WALLPAPER_YANGPI, R.drawable.book_mark_yangpi);

    }

    /**
     * Highlight color for each wallpaper, returned by getHighlightColor.
     */
    private static HashMap<String, ZLColor> wallpaperHighlightColors = new HashMap<String, ZLColor>();

    static {
        wallpaperHighlightColors.put(WALLPAPER_BLUEGRAY, new ZLColor(0xfe815f));
        wallpaperHighlightColors.put(WALLPAPER_EYESHELTER, new ZLColor(0x03C688));
        wallpaperHighlightColors.put(WALLPAPER_NIGHT, new ZLColor(0x2e2e2e));
        wallpaperHighlightColors.put(WALLPAPER_PAPER, new ZLColor(0x7c6029));
        wallpaperHighlightColors.put(WALLPAPER_PINK, new ZLColor(0xfe4949));
        wallpaperHighlightColors.put(WALLPAPER_RICE, new ZLColor(0xff7500));
        wallpaperHighlightColors.put(WALLPAPER_WOOD, new ZLColor(0xfd9613));
        wallpaperHighlightColors.put(WALLPAPER_XUAN, new ZLColor(0xf1bb01));
        wallpaperHighlightColors.put(WALLPAPER_YANGPI, new ZLColor(0x7e460e));
    }

    /**
     * Shadow colors, built with the four-argument ZLColor constructor; only the night entry
     * differs in its first three values.
     */
    private static HashMap<String, ZLColor> wallpaperShadowColors = new HashMap<String, ZLColor>();

    static {
        wallpaperShadowColors.put(WALLPAPER_BLUEGRAY, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_EYESHELTER, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_NIGHT, new ZLColor(46, 46, 46, 125));
        wallpaperShadowColors.put(WALLPAPER_PAPER, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_PINK, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_RICE, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_WOOD, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_XUAN, new ZLColor(0, 0, 0, 125));
        wallpaperShadowColors.put(WALLPAPER_YANGPI, new ZLColor(0, 0, 0, 125));
    }

    /**
     * Footer color for each wallpaper; every entry except night uses the same value.
     */
    private static HashMap<String, ZLColor> wallpaperFooterColors = new HashMap<String, ZLColor>();

    static {
        wallpaperFooterColors.put(WALLPAPER_BLUEGRAY, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_EYESHELTER, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_NIGHT, new ZLColor(0x2e2e2e));
        wallpaperFooterColors.put(WALLPAPER_PAPER, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_PINK, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_RICE, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_WOOD, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_XUAN, new ZLColor(0xffffff));
        wallpaperFooterColors.put(WALLPAPER_YANGPI, new ZLColor(0xffffff));
    }

    public ZLColor getReadBackgroundColor() {
        String key = getCurrentWallpaper();
        return wallpaperBgColors.get(key);
    }

    /**
     * Returns Object because wallpaperObjects mixes ZLColor and String values.
     */
    public Object getReadBackgroundObject() {
        String key = getCurrentWallpaper();
        return wallpaperObjects.get(key);
    }

    /**
     * 检查当前的选择是否存在, 如果不存在，设定 RICE 为默认
     */
    public void checkWallpaper() {
        // Repairs the stored background only while screen status is on: an unknown or empty value
        // is replaced by WALLPAPER_RICE through setReadBackground. With status off the stored
        // value is left as is, since getCurrentWallpaper does not read it then.
        if (isScreenStatusOn()) {
            String currentWallpaper = this.getString2(READ_BACKGROUND_KEY);
            if (!wallpaperObjects.containsKey(currentWallpaper)) {
                setReadBackground(WALLPAPER_RICE);
            }
        }
    }

    /**
     * 打开或关闭屏幕显示夜间模式或背景设置
     *
     * @param enable
     */
    public void setScreenStatus(boolean enable) {
        saveBoolean(SCREEN_STATUS_KEY, enable);
    }

    /**
     * 是否是设置背景/夜间模式
     * 夜间模式将会将阅读背景重置为全黑
     *
     * @return
     */
    public boolean isScreenStatusOn() {
        // Defaults to true, so a fresh install shows the stored or fallback background rather than
        // night.
        return getBoolean2(SCREEN_STATUS_KEY, true);
    }

    /**
     * 设置方向
     *
     * @param orientation
     */
    public void setOrientation(String orientation) {
        saveString(ORIENTATION_KEY, orientation);
    }

    /**
     * 获取当前的方向
     *
     * @return
     */
    public String getOrientation() {
        // Returns an empty string until an orientation has been saved.
        return getString2(ORIENTATION_KEY);
    }

    /**
     * 设置翻页动画
     *
     * @param animation
     */
    public void setAnimation(ZLView.Animation animation) {
        // Page animation is kept in the scrolling option object, not in readsettings.
        ScrollingPreferences.Instance().AnimationOption.setValue(animation);
    }

    /**
     * 获取当前翻页动画
     */
    public ZLView.Animation getAnimation() {
        return ScrollingPreferences.Instance().AnimationOption.getValue();
    }

    /**
     * 设置音量翻页
     *
     * @param isKeyFlip
     */
    public void setKeyFlip(boolean isKeyFlip) {
        saveBoolean(KEY_FLIP_KEY, isKeyFlip);
    }

    public boolean isKeyFlip() {
        // Defaults to true when never saved.
        return getBoolean2(KEY_FLIP_KEY, true);
    }

    /**
     * 获取当前阅读倒计时长
     */
    public int getSleepTime() {
        // A missing value defaults to Integer.MAX_VALUE, and any stored value below
        // MIN_SLEEP_TIME_MS is also mapped to it. Example: 30 000 gives MAX_VALUE, while 300 000
        // is returned unchanged.
        int sleepTime = getInt2(SLEEP_TIME_KEY, Integer.MAX_VALUE);
        return sleepTime >= MIN_SLEEP_TIME_MS ? sleepTime : Integer.MAX_VALUE;
    }

    public void setFontFamily(String fontFamily) {
        saveString(FONT_FAMILY_KEY, fontFamily);
    }

    public String getFontFamily() {
        // Returns an empty string until a font family has been saved.
        return getString2(FONT_FAMILY_KEY);
    }

    /**
     * Static lookup by wallpaper id that does not consult screen status; an id missing from the
     * map gives null.
     */
    public static ZLColor getBgColorByName(String settingName) {
        return wallpaperBgColors.get(settingName);
    }

    public String getBatteryFramePath() {
        String wallpaper = getCurrentWallpaper();
        return batteryFramePaths.get(wallpaper);
    }

    /**
     * Always returns one of the nine ids. It gives WALLPAPER_NIGHT when screen status is off;
     * otherwise the stored background if wallpaperObjects knows it, else WALLPAPER_RICE. The
     * fallback is not saved here; checkWallpaper does that.
     */
    public String getCurrentWallpaper() {
        String wallpaper = WALLPAPER_NIGHT;
        if (isScreenStatusOn()) {
            wallpaper = getString2(READ_BACKGROUND_KEY);
            if (!wallpaperObjects.containsKey(wallpaper)) {
                wallpaper = WALLPAPER_RICE;
            }
        }
        return wallpaper;
    }

    public int getTextColorRgb() {
        if (isScreenStatusOn()) {
            // With screen status off, getCurrentWallpaper would also resolve to WALLPAPER_NIGHT,
            // so both branches give the night text color then.
            return ZLAndroidColorUtil.rgb(wallpaperTextColors.get(getCurrentWallpaper()));
        } else {
            return ZLAndroidColorUtil.rgb(wallpaperTextColors.get(WALLPAPER_NIGHT));
        }
    }

    public int getBookmarkDrawable() {
        return bookmarkDrawableIds.get(getCurrentWallpaper());
    }

    public ZLColor getHighlightColor() {
        return wallpaperHighlightColors.get(getCurrentWallpaper());
    }

    public ZLColor getShadowColor() {
        return wallpaperShadowColors.get(getCurrentWallpaper());
    }

    public ZLColor getFooterColor() {
        return wallpaperFooterColors.get(getCurrentWallpaper());
    }

    public boolean isCommentGuideShown() {
        // Defaults to false. This class only ever stores true, so once set it never returns
        // false again.
        return getBoolean2(COMMENT_GUIDE_KEY, false);
    }

    public void setCommentGuideShown() {
        saveBoolean(COMMENT_GUIDE_KEY, true);
    }

    /**
     * 将最近已读vip章节数加1
     */
    public void incrementReadVipCount() {
        // Stores the read value plus one, so starting from an unset key the first call stores 1.
        int value = getInt2(READ_VIP_COUNT_KEY, 0);
        saveInt(READ_VIP_COUNT_KEY, value + 1);
    }

    /**
     * Resets the read count to 0 but sets the smooth count to 5, not to the default of 40 that an
     * unset key gives.
     */
    public void resetVipCounts() {
        saveInt(READ_VIP_COUNT_KEY, 0);
        saveInt(SMOOTH_VIP_COUNT_KEY, 5);

    }

    public void clearReadVipCount() {
        saveInt(READ_VIP_COUNT_KEY, 0);
    }

    public int getReadVipCount() {
        return getInt2(READ_VIP_COUNT_KEY, 0);
    }

    public int getSmoothVipCount() {
        // Returns 40 only until a value has been stored; resetVipCounts stores 5.
        return getInt2(SMOOTH_VIP_COUNT_KEY, 40);
    }
    /**
     * 赞助特权相关, 记录特权到期时间(30天后)
     * */
    public void  setPrivilegeTime(Long privilegeTime){
        // Stores the given millisecond time plus 30 days, as a decimal string under a per-user
        // key. 30L keeps the product in long, because 2 592 000 000 exceeds the int range.
        // Example: 1 000 000 is stored as "2593000000". A null argument throws when unboxed.
        saveString(PRIVILEGE_TIME_KEY +GlobalApp.getInstance().getMyUserId(),privilegeTime+30L*24*60*60*1000+"");
    }
    /**
     * @return 返回特权时长
     * */
    public Long getPrivilegeTime(){
        // An empty or missing string gives 0; otherwise the stored string is parsed as a long,
        // reading the preference a second time.
        return !TextUtils.isEmpty(getString2(PRIVILEGE_TIME_KEY +GlobalApp.getInstance().getMyUserId()))?Long.parseLong(getString2(PRIVILEGE_TIME_KEY +GlobalApp.getInstance().getMyUserId())):0l;
    }
    /**
     * 记录解锁到的章节
     * */
    public void setPrivilegeBook(String bookId,String chapterId){
        // Both ids are saved under the current user's keys; another user id reads its own,
        // possibly empty, entries.
        saveString(PRIVILEGE_BOOK_ID_KEY +GlobalApp.getInstance().getMyUserId(),bookId);
        saveString(PRIVILEGE_CHAPTER_ID_KEY +GlobalApp.getInstance().getMyUserId(),chapterId);
    }
    /**
     * 清除解锁到的章节
     */
    public void clearPrivilegeBook(){
        // Clearing writes empty strings rather than removing the keys, so the getters return ""
        // just as for a user who never set them.
        saveString(PRIVILEGE_BOOK_ID_KEY +GlobalApp.getInstance().getMyUserId(),"");
        saveString(PRIVILEGE_CHAPTER_ID_KEY +GlobalApp.getInstance().getMyUserId(),"");
    }
    /**
     * @return  返回解锁到的bookId
     * */
    public String getPrivilegeBookId(){
        return getString2(PRIVILEGE_BOOK_ID_KEY +GlobalApp.getInstance().getMyUserId());
    }
    /**
     * @return  返回解锁到的chapterId
     * */
    public String getPrivilegeChapterId(){
        return getString2(PRIVILEGE_CHAPTER_ID_KEY +GlobalApp.getInstance().getMyUserId());
    }
    /**
     * 返回去赞助提示是否已经弹过
     * */
    public boolean isPrivilegeShown(){
        // Per-user flag that defaults to false until setPrivilegeShown stores true.
        return getBoolean2(PRIVILEGE_IS_SHOW_KEY +GlobalApp.getInstance().getMyUserId(),false);
    }
    /**
     * 保存去赞助提示已弹过
     * */
    public void setPrivilegeShown(){
        saveBoolean(PRIVILEGE_IS_SHOW_KEY +GlobalApp.getInstance().getMyUserId(),true);
    }
    /**
     * 清空去赞助提示已弹过
     * */
    public void clearPrivilegeShown(){
        // Writes false explicitly, the same value the getter returns for an unset key.
        saveBoolean(PRIVILEGE_IS_SHOW_KEY +GlobalApp.getInstance().getMyUserId(),false);
    }
    /**
     * @return  返回赞助金额
     * */
    public int getPrivilegePrice(){
        // Per-user amount that reads 0 when unset or after clearPrivilegePrice.
        return getInt2(PRIVILEGE_PRICE_KEY+GlobalApp.getInstance().getMyUserId(),0);
    }
    /**
     * @param  price 赞助金额
     * */
    public void setPrivilegePrice(int price){
        saveInt(PRIVILEGE_PRICE_KEY+GlobalApp.getInstance().getMyUserId(),price);
    }
    /**
     * 清空赞助金额
     * */
    public void clearPrivilegePrice(){
        saveInt(PRIVILEGE_PRICE_KEY+GlobalApp.getInstance().getMyUserId(),0);
    }

}
