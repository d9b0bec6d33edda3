/*
 * Holds every reader theme's look in static lookup tables and tracks which theme and eye-shield
 * mode are active. A static initializer fills each table with one entry for each of seven style
 * keys: night_open, classic, peachblossom, quiet, comfort, qian_comfort and white. Each static
 * getter looks a key up, so any other key gives null, or a NullPointerException where the result
 * is unboxed to int. The current style and the eye-shield flag live in the shared Config store
 * under the "Style" group rather than in fields, so they are read fresh on every call. The two
 * setters write Config first and then call every registered StyleListener, so a listener that
 * reads Config back sees the new value.
 */
package com.obsalio.bookreader.manager.style;

import android.graphics.Color;
import android.text.TextUtils;

import com.obsalio.bookreader.manager.base.BaseManager;
import com.obsalio.bookreaderlibrary.R;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.options.StringPair;
import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Singleton manager whose listener type is StyleListener. The inherited mListeners collection is
 * the object that setStyle and setEyeshieldStyle lock on and iterate over. Callers reach the
 * instance through instance(); the lookup tables themselves are static and need no instance.
 */
public class StyleManager extends BaseManager<StyleManager.StyleListener> {

    /**
     * Created lazily by instance() and never reset afterwards, so every caller shares one object
     * and one listener collection.
     */
    private static StyleManager sInstance;
    /**
     * Unlike the other tables, this one holds relative path strings rather than resource IDs or
     * colors. Classic, qian_comfort and white all point at the same white battery image.
     */
    private static Map<String, String> batteryBg = new HashMap<>();
    /**
     * Holds resolved ARGB color values from Color.parseColor, not R.color resource IDs, so callers
     * can use the result directly as a color.
     */
    private static Map<String, Integer> readerBg = new HashMap<>();
    /**
     * Drawable resource IDs; only the night_open entry differs from the six day styles.
     */
    private static Map<String, Integer> taskBg = new HashMap<>();
    /**
     * Mipmap resource IDs rather than drawables; only night_open uses a separate icon.
     */
    private static Map<String, Integer> taskBg2 = new HashMap<>();
    /**
     * The only table holding ZLColor objects. Each get returns the same stored instance for a
     * given key, not a new one per call.
     */
    private static Map<String, ZLColor> textColor = new HashMap<>();
    /**
     * Resolved color values; every day style maps to opaque white and only night_open differs.
     */
    private static Map<String, Integer> ideaColor = new HashMap<>();

    /**
     * Resolved color values used by getMenuSlidesBgColor; the day styles share one value.
     */
    private static Map<String, Integer> menu_sidebar_bg = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_text_default_color = new HashMap<>();
    /**
     * Holds R.color resource IDs, unlike the neighbouring text-color tables, which hold resolved
     * color values. Both are int, so passing one kind where the other is expected compiles but
     * draws the wrong color.
     */
    private static Map<String, Integer> menu_text_pitchon_color = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_text_bold_color = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_text_shallow_color = new HashMap<>();
    /**
     * Resolved colors; the night value carries its own alpha byte, so that line is drawn
     * translucent.
     */
    private static Map<String, Integer> menu_sidebar_line_color = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_mark_bg = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_mark_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_finish_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_idea_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_download_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_vip_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_move_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_move_share_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_move_mark_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_move_detail_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_move_report_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_catalogue_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_night_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_setting_icon = new HashMap<>();
    /**
     * R.color resource IDs read by getMenuSlideProgressColor; they must be resolved through
     * Resources before they can be drawn.
     */
    private static Map<String, Integer> menu_sidebar_seekbar_chapater_progressdrawable_color = new HashMap<>();
    /**
     * Resolved color values read by getMenuSlideProgressBgColor, unlike the resource IDs in the
     * table just above.
     */
    private static Map<String, Integer> menu_sidebar_seekbar_chapter_progressback_color = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_view_shadow_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_seekbar_drawable_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_seekbar_thumb_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_button_bg1 = new HashMap<>();
    /**
     * R.color resource IDs, not resolved colors, read by getMenuSlideTextSelect.
     */
    private static Map<String, Integer> menu_sidebar_textselect_color = new HashMap<>();
    /**
     * Drawable resource IDs despite the name, read by getMenuSlideThumbLeftMargin; night_open has
     * its own shape and all day styles share one.
     */
    private static Map<String, Integer> menu_sidebar_theme_left_margin = new HashMap<>();
    /**
     * Drawable resource IDs read by getMenuSlideThumbBottomMargin, split night versus day like the
     * table above.
     */
    private static Map<String, Integer> menu_sidebar_theme_bottom_margin = new HashMap<>();
    /**
     * First of seven per-theme thumbnail tables. getMenuSlideThumbIcon chooses the table by theme
     * name and then looks up the style key to pick the night or day variant.
     */
    private static Map<String, Integer> menu_sidebar_theme_classic_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_theme_nosialgia_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_theme_peachblossom_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_theme_quiet_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_theme_comfort_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_theme_qian_comfort_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_theme_white_icon = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_eyecare_drawable = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_volume_drawable = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_normally_on_drawable = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_spacing_drawable = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_checked_empty_drawable = new HashMap<>();
    private static Map<String, Integer> menu_sidebar_checked_drawable = new HashMap<>();


    /**
     * Resolved color values, one distinct value per style.
     */
    private static Map<String, Integer> book_bottom_ad_bg = new HashMap<>();
    /**
     * Holds drawable resource IDs even though the name mentions text.
     */
    private static Map<String, Integer> pull_down_text = new HashMap<>();
    private static Map<String, Integer> pull_down_icon = new HashMap<>();
    private static Map<String, Integer> pull_up_icon = new HashMap<>();
    /**
     * Drawable resource IDs, a separate table from readerBg, which holds plain color values.
     */
    private static Map<String, Integer> reader_bg_bg = new HashMap<>();

    /**
     * Drawable IDs with a distinct icon for every one of the seven styles, unlike most menu
     * tables.
     */
    private static Map<String, Integer> load_icon = new HashMap<>();
    private static Map<String, Integer> load_no_data_icon = new HashMap<>();
    private static Map<String, Integer> load_txt = new HashMap<>();
    /**
     * Resolved color values; every style has its own button text color.
     */
    private static Map<String, Integer> load_button_txt = new HashMap<>();
    private static Map<String, Integer> load_button_bg = new HashMap<>();
    /**
     * Every style maps to the same drawable, so the result here does not depend on the style.
     */
    private static Map<String, Integer> book_mark_icon = new HashMap<>();

    /**
     * Every style maps to the same drawable, as with book_mark_icon.
     */
    private static Map<String, Integer> bookRckIcon = new HashMap<>();
    /**
     * Holds the same drawable IDs as menu_sidebar_checked_drawable, key for key.
     */
    private static Map<String, Integer> menu_checkbox_draw = new HashMap<>();
    private static Map<String, Integer> menu_radioButton_select = new HashMap<>();
    private static Map<String,Integer> menu_indicator_icon = new HashMap<>();

    /**
     * Drawable IDs; night_open differs from the day styles.
     */
    private static Map<String,Integer> reader_menu_button_bg = new HashMap<>();
    /**
     * R.color resource IDs that need resolving before use, not resolved color values.
     */
    private static Map<String,Integer> reader_menu_button_color = new HashMap<>();

    /**
     * Callback contract for components that must restyle themselves; each method is invoked by the
     * manager method of the same name after Config has been updated.
     */
    public static interface StyleListener {

        /**
         * Receives the flag just written by setEyeshieldStyle, including when it equals the
         * previous value.
         */
        void setEyeshieldStyle(boolean open);

        /**
         * Receives the final style key. For a "night_close" request this is the restored day
         * style, not the word "night_close".
         */
        void setStyle(String style);
    }

    static {
        // The static block runs once, at class initialization, after the field initializers above
        // have created the empty maps, because those fields come earlier in the text. Each group
        // below fills one table with exactly the seven keys the getters accept. A new style key
        // has to be added to every group, or the getters for the missing groups return null for
        // it.
        batteryBg.put("night_open", "style/battery/battery_frame_night.png");
        batteryBg.put("classic", "style/battery/icon_battery_bg_white.png");
        batteryBg.put("peachblossom", "style/battery/icon_battery_bg_peachblossom.png");
        batteryBg.put("quiet", "style/battery/icon_battery_bg_quiet.png");
        batteryBg.put("comfort", "style/battery/icon_battery_bg_comfort.png");
        // qian_comfort reuses the white battery image, which is also what classic uses.
        batteryBg.put("qian_comfort", "style/battery/icon_battery_bg_white.png");
        batteryBg.put("white", "style/battery/icon_battery_bg_white.png");

        // A six-digit "#RRGGBB" string parses to a fully opaque color, so "#222222" becomes
        // 0xFF222222.
        readerBg.put("night_open", Color.parseColor("#222222"));
        readerBg.put("classic", Color.parseColor("#DACBB1"));
        readerBg.put("peachblossom", Color.parseColor("#FFE2E4"));
        readerBg.put("quiet", Color.parseColor("#C8E1FA"));
        readerBg.put("comfort", Color.parseColor("#D1EAD2"));
        readerBg.put("qian_comfort", Color.parseColor("#F2F8F8"));
        readerBg.put("white", Color.parseColor("#F7F7F7"));

        // Only night_open gets the night layer list; the six day styles share the default one.
        taskBg.put("night_open", R.drawable.layer_list_progress_drawable_night);
        taskBg.put("classic", R.drawable.layer_list_progress_drawable);
        taskBg.put("peachblossom", R.drawable.layer_list_progress_drawable);
        taskBg.put("quiet", R.drawable.layer_list_progress_drawable);
        taskBg.put("comfort", R.drawable.layer_list_progress_drawable);
        taskBg.put("qian_comfort", R.drawable.layer_list_progress_drawable);
        taskBg.put("white", R.drawable.layer_list_progress_drawable);

        taskBg2.put("night_open", R.mipmap.ic_read_goldicon_night);
        taskBg2.put("classic", R.mipmap.ic_read_goldicon);
        taskBg2.put("peachblossom", R.mipmap.ic_read_goldicon);
        taskBg2.put("quiet", R.mipmap.ic_read_goldicon);
        taskBg2.put("comfort", R.mipmap.ic_read_goldicon);
        taskBg2.put("qian_comfort", R.mipmap.ic_read_goldicon);
        taskBg2.put("white", R.mipmap.ic_read_goldicon);

        book_bottom_ad_bg.put("night_open", Color.parseColor("#444444"));
        book_bottom_ad_bg.put("classic", Color.parseColor("#D6C4A4"));
        book_bottom_ad_bg.put("peachblossom", Color.parseColor("#FDD8DB"));
        book_bottom_ad_bg.put("quiet", Color.parseColor("#BBD9F6"));
        book_bottom_ad_bg.put("comfort", Color.parseColor("#C4E3C5"));
        book_bottom_ad_bg.put("qian_comfort", Color.parseColor("#E6F3F3"));
        book_bottom_ad_bg.put("white", Color.parseColor("#EEEEEE"));

        // Each color is built from a packed int constant instead of being parsed from a hex string
        // as in the other color tables.
        textColor.put("night_open", new ZLColor(-10066330));
        textColor.put("classic", new ZLColor(-10733290));
        textColor.put("peachblossom", new ZLColor(-6333604));
        textColor.put("quiet", new ZLColor(-16506062));
        textColor.put("comfort", new ZLColor(-16700131));
        textColor.put("qian_comfort", new ZLColor(-16504027));
        textColor.put("white", new ZLColor(-14407377));

        // Night mode uses a dark grey and every day style uses white.
        ideaColor.put("night_open", Color.parseColor("#555555"));
        ideaColor.put("classic", Color.parseColor("#FFFFFF"));
        ideaColor.put("peachblossom", Color.parseColor("#FFFFFF"));
        ideaColor.put("quiet", Color.parseColor("#FFFFFF"));
        ideaColor.put("comfort", Color.parseColor("#FFFFFF"));
        ideaColor.put("qian_comfort", Color.parseColor("#FFFFFF"));
        ideaColor.put("white", Color.parseColor("#FFFFFF"));


        // The eight-digit form is "#AARRGGBB"; the leading FF makes this color fully opaque, which
        // is the same as the six-digit day values.
        menu_sidebar_bg.put("night_open", Color.parseColor("#FF18191A"));
        menu_sidebar_bg.put("classic", Color.parseColor("#FFFFFF"));
        menu_sidebar_bg.put("peachblossom", Color.parseColor("#FFFFFF"));
        menu_sidebar_bg.put("quiet", Color.parseColor("#FFFFFF"));
        menu_sidebar_bg.put("comfort", Color.parseColor("#FFFFFF"));
        menu_sidebar_bg.put("qian_comfort", Color.parseColor("#FFFFFF"));
        menu_sidebar_bg.put("white", Color.parseColor("#FFFFFF"));

        menu_sidebar_text_default_color.put("night_open", Color.parseColor("#FF919191"));
        menu_sidebar_text_default_color.put("classic", Color.parseColor("#FF5C6773"));
        menu_sidebar_text_default_color.put("peachblossom", Color.parseColor("#FF5C6773"));
        menu_sidebar_text_default_color.put("quiet", Color.parseColor("#FF5C6773"));
        menu_sidebar_text_default_color.put("comfort", Color.parseColor("#FF5C6773"));
        menu_sidebar_text_default_color.put("qian_comfort", Color.parseColor("#FF5C6773"));
        menu_sidebar_text_default_color.put("white", Color.parseColor("#FF5C6773"));

        // These entries are R.color IDs. A caller has to resolve them, for example through
        // Resources, before using them as a color; the parseColor tables around it can be used as
        // they are.
        menu_text_pitchon_color.put("night_open", R.color.menu_item_pross_night);
        menu_text_pitchon_color.put("classic", R.color.menu_item_pross);
        menu_text_pitchon_color.put("peachblossom", R.color.menu_item_pross);
        menu_text_pitchon_color.put("quiet", R.color.menu_item_pross);
        menu_text_pitchon_color.put("comfort", R.color.menu_item_pross);
        menu_text_pitchon_color.put("qian_comfort", R.color.menu_item_pross);
        menu_text_pitchon_color.put("white", R.color.menu_item_pross);

        menu_sidebar_text_bold_color.put("night_open", Color.parseColor("#FF919191"));
        menu_sidebar_text_bold_color.put("classic", Color.parseColor("#FF24292F"));
        menu_sidebar_text_bold_color.put("peachblossom", Color.parseColor("#FF24292F"));
        menu_sidebar_text_bold_color.put("quiet", Color.parseColor("#FF24292F"));
        menu_sidebar_text_bold_color.put("comfort", Color.parseColor("#FF24292F"));
        menu_sidebar_text_bold_color.put("qian_comfort", Color.parseColor("#FF24292F"));
        menu_sidebar_text_bold_color.put("white", Color.parseColor("#FF24292F"));

        menu_sidebar_text_shallow_color.put("night_open", Color.parseColor("#555555"));
        menu_sidebar_text_shallow_color.put("classic", Color.parseColor("#999999"));
        menu_sidebar_text_shallow_color.put("peachblossom", Color.parseColor("#999999"));
        menu_sidebar_text_shallow_color.put("quiet", Color.parseColor("#999999"));
        menu_sidebar_text_shallow_color.put("comfort", Color.parseColor("#999999"));
        menu_sidebar_text_shallow_color.put("qian_comfort", Color.parseColor("#999999"));
        menu_sidebar_text_shallow_color.put("white", Color.parseColor("#999999"));

        // The night line color has alpha 0x33, which is 51 out of 255, or about 20% opacity. The
        // day styles use an opaque light grey.
        menu_sidebar_line_color.put("night_open", Color.parseColor("#33555555"));
        menu_sidebar_line_color.put("classic", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_line_color.put("peachblossom", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_line_color.put("quiet", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_line_color.put("comfort", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_line_color.put("qian_comfort", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_line_color.put("white", Color.parseColor("#FFE3E6E9"));

        menu_sidebar_mark_bg.put("night_open", R.drawable.bg_book_mark_list_night);
        menu_sidebar_mark_bg.put("classic", R.drawable.bg_book_mark_list);
        menu_sidebar_mark_bg.put("peachblossom", R.drawable.bg_book_mark_list);
        menu_sidebar_mark_bg.put("quiet", R.drawable.bg_book_mark_list);
        menu_sidebar_mark_bg.put("comfort", R.drawable.bg_book_mark_list);
        menu_sidebar_mark_bg.put("qian_comfort", R.drawable.bg_book_mark_list);
        menu_sidebar_mark_bg.put("white", R.drawable.bg_book_mark_list);

        menu_sidebar_mark_icon.put("night_open", R.drawable.icon_book_mark_night);
        menu_sidebar_mark_icon.put("classic", R.drawable.icon_book_mark);
        menu_sidebar_mark_icon.put("peachblossom", R.drawable.icon_book_mark);
        menu_sidebar_mark_icon.put("quiet", R.drawable.icon_book_mark);
        menu_sidebar_mark_icon.put("comfort", R.drawable.icon_book_mark);
        menu_sidebar_mark_icon.put("qian_comfort", R.drawable.icon_book_mark);
        menu_sidebar_mark_icon.put("white", R.drawable.icon_book_mark);

        menu_sidebar_finish_icon.put("night_open", R.drawable.icon_read_book_night);
        menu_sidebar_finish_icon.put("classic", R.drawable.icon_read_book);
        menu_sidebar_finish_icon.put("peachblossom", R.drawable.icon_read_book);
        menu_sidebar_finish_icon.put("quiet", R.drawable.icon_read_book);
        menu_sidebar_finish_icon.put("comfort", R.drawable.icon_read_book);
        menu_sidebar_finish_icon.put("qian_comfort", R.drawable.icon_read_book);
        menu_sidebar_finish_icon.put("white", R.drawable.icon_read_book);

        menu_sidebar_idea_icon.put("night_open", R.drawable.ic_pinglun_night);
        menu_sidebar_idea_icon.put("classic", R.drawable.ic_pinglun);
        menu_sidebar_idea_icon.put("peachblossom", R.drawable.ic_pinglun);
        menu_sidebar_idea_icon.put("quiet", R.drawable.ic_pinglun);
        menu_sidebar_idea_icon.put("comfort", R.drawable.ic_pinglun);
        menu_sidebar_idea_icon.put("qian_comfort", R.drawable.ic_pinglun);
        menu_sidebar_idea_icon.put("white", R.drawable.ic_pinglun);

        menu_sidebar_download_icon.put("night_open", R.drawable.icon_download_night);
        menu_sidebar_download_icon.put("classic", R.drawable.icon_download);
        menu_sidebar_download_icon.put("peachblossom", R.drawable.icon_download);
        menu_sidebar_download_icon.put("quiet", R.drawable.icon_download);
        menu_sidebar_download_icon.put("comfort", R.drawable.icon_download);
        menu_sidebar_download_icon.put("qian_comfort", R.drawable.icon_download);
        menu_sidebar_download_icon.put("white", R.drawable.icon_download);

        menu_sidebar_vip_icon.put("night_open", R.drawable.icon_vip_read_night);
        menu_sidebar_vip_icon.put("classic", R.drawable.icon_vip_read);
        menu_sidebar_vip_icon.put("peachblossom", R.drawable.icon_vip_read);
        menu_sidebar_vip_icon.put("quiet", R.drawable.icon_vip_read);
        menu_sidebar_vip_icon.put("comfort", R.drawable.icon_vip_read);
        menu_sidebar_vip_icon.put("qian_comfort", R.drawable.icon_vip_read);
        menu_sidebar_vip_icon.put("white", R.drawable.icon_vip_read);

        menu_sidebar_move_icon.put("night_open", R.drawable.icon_more_night);
        menu_sidebar_move_icon.put("classic", R.drawable.icon_more);
        menu_sidebar_move_icon.put("peachblossom", R.drawable.icon_more);
        menu_sidebar_move_icon.put("quiet", R.drawable.icon_more);
        menu_sidebar_move_icon.put("comfort", R.drawable.icon_more);
        menu_sidebar_move_icon.put("qian_comfort", R.drawable.icon_more);
        menu_sidebar_move_icon.put("white", R.drawable.icon_more);

        menu_sidebar_move_share_icon.put("night_open", R.drawable.icon_share_read_night);
        menu_sidebar_move_share_icon.put("classic", R.drawable.icon_share_read);
        menu_sidebar_move_share_icon.put("peachblossom", R.drawable.icon_share_read);
        menu_sidebar_move_share_icon.put("quiet", R.drawable.icon_share_read);
        menu_sidebar_move_share_icon.put("comfort", R.drawable.icon_share_read);
        menu_sidebar_move_share_icon.put("qian_comfort", R.drawable.icon_share_read);
        menu_sidebar_move_share_icon.put("white", R.drawable.icon_share_read);

        menu_sidebar_move_mark_icon.put("night_open", R.drawable.rv3_btn_read_mark_selector_hight);
        menu_sidebar_move_mark_icon.put("classic", R.drawable.rv3_btn_read_mark_selector);
        menu_sidebar_move_mark_icon.put("peachblossom", R.drawable.rv3_btn_read_mark_selector);
        menu_sidebar_move_mark_icon.put("quiet", R.drawable.rv3_btn_read_mark_selector);
        menu_sidebar_move_mark_icon.put("comfort", R.drawable.rv3_btn_read_mark_selector);
        menu_sidebar_move_mark_icon.put("qian_comfort", R.drawable.rv3_btn_read_mark_selector);
        menu_sidebar_move_mark_icon.put("white", R.drawable.rv3_btn_read_mark_selector);

        menu_sidebar_move_detail_icon.put("night_open", R.drawable.read_book_msg_hgith);
        menu_sidebar_move_detail_icon.put("classic", R.drawable.read_book_msg);
        menu_sidebar_move_detail_icon.put("peachblossom", R.drawable.read_book_msg);
        menu_sidebar_move_detail_icon.put("quiet", R.drawable.read_book_msg);
        menu_sidebar_move_detail_icon.put("comfort", R.drawable.read_book_msg);
        menu_sidebar_move_detail_icon.put("qian_comfort", R.drawable.read_book_msg);
        menu_sidebar_move_detail_icon.put("white", R.drawable.read_book_msg);

        menu_sidebar_move_report_icon.put("night_open", R.drawable.read_book_report_hight);
        menu_sidebar_move_report_icon.put("classic", R.drawable.read_book_report);
        menu_sidebar_move_report_icon.put("peachblossom", R.drawable.read_book_report);
        menu_sidebar_move_report_icon.put("quiet", R.drawable.read_book_report);
        menu_sidebar_move_report_icon.put("comfort", R.drawable.read_book_report);
        menu_sidebar_move_report_icon.put("qian_comfort", R.drawable.read_book_report);
        menu_sidebar_move_report_icon.put("white", R.drawable.read_book_report);

        menu_sidebar_catalogue_icon.put("night_open", R.drawable.iocn_directory_night);
        menu_sidebar_catalogue_icon.put("classic", R.drawable.iocn_directory);
        menu_sidebar_catalogue_icon.put("peachblossom", R.drawable.iocn_directory);
        menu_sidebar_catalogue_icon.put("quiet", R.drawable.iocn_directory);
        menu_sidebar_catalogue_icon.put("comfort", R.drawable.iocn_directory);
        menu_sidebar_catalogue_icon.put("qian_comfort", R.drawable.iocn_directory);
        menu_sidebar_catalogue_icon.put("white", R.drawable.iocn_directory);

        menu_sidebar_night_icon.put("night_open", R.drawable.icon_light_night);
        menu_sidebar_night_icon.put("classic", R.drawable.ic_night);
        menu_sidebar_night_icon.put("peachblossom", R.drawable.ic_night);
        menu_sidebar_night_icon.put("quiet", R.drawable.ic_night);
        menu_sidebar_night_icon.put("comfort", R.drawable.ic_night);
        menu_sidebar_night_icon.put("qian_comfort", R.drawable.ic_night);
        menu_sidebar_night_icon.put("white", R.drawable.ic_night);

        menu_sidebar_setting_icon.put("night_open", R.drawable.icon_setup_night);
        menu_sidebar_setting_icon.put("classic", R.drawable.icon_setup);
        menu_sidebar_setting_icon.put("peachblossom", R.drawable.icon_setup);
        menu_sidebar_setting_icon.put("quiet", R.drawable.icon_setup);
        menu_sidebar_setting_icon.put("comfort", R.drawable.icon_setup);
        menu_sidebar_setting_icon.put("qian_comfort", R.drawable.icon_setup);
        menu_sidebar_setting_icon.put("white", R.drawable.icon_setup);

        // R.color IDs again. They pair with the resolved colors in the next group, which
        // getMenuSlideProgressBgColor returns.
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("night_open", R.color.menu_item_pross_night);
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("classic", R.color.menu_item_pross);
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("peachblossom", R.color.menu_item_pross);
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("quiet", R.color.menu_item_pross);
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("comfort", R.color.menu_item_pross);
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("qian_comfort", R.color.menu_item_pross);
        menu_sidebar_seekbar_chapater_progressdrawable_color.put("white", R.color.menu_item_pross);

        // Resolved colors with explicit FF alpha; night_open gets a darker track than the day
        // styles.
        menu_sidebar_seekbar_chapter_progressback_color.put("night_open", Color.parseColor("#FF555555"));
        menu_sidebar_seekbar_chapter_progressback_color.put("classic", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_seekbar_chapter_progressback_color.put("peachblossom", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_seekbar_chapter_progressback_color.put("quiet", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_seekbar_chapter_progressback_color.put("comfort", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_seekbar_chapter_progressback_color.put("qian_comfort", Color.parseColor("#FFE3E6E9"));
        menu_sidebar_seekbar_chapter_progressback_color.put("white", Color.parseColor("#FFE3E6E9"));

        // All seven styles, night included, share one shadow drawable.
        menu_sidebar_view_shadow_icon.put("night_open", R.drawable.read_menu_shadow_up);
        menu_sidebar_view_shadow_icon.put("classic", R.drawable.read_menu_shadow_up);
        menu_sidebar_view_shadow_icon.put("peachblossom", R.drawable.read_menu_shadow_up);
        menu_sidebar_view_shadow_icon.put("quiet", R.drawable.read_menu_shadow_up);
        menu_sidebar_view_shadow_icon.put("comfort", R.drawable.read_menu_shadow_up);
        menu_sidebar_view_shadow_icon.put("qian_comfort", R.drawable.read_menu_shadow_up);
        menu_sidebar_view_shadow_icon.put("white", R.drawable.read_menu_shadow_up);

        menu_sidebar_seekbar_drawable_icon.put("night_open", R.drawable.read_menu_seekbar_style_night);
        menu_sidebar_seekbar_drawable_icon.put("classic", R.drawable.read_menu_seekbar_style);
        menu_sidebar_seekbar_drawable_icon.put("peachblossom", R.drawable.read_menu_seekbar_style);
        menu_sidebar_seekbar_drawable_icon.put("quiet", R.drawable.read_menu_seekbar_style);
        menu_sidebar_seekbar_drawable_icon.put("comfort", R.drawable.read_menu_seekbar_style);
        menu_sidebar_seekbar_drawable_icon.put("qian_comfort", R.drawable.read_menu_seekbar_style);
        menu_sidebar_seekbar_drawable_icon.put("white", R.drawable.read_menu_seekbar_style);

        menu_sidebar_seekbar_thumb_icon.put("night_open", R.drawable.rv3_menu_seek_btn_night);
        menu_sidebar_seekbar_thumb_icon.put("classic", R.drawable.rv3_menu_seek_btn);
        menu_sidebar_seekbar_thumb_icon.put("peachblossom", R.drawable.rv3_menu_seek_btn);
        menu_sidebar_seekbar_thumb_icon.put("quiet", R.drawable.rv3_menu_seek_btn);
        menu_sidebar_seekbar_thumb_icon.put("comfort", R.drawable.rv3_menu_seek_btn);
        menu_sidebar_seekbar_thumb_icon.put("qian_comfort", R.drawable.rv3_menu_seek_btn);
        menu_sidebar_seekbar_thumb_icon.put("white", R.drawable.rv3_menu_seek_btn);

        menu_sidebar_button_bg1.put("night_open", R.drawable.read_menu_style_font_size_button_night);
        menu_sidebar_button_bg1.put("classic", R.drawable.read_menu_style_font_size_button);
        menu_sidebar_button_bg1.put("peachblossom", R.drawable.read_menu_style_font_size_button);
        menu_sidebar_button_bg1.put("quiet", R.drawable.read_menu_style_font_size_button);
        menu_sidebar_button_bg1.put("comfort", R.drawable.read_menu_style_font_size_button);
        menu_sidebar_button_bg1.put("qian_comfort", R.drawable.read_menu_style_font_size_button);
        menu_sidebar_button_bg1.put("white", R.drawable.read_menu_style_font_size_button);

        menu_sidebar_textselect_color.put("night_open", R.color.rv3_radiobutton_night_color);
        menu_sidebar_textselect_color.put("classic", R.color.rv3_radiobutton_color);
        menu_sidebar_textselect_color.put("peachblossom", R.color.rv3_radiobutton_color);
        menu_sidebar_textselect_color.put("quiet", R.color.rv3_radiobutton_color);
        menu_sidebar_textselect_color.put("comfort", R.color.rv3_radiobutton_color);
        menu_sidebar_textselect_color.put("qian_comfort", R.color.rv3_radiobutton_color);
        menu_sidebar_textselect_color.put("white", R.color.rv3_radiobutton_color);

        // Night uses its own left shadow shape, and every day style uses the white one.
        menu_sidebar_theme_left_margin.put("night_open", R.drawable.shape_shadow_left_night);
        menu_sidebar_theme_left_margin.put("classic",R.drawable.shape_shadow_left_white);
        menu_sidebar_theme_left_margin.put("peachblossom", R.drawable.shape_shadow_left_white);
        menu_sidebar_theme_left_margin.put("quiet", R.drawable.shape_shadow_left_white);
        menu_sidebar_theme_left_margin.put("comfort", R.drawable.shape_shadow_left_white);
        menu_sidebar_theme_left_margin.put("qian_comfort", R.drawable.shape_shadow_left_white);
        menu_sidebar_theme_left_margin.put("white", R.drawable.shape_shadow_left_white);

        menu_sidebar_theme_bottom_margin.put("night_open", R.drawable.shape_shadow_night);
        menu_sidebar_theme_bottom_margin.put("classic", R.drawable.shape_shadow_white);
        menu_sidebar_theme_bottom_margin.put("peachblossom", R.drawable.shape_shadow_white);
        menu_sidebar_theme_bottom_margin.put("quiet", R.drawable.shape_shadow_white);
        menu_sidebar_theme_bottom_margin.put("comfort", R.drawable.shape_shadow_white);
        menu_sidebar_theme_bottom_margin.put("qian_comfort", R.drawable.shape_shadow_white);
        menu_sidebar_theme_bottom_margin.put("white", R.drawable.shape_shadow_white);

        // In each per-theme thumbnail group, only the night_open row differs, so a theme's
        // thumbnail swaps to its night variant while night mode is on.
        menu_sidebar_theme_classic_icon.put("night_open", R.drawable.icon_style_item_default_night);
        menu_sidebar_theme_classic_icon.put("classic",    R.drawable.icon_style_item_default);
        menu_sidebar_theme_classic_icon.put("peachblossom", R.drawable.icon_style_item_default);
        menu_sidebar_theme_classic_icon.put("quiet", R.drawable.icon_style_item_default);
        menu_sidebar_theme_classic_icon.put("comfort", R.drawable.icon_style_item_default);
        menu_sidebar_theme_classic_icon.put("qian_comfort", R.drawable.icon_style_item_default);
        menu_sidebar_theme_classic_icon.put("white", R.drawable.icon_style_item_default);

        menu_sidebar_theme_nosialgia_icon.put("night_open", R.drawable.icon_style_item_nostalgia_night);
        menu_sidebar_theme_nosialgia_icon.put("classic",    R.drawable.icon_style_item_nostalgia);
        menu_sidebar_theme_nosialgia_icon.put("peachblossom", R.drawable.icon_style_item_nostalgia);
        menu_sidebar_theme_nosialgia_icon.put("quiet", R.drawable.icon_style_item_nostalgia);
        menu_sidebar_theme_nosialgia_icon.put("comfort", R.drawable.icon_style_item_nostalgia);
        menu_sidebar_theme_nosialgia_icon.put("qian_comfort", R.drawable.icon_style_item_nostalgia);
        menu_sidebar_theme_nosialgia_icon.put("white", R.drawable.icon_style_item_nostalgia);

        menu_sidebar_theme_peachblossom_icon.put("night_open", R.drawable.icon_style_item_peachblossom_night);
        menu_sidebar_theme_peachblossom_icon.put("classic",    R.drawable.icon_style_item_peachblossom);
        menu_sidebar_theme_peachblossom_icon.put("peachblossom", R.drawable.icon_style_item_peachblossom);
        menu_sidebar_theme_peachblossom_icon.put("quiet", R.drawable.icon_style_item_peachblossom);
        menu_sidebar_theme_peachblossom_icon.put("comfort", R.drawable.icon_style_item_peachblossom);
        menu_sidebar_theme_peachblossom_icon.put("qian_comfort", R.drawable.icon_style_item_peachblossom);
        menu_sidebar_theme_peachblossom_icon.put("white", R.drawable.icon_style_item_peachblossom);

        menu_sidebar_theme_quiet_icon.put("night_open", R.drawable.icon_style_item_quiet_night);
        menu_sidebar_theme_quiet_icon.put("classic",    R.drawable.icon_style_item_quiet);
        menu_sidebar_theme_quiet_icon.put("peachblossom", R.drawable.icon_style_item_quiet);
        menu_sidebar_theme_quiet_icon.put("quiet", R.drawable.icon_style_item_quiet);
        menu_sidebar_theme_quiet_icon.put("comfort", R.drawable.icon_style_item_quiet);
        menu_sidebar_theme_quiet_icon.put("qian_comfort", R.drawable.icon_style_item_quiet);
        menu_sidebar_theme_quiet_icon.put("white", R.drawable.icon_style_item_quiet);

        menu_sidebar_theme_comfort_icon.put("night_open", R.drawable.icon_style_item_comfort_night);
        menu_sidebar_theme_comfort_icon.put("classic",    R.drawable.icon_style_item_comfort);
        menu_sidebar_theme_comfort_icon.put("peachblossom", R.drawable.icon_style_item_comfort);
        menu_sidebar_theme_comfort_icon.put("quiet", R.drawable.icon_style_item_comfort);
        menu_sidebar_theme_comfort_icon.put("comfort", R.drawable.icon_style_item_comfort);
        menu_sidebar_theme_comfort_icon.put("qian_comfort", R.drawable.icon_style_item_comfort);
        menu_sidebar_theme_comfort_icon.put("white", R.drawable.icon_style_item_comfort);

        // This table serves theme "qian_comfort" in getMenuSlideThumbIcon, with the same night/day
        // split as the other theme tables.
        menu_sidebar_theme_qian_comfort_icon.put("night_open", R.drawable.icon_style_item_qian_comfort_night);
        menu_sidebar_theme_qian_comfort_icon.put("classic",    R.drawable.icon_style_item_qian_comfort);
        menu_sidebar_theme_qian_comfort_icon.put("peachblossom", R.drawable.icon_style_item_qian_comfort);
        menu_sidebar_theme_qian_comfort_icon.put("quiet", R.drawable.icon_style_item_qian_comfort);
        menu_sidebar_theme_qian_comfort_icon.put("comfort", R.drawable.icon_style_item_qian_comfort);
        menu_sidebar_theme_qian_comfort_icon.put("qian_comfort", R.drawable.icon_style_item_qian_comfort);
        menu_sidebar_theme_qian_comfort_icon.put("white", R.drawable.icon_style_item_qian_comfort);

        menu_sidebar_theme_white_icon.put("night_open", R.drawable.icon_style_item_white_night);
        menu_sidebar_theme_white_icon.put("classic",    R.drawable.icon_style_item_white);
        menu_sidebar_theme_white_icon.put("peachblossom", R.drawable.icon_style_item_white);
        menu_sidebar_theme_white_icon.put("quiet", R.drawable.icon_style_item_white);
        menu_sidebar_theme_white_icon.put("comfort", R.drawable.icon_style_item_white);
        menu_sidebar_theme_white_icon.put("qian_comfort", R.drawable.icon_style_item_white);
        menu_sidebar_theme_white_icon.put("white", R.drawable.icon_style_item_white);

        menu_sidebar_eyecare_drawable.put("night_open", R.drawable.selector_eyecare_night);
        menu_sidebar_eyecare_drawable.put("classic", R.drawable.selector_eyecare);
        menu_sidebar_eyecare_drawable.put("peachblossom", R.drawable.selector_eyecare);
        menu_sidebar_eyecare_drawable.put("quiet", R.drawable.selector_eyecare);
        menu_sidebar_eyecare_drawable.put("comfort", R.drawable.selector_eyecare);
        menu_sidebar_eyecare_drawable.put("qian_comfort", R.drawable.selector_eyecare);
        menu_sidebar_eyecare_drawable.put("white", R.drawable.selector_eyecare);

        menu_sidebar_volume_drawable.put("night_open", R.drawable.selector_volume_key_night);
        menu_sidebar_volume_drawable.put("classic", R.drawable.selector_volume_key);
        menu_sidebar_volume_drawable.put("peachblossom", R.drawable.selector_volume_key);
        menu_sidebar_volume_drawable.put("quiet", R.drawable.selector_volume_key);
        menu_sidebar_volume_drawable.put("comfort", R.drawable.selector_volume_key);
        menu_sidebar_volume_drawable.put("qian_comfort", R.drawable.selector_volume_key);
        menu_sidebar_volume_drawable.put("white", R.drawable.selector_volume_key);

        menu_sidebar_normally_on_drawable.put("night_open", R.drawable.ic_normally_on_night);
        menu_sidebar_normally_on_drawable.put("classic", R.drawable.ic_normally_on);
        menu_sidebar_normally_on_drawable.put("peachblossom", R.drawable.ic_normally_on);
        menu_sidebar_normally_on_drawable.put("quiet", R.drawable.ic_normally_on);
        menu_sidebar_normally_on_drawable.put("comfort", R.drawable.ic_normally_on);
        menu_sidebar_normally_on_drawable.put("qian_comfort", R.drawable.ic_normally_on);
        menu_sidebar_normally_on_drawable.put("white", R.drawable.ic_normally_on);

        menu_sidebar_spacing_drawable.put("night_open", R.drawable.ic_line_spacing_night);
        menu_sidebar_spacing_drawable.put("classic", R.drawable.ic_line_spacing);
        menu_sidebar_spacing_drawable.put("peachblossom", R.drawable.ic_line_spacing);
        menu_sidebar_spacing_drawable.put("quiet", R.drawable.ic_line_spacing);
        menu_sidebar_spacing_drawable.put("comfort", R.drawable.ic_line_spacing);
        menu_sidebar_spacing_drawable.put("qian_comfort", R.drawable.ic_line_spacing);
        menu_sidebar_spacing_drawable.put("white", R.drawable.ic_line_spacing);

        menu_sidebar_checked_empty_drawable.put("night_open", R.drawable.selector_checked_night);
        menu_sidebar_checked_empty_drawable.put("classic", R.drawable.selector_checked);
        menu_sidebar_checked_empty_drawable.put("peachblossom", R.drawable.selector_checked);
        menu_sidebar_checked_empty_drawable.put("quiet", R.drawable.selector_checked);
        menu_sidebar_checked_empty_drawable.put("comfort", R.drawable.selector_checked);
        menu_sidebar_checked_empty_drawable.put("qian_comfort", R.drawable.selector_checked);
        menu_sidebar_checked_empty_drawable.put("white", R.drawable.selector_checked);

        // The same IDs as menu_checkbox_draw; changing one group without the other makes the two
        // getters disagree.
        menu_sidebar_checked_drawable.put("night_open", R.drawable.read_menu_checkbox_peachblossom_selector_night);
        menu_sidebar_checked_drawable.put("classic", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_sidebar_checked_drawable.put("peachblossom", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_sidebar_checked_drawable.put("quiet", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_sidebar_checked_drawable.put("comfort", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_sidebar_checked_drawable.put("qian_comfort", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_sidebar_checked_drawable.put("white", R.drawable.read_menu_checkbox_peachblossom_selector);

        pull_down_icon.put("night_open", R.drawable.rv3_read_top_add_bookmark_down_night);
        pull_down_icon.put("classic", R.drawable.rv3_read_top_add_bookmark_down);
        pull_down_icon.put("peachblossom", R.drawable.rv3_read_top_add_bookmark_down);
        pull_down_icon.put("quiet", R.drawable.rv3_read_top_add_bookmark_down);
        pull_down_icon.put("comfort", R.drawable.rv3_read_top_add_bookmark_down);
        pull_down_icon.put("qian_comfort", R.drawable.rv3_read_top_add_bookmark_down);
        pull_down_icon.put("white", R.drawable.rv3_read_top_add_bookmark_down);

        pull_up_icon.put("night_open", R.drawable.rv3_read_top_add_bookmark_up_night);
        pull_up_icon.put("classic", R.drawable.rv3_read_top_add_bookmark_up);
        pull_up_icon.put("peachblossom", R.drawable.rv3_read_top_add_bookmark_up);
        pull_up_icon.put("quiet", R.drawable.rv3_read_top_add_bookmark_up);
        pull_up_icon.put("comfort", R.drawable.rv3_read_top_add_bookmark_up);
        pull_up_icon.put("qian_comfort", R.drawable.rv3_read_top_add_bookmark_up);
        pull_up_icon.put("white", R.drawable.rv3_read_top_add_bookmark_up);


        pull_down_text.put("night_open", R.drawable.bookmarks_txt_night);
        pull_down_text.put("classic", R.drawable.bookmarks_txt);
        pull_down_text.put("peachblossom", R.drawable.bookmarks_txt);
        pull_down_text.put("quiet", R.drawable.bookmarks_txt);
        pull_down_text.put("comfort", R.drawable.bookmarks_txt);
        pull_down_text.put("qian_comfort", R.drawable.bookmarks_txt);
        pull_down_text.put("white", R.drawable.bookmarks_txt);


        reader_bg_bg.put("night_open", R.drawable.bookmarks_night_back);
        reader_bg_bg.put("classic", R.drawable.bookmarks_back);
        reader_bg_bg.put("peachblossom", R.drawable.bookmarks_back);
        reader_bg_bg.put("quiet", R.drawable.bookmarks_back);
        reader_bg_bg.put("comfort", R.drawable.bookmarks_back);
        reader_bg_bg.put("qian_comfort", R.drawable.bookmarks_back);
        reader_bg_bg.put("white", R.drawable.bookmarks_back);

        // Each style, night included, has its own network-state icon.
        load_icon.put("night_open", R.drawable.un_night_state_no_read_net);
        load_icon.put("classic", R.drawable.un_default_state_no_read_net);
        load_icon.put("peachblossom", R.drawable.un_peachblossom_state_no_read_net);
        load_icon.put("quiet", R.drawable.un_quiet_state_no_read_net);
        load_icon.put("comfort", R.drawable.un_comfort_state_no_read_net);
        load_icon.put("qian_comfort", R.drawable.un_qlvse_state_no_read_net);
        load_icon.put("white", R.drawable.un_white_state_no_read_net);

        load_no_data_icon.put("night_open", R.drawable.no_data_icon_night);
        load_no_data_icon.put("classic", R.drawable.no_data_icon);
        load_no_data_icon.put("peachblossom", R.drawable.no_data_icon);
        load_no_data_icon.put("quiet", R.drawable.no_data_icon);
        load_no_data_icon.put("comfort", R.drawable.no_data_icon);
        load_no_data_icon.put("qian_comfort", R.drawable.no_data_icon);
        load_no_data_icon.put("white", R.drawable.no_data_icon);

        // Resolved text colors; qian_comfort and white share "#24292F", and the other styles each
        // differ.
        load_txt.put("night_open", Color.parseColor("#555555"));
        load_txt.put("classic", Color.parseColor("#64361F"));
        load_txt.put("peachblossom", Color.parseColor("#AB5A5F"));
        load_txt.put("quiet", Color.parseColor("#032231"));
        load_txt.put("comfort", Color.parseColor("#2F725B"));
        load_txt.put("qian_comfort", Color.parseColor("#24292F"));
        load_txt.put("white", Color.parseColor("#24292F"));

        // Every style has its own button text color, night included.
        load_button_txt.put("night_open", Color.parseColor("#056448"));
        load_button_txt.put("classic", Color.parseColor("#64361F"));
        load_button_txt.put("peachblossom", Color.parseColor("#A8555A"));
        load_button_txt.put("quiet", Color.parseColor("#2E5A79"));
        load_button_txt.put("comfort", Color.parseColor("#2F725B"));
        load_button_txt.put("qian_comfort", Color.parseColor("#4E817A"));
        load_button_txt.put("white", Color.parseColor("#23B383"));


        // A separate background drawable for each of the seven styles, matching the per-style text
        // colors above.
        load_button_bg.put("night_open", R.drawable.load_button_bg_night);
        load_button_bg.put("classic", R.drawable.load_button_bg_classic);
        load_button_bg.put("peachblossom", R.drawable.load_button_bg_peachblossom);
        load_button_bg.put("quiet", R.drawable.load_button_bg_quiet);
        load_button_bg.put("comfort", R.drawable.load_button_bg_comfort);
        load_button_bg.put("qian_comfort", R.drawable.load_button_bg_qiancomfort);
        load_button_bg.put("white", R.drawable.load_button_bg_white);

        // The same drawable for every style, so night mode has no separate page-mark icon.
        book_mark_icon.put("night_open", R.drawable.book_mark_pink);
        book_mark_icon.put("classic", R.drawable.book_mark_pink);
        book_mark_icon.put("peachblossom", R.drawable.book_mark_pink);
        book_mark_icon.put("quiet", R.drawable.book_mark_pink);
        book_mark_icon.put("comfort", R.drawable.book_mark_pink);
        book_mark_icon.put("qian_comfort", R.drawable.book_mark_pink);
        book_mark_icon.put("white", R.drawable.book_mark_pink);

        // The same drawable for every style.
        bookRckIcon.put("night_open", R.drawable.book_reader_add_rack);
        bookRckIcon.put("classic", R.drawable.book_reader_add_rack);
        bookRckIcon.put("peachblossom", R.drawable.book_reader_add_rack);
        bookRckIcon.put("quiet", R.drawable.book_reader_add_rack);
        bookRckIcon.put("comfort", R.drawable.book_reader_add_rack);
        bookRckIcon.put("qian_comfort", R.drawable.book_reader_add_rack);
        bookRckIcon.put("white", R.drawable.book_reader_add_rack);

        menu_checkbox_draw.put("night_open", R.drawable.read_menu_checkbox_peachblossom_selector_night);
        menu_checkbox_draw.put("classic", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_checkbox_draw.put("peachblossom", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_checkbox_draw.put("quiet", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_checkbox_draw.put("comfort", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_checkbox_draw.put("qian_comfort", R.drawable.read_menu_checkbox_peachblossom_selector);
        menu_checkbox_draw.put("white", R.drawable.read_menu_checkbox_peachblossom_selector);

        menu_radioButton_select.put("night_open", R.drawable.read_menu_style_button_selector_night);
        menu_radioButton_select.put("classic", R.drawable.read_menu_style_button_selector);
        menu_radioButton_select.put("peachblossom", R.drawable.read_menu_style_button_selector);
        menu_radioButton_select.put("quiet", R.drawable.read_menu_style_button_selector);
        menu_radioButton_select.put("comfort", R.drawable.read_menu_style_button_selector);
        menu_radioButton_select.put("qian_comfort", R.drawable.read_menu_style_button_selector);
        menu_radioButton_select.put("white", R.drawable.read_menu_style_button_selector);

        // Night gets its own cursor drawable, and the day styles share one.
        menu_indicator_icon.put("night_open", R.drawable.rv411_book_category_cursor_night);
        menu_indicator_icon.put("classic", R.drawable.rv411_book_category_cursor);
        menu_indicator_icon.put("peachblossom", R.drawable.rv411_book_category_cursor);
        menu_indicator_icon.put("quiet", R.drawable.rv411_book_category_cursor);
        menu_indicator_icon.put("comfort", R.drawable.rv411_book_category_cursor);
        menu_indicator_icon.put("qian_comfort", R.drawable.rv411_book_category_cursor);
        menu_indicator_icon.put("white", R.drawable.rv411_book_category_cursor);

        reader_menu_button_bg.put("night_open", R.drawable.icon_read_menu_night);
        reader_menu_button_bg.put("classic", R.drawable.icon_read_menu);
        reader_menu_button_bg.put("peachblossom", R.drawable.icon_read_menu);
        reader_menu_button_bg.put("quiet", R.drawable.icon_read_menu);
        reader_menu_button_bg.put("comfort", R.drawable.icon_read_menu);
        reader_menu_button_bg.put("qian_comfort", R.drawable.icon_read_menu);
        reader_menu_button_bg.put("white", R.drawable.icon_read_menu);

        // R.color IDs: night_open gets a light translucent color and the day styles a dark one.
        reader_menu_button_color.put("night_open", R.color.color_60ffffff);
        reader_menu_button_color.put("classic", R.color.color_60000000);
        reader_menu_button_color.put("peachblossom", R.color.color_60000000);
        reader_menu_button_color.put("quiet", R.color.color_60000000);
        reader_menu_button_color.put("comfort", R.color.color_60000000);
        reader_menu_button_color.put("qian_comfort", R.color.color_60000000);
        reader_menu_button_color.put("white", R.color.color_60000000);

    }

    /**
     * Private, so the only instance is the one instance() creates.
     */
    private StyleManager() {

    }

    /**
     * Returns a path string, not a resource ID, or null when the key is not one of the seven
     * styles.
     */
    public static String getBatteryBg(String style) {

        return batteryBg.get(style);
    }

    /**
     * Returns a resolved color; the result is null, not a default, for an unknown key, so unboxing
     * it straight to int throws.
     */
    public static Integer getBottomAdBg(String style) {

        return book_bottom_ad_bg.get(style);
    }

    /**
     * Returns a resolved color: white for every day style and a dark grey for night_open.
     */
    public static Integer getIdeaColor(String style) {

        return ideaColor.get(style);
    }

    /**
     * Returns a drawable ID, with a distinct background for each style; null for an unknown key.
     */
    public static Integer getLoadButtonBg(String style) {

        return load_button_bg.get(style);
    }

    /**
     * Returns a resolved color that differs for every style, so it pairs with getLoadButtonBg for
     * the same key.
     */
    public static Integer getLoadButtonTxtColor(String style) {

        return load_button_txt.get(style);
    }

    /**
     * Returns a resolved color; qian_comfort and white both give "#24292F".
     */
    public static Integer getLoadTxtColor(String style) {

        return load_txt.get(style);
    }

    /**
     * Returns a drawable ID, distinct for each of the seven styles, or null for an unknown key.
     */
    public static Integer getLoadViewIcon(String style) {

        return load_icon.get(style);
    }

    /**
     * Returns a drawable ID; only night_open gets a separate icon.
     */
    public static Integer getLoadViewNoDataIcon(String style) {

        return load_no_data_icon.get(style);
    }

    /**
     * Returns a drawable ID equal, for every key, to what getMenuSlideCheckedDrawable returns.
     */
    public static Integer getMenuCheckBoxDrawble(String style) {

        return menu_checkbox_draw.get(style);
    }

    /**
     * Returns a drawable ID, night version for night_open and a shared one for the day styles.
     */
    public static Integer getMenuRadioButtonSelect(String style) {

        return menu_radioButton_select.get(style);
    }

    /**
     * Returns a drawable ID from menu_sidebar_button_bg1; null for an unknown key.
     */
    public static Integer getMenuSlideButtonBg1(String style) {

        return menu_sidebar_button_bg1.get(style);
    }

    /**
     * Returns a drawable ID, with a night variant for night_open.
     */
    public static Integer getMenuSlideCatalogueIcon(String style) {

        return menu_sidebar_catalogue_icon.get(style);
    }

    /**
     * Returns a drawable ID, the same values as getMenuCheckBoxDrawble.
     */
    public static Integer getMenuSlideCheckedDrawable(String style) {

        return menu_sidebar_checked_drawable.get(style);
    }

    /**
     * Returns a drawable ID from the checked_empty table, whose entries are selector drawables,
     * with a night variant.
     */
    public static Integer getMenuSlideCheckedEDrawable(String style) {

        return menu_sidebar_checked_empty_drawable.get(style);
    }

    /**
     * Returns a drawable ID; only night_open differs.
     */
    public static Integer getMenuSlideDownloadIcon(String style) {

        return menu_sidebar_download_icon.get(style);
    }

    /**
     * Returns a drawable ID for the eye-care selector; only night_open differs.
     */
    public static Integer getMenuSlideEyecareDrawable(String style) {

        return menu_sidebar_eyecare_drawable.get(style);
    }

    /**
     * Returns a drawable ID with a night variant; null for an unknown key.
     */
    public static Integer getMenuSlideFinishIcon(String style) {

        return menu_sidebar_finish_icon.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlideIdeaIcon(String style) {

        return menu_sidebar_idea_icon.get(style);
    }

    /**
     * Returns a drawable ID; night_open maps to its own resource.
     */
    public static Integer getMenuSlideMoveDetailIcon(String style) {

        return menu_sidebar_move_detail_icon.get(style);
    }

    /**
     * Returns a drawable ID; night_open maps to its own resource.
     */
    public static Integer getMenuSlideMoveIcon(String style) {

        return menu_sidebar_move_icon.get(style);
    }

    /**
     * Returns a drawable ID, with separate selector drawables for night and day.
     */
    public static Integer getMenuSlideMoveMarkIcon(String style) {

        return menu_sidebar_move_mark_icon.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlideMoveReportIcon(String style) {

        return menu_sidebar_move_report_icon.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlideMoveShareIcon(String style) {

        return menu_sidebar_move_share_icon.get(style);
    }

    /**
     * Returns a drawable ID: night_open gets a different icon from the one shared by all day
     * styles.
     */
    public static Integer getMenuSlideNightIcon(String style) {

        return menu_sidebar_night_icon.get(style);
    }

    /**
     * Returns a drawable ID from the seekbar drawable table; night and day differ.
     */
    public static Integer getMenuSlideNonlSeekDraw(String style) {

        return menu_sidebar_seekbar_drawable_icon.get(style);
    }

    /**
     * Returns a drawable ID for the seekbar thumb; night and day differ.
     */
    public static Integer getMenuSlideNonlSeekThumb(String style) {

        return menu_sidebar_seekbar_thumb_icon.get(style);
    }

    /**
     * Returns a drawable ID; only night_open differs.
     */
    public static Integer getMenuSlideNormallyOnDrawable(String style) {

        return menu_sidebar_normally_on_drawable.get(style);
    }

    /**
     * The declared return type is int, so the Integer from the map is unboxed, and an unknown key
     * throws NullPointerException instead of returning null. The value is a resolved color.
     */
    public static int getMenuSlideProgressBgColor(String style) {

        return menu_sidebar_seekbar_chapter_progressback_color.get(style);
    }

    /**
     * Also unboxed to int, so an unknown key throws. Unlike getMenuSlideProgressBgColor, the value
     * is an R.color resource ID, not a color, and must be resolved before it is drawn.
     */
    public static int getMenuSlideProgressColor(String style) {

        return menu_sidebar_seekbar_chapater_progressdrawable_color.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlideSettingIcon(String style) {

        return menu_sidebar_setting_icon.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlideSpacingDrawable(String style) {

        return menu_sidebar_spacing_drawable.get(style);
    }


    /**
     * Returns an R.color resource ID, not a resolved color; night and day differ.
     */
    public static Integer getMenuSlideTextSelect(String style) {

        return menu_sidebar_textselect_color.get(style);
    }

    /**
     * Returns a drawable ID from the bottom-margin table; night uses its own shape.
     */
    public static Integer getMenuSlideThumbBottomMargin(String style) {

        return menu_sidebar_theme_bottom_margin.get(style);
    }

    /**
     * Two-level lookup: theme picks one of seven per-theme tables, then style picks that table's
     * night or day entry. For example, theme "quiet" with style "night_open" gives
     * icon_style_item_quiet_night, and with style "white" gives icon_style_item_quiet. The theme
     * names here include "nostalgia" where the style keys have "classic" only, so the two
     * arguments use different vocabularies.
     */
    public static Integer getMenuSlideThumbIcon(String theme,String style) {


        // Stays -1 when theme matches no case. A matched theme with an unknown style gives null
        // instead, so callers can see either -1 or null.
        Integer menuSlideThumbIcon = -1;


        // A switch on a String compares with equals; a null theme throws NullPointerException
        // before any case is tried.
        switch (theme){

            case "classic":
                menuSlideThumbIcon = menu_sidebar_theme_classic_icon.get(style);
                break;
            case "nostalgia":
                menuSlideThumbIcon = menu_sidebar_theme_nosialgia_icon.get(style);
                break;
            case "peachblossom":
                menuSlideThumbIcon = menu_sidebar_theme_peachblossom_icon.get(style);
                break;
            case "quiet":
                menuSlideThumbIcon = menu_sidebar_theme_quiet_icon.get(style);
                break;
            case "comfort":
                menuSlideThumbIcon = menu_sidebar_theme_comfort_icon.get(style);
                break;
            case "qian_comfort":
                menuSlideThumbIcon = menu_sidebar_theme_qian_comfort_icon.get(style);
                break;
            case "white":
                menuSlideThumbIcon = menu_sidebar_theme_white_icon.get(style);
                break;

        }

        // Returns -1, null or a drawable ID, depending on which of the cases above applied.
        return menuSlideThumbIcon;

    }

    /**
     * Returns a drawable ID from the left-margin table; night uses its own shape.
     */
    public static Integer getMenuSlideThumbLeftMargin(String style) {

        return menu_sidebar_theme_left_margin.get(style);
    }

    /**
     * Returns the same drawable for every style.
     */
    public static Integer getMenuSlideViewShadowIcon(String style) {

        return menu_sidebar_view_shadow_icon.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlideVipIcon(String style) {

        return menu_sidebar_vip_icon.get(style);
    }

    /**
     * Returns a drawable ID for the volume-key selector, with a night variant.
     */
    public static Integer getMenuSlideVolumeDrawable(String style) {

        return menu_sidebar_volume_drawable.get(style);
    }

    /**
     * Returns a resolved color: a near-black opaque color for night_open and white otherwise.
     */
    public static Integer getMenuSlidesBgColor(String style) {

        return menu_sidebar_bg.get(style);
    }

    /**
     * Returns a drawable ID for the indicator cursor, with a night variant.
     */
    public static Integer getMenuSlidesIndicator(String style) {

        return menu_indicator_icon.get(style);
    }

    /**
     * Returns a resolved color whose night value is translucent; see the alpha note on the table.
     */
    public static Integer getMenuSlidesLinsColor(String style) {

        return menu_sidebar_line_color.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlidesMarkBg(String style) {

        return menu_sidebar_mark_bg.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getMenuSlidesMarkIcon(String style) {

        return menu_sidebar_mark_icon.get(style);
    }

    /**
     * Returns a resolved color; all day styles share one value.
     */
    public static Integer getMenuSlidesTextBoldColor(String style) {

        return menu_sidebar_text_bold_color.get(style);
    }

    /**
     * Returns a resolved color; all day styles share one value.
     */
    public static Integer getMenuSlidesTextDefaultColor(String style) {

        return menu_sidebar_text_default_color.get(style);
    }

    /**
     * Returns an R.color resource ID, not a resolved color, unlike the text-color getters around
     * it.
     */
    public static Integer getMenuSlidesTextPitchonColor(String style) {

        return menu_text_pitchon_color.get(style);
    }

    /**
     * Returns a resolved color; night_open gets a darker grey than the day styles.
     */
    public static Integer getMenuSlidesTextShallowColor(String style) {

        return menu_sidebar_text_shallow_color.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getPullDownDrawable(String style) {

        return pull_down_icon.get(style);
    }

    /**
     * Returns a drawable ID, even though the name mentions text.
     */
    public static Integer getPullDownTextDrawable(String style) {

        return pull_down_text.get(style);
    }

    /**
     * Returns a drawable ID with a night variant, matching getPullDownDrawable.
     */
    public static Integer getPullUpDrawable(String style) {

        return pull_up_icon.get(style);
    }

    /**
     * Returns the same drawable for every known style, and null for an unknown key.
     */
    public static Integer getReaderAddBookRackIcon(String style) {

        return bookRckIcon.get(style);
    }

    /**
     * Returns a resolved opaque color, distinct for each of the seven styles.
     */
    public static Integer getReaderBg(String style) {

        return readerBg.get(style);
    }

    /**
     * Returns a drawable ID, which is different from the plain color that getReaderBg returns for
     * the same key.
     */
    public static Integer getReaderBgBgDrawable(String style) {

        return reader_bg_bg.get(style);
    }

    /**
     * Returns a drawable ID with a night variant.
     */
    public static Integer getReaderMenuButtomBg(String style) {

        return reader_menu_button_bg.get(style);
    }

    /**
     * Returns an R.color resource ID that must be resolved before use.
     */
    public static Integer getReaderMenuButtomColor(String style) {

        return reader_menu_button_color.get(style);
    }

    /**
     * Returns the same drawable for every known style.
     */
    public static Integer getReaderPagerMarkIcon(String style) {

        return book_mark_icon.get(style);
    }

    /**
     * Returns a drawable ID; only night_open differs.
     */
    public static Integer getTaskBg(String style) {

        return taskBg.get(style);
    }

    /**
     * Returns a mipmap resource ID; only night_open differs.
     */
    public static Integer getTaskBg2(String style) {

        return taskBg2.get(style);
    }

    /**
     * Returns the shared ZLColor object stored for the key, or null for an unknown key.
     */
    public static ZLColor getTextColor(String style) {

        return textColor.get(style);
    }

    /**
     * Lazy singleton. The static synchronized modifier locks on the class object, so two threads
     * calling at once cannot create two managers. Every call takes that lock, even after creation.
     */
    public static synchronized StyleManager instance() {
        if(sInstance == null) {
            sInstance = new StyleManager();
        }
        return sInstance;
    }

    /**
     * Reads the stored style key fresh from Config on each call, falling back to "classic" when
     * nothing has been stored. While night mode is on, the result is "night_open".
     */
    public String getCurrtStyle() {
        // The group "Style" and name "style_reader_tag" must match the pair used in setStyle, or
        // reads and writes would go to different entries.
        StringPair stylePair = new StringPair("Style", "style_reader_tag");
        return Config.Instance().getValue(stylePair, "classic");
    }

    /**
     * Any non-empty stored value counts as on. setEyeshieldStyle only ever writes "eyeshield" or
     * the empty string.
     */
    public boolean isEyeshidldOpen() {
        StringPair eyeShieldPair = new StringPair("Style", "style_reader_eyes_tag");
        // TextUtils.isEmpty treats both null and "" as empty, so an entry that was never stored
        // reads as off.
        return !TextUtils.isEmpty(Config.Instance().getValue(eyeShieldPair, ""));
    }

    /**
     * Persists the flag first and then notifies listeners. Listeners are called even when the new
     * flag equals the stored one, because there is no comparison here.
     */
    public void setEyeshieldStyle(boolean open) {
        StringPair eyeShieldPair = new StringPair("Style", "style_reader_eyes_tag");
        Config.Instance().setValue(eyeShieldPair, open ? "eyeshield" : "");

        // Holds the lock on mListeners while calling each listener. Another thread that adds or
        // removes listeners waits only if it synchronizes on the same object.
        synchronized (mListeners) {
            for(StyleListener item: mListeners) {
                item.setEyeshieldStyle(open);
            }
        }
    }

    /**
     * Stores a style key, with two special requests: "night_open" remembers the current day style,
     * and "night_close" restores it. Trace: stored "quiet", setStyle("night_open") caches "quiet"
     * and stores "night_open"; a later setStyle("night_close") reads "quiet" back, stores it and
     * tells listeners "quiet". The style argument must be non-null, since style.equals is called
     * on it.
     */
    public void setStyle(String style) {
        StringPair stylePair = new StringPair("Style", "style_reader_tag");
        // The same default as getCurrtStyle, so an unset entry behaves as "classic" here too.
        String value = Config.Instance().getValue(stylePair, "classic");
        // When the request equals the stored value, Config is left untouched, but the notification
        // loop below still runs.
        if(!value.equals(style)) {
            // Here value differs from style, so value is never "night_open" in this branch, and
            // the cache receives a day style.
            if(style.equals("night_open")) {
                // remember the day style so that closing night mode can restore it
                StringPair cachePair = new StringPair("Style", "style_reader_cache_tag");
                Config.Instance().setValue(cachePair, value);
                // Written after the cache, so the cache already holds the day style by the time
                // night mode is stored.
                Config.Instance().setValue(stylePair, style);
            } else if(style.equals("night_close")) {
                // "night_close" is never stored itself; it is replaced by the cached day style, or
                // by "classic" when no cache entry exists.
                StringPair cachePair = new StringPair("Style", "style_reader_cache_tag");
                style = Config.Instance().getValue(cachePair, "classic");
                // A cached "night_open" becomes "classic", so closing night mode can never leave
                // the reader in night mode.
                if(style.equals("night_open")) {
                    style = "classic";
                }
                // style has been reassigned, so the loop below reports the restored key, such as
                // "quiet", rather than "night_close".
                Config.Instance().setValue(stylePair, style);
            } else {
                // Any other string is stored as given, with no check against the seven known keys.
                // An unknown key would make the static getters return null for it.
                Config.Instance().setValue(stylePair, style);
            }
        }

        // The loop sits outside the if block, so listeners run on every call. They receive the
        // argument, or, for a "night_close" request that changed the stored value, the restored
        // day style.
        synchronized (mListeners) {
            for(StyleListener item: mListeners) {
                item.setStyle(style);
            }
        }
    }


}
