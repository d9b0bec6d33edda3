/*
 * Maps a board channel and a slot number to an ad id from a fixed table, and tests whether an id
 * belongs to a channel. It also builds the two rounded tag backgrounds for book rows. Every lookup
 * answers null or false outside the table.
 */
package base.global.board.config;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.ixneren.readerapi.utils.ScreenUtils;

/**
 * Board page helpers: the ad slots (advIds) each board page (channel) shows between its boards,
 * and the small tag backgrounds of the book rows.
 */
public final class BoardHelper {

    /**
     * advIds by channel (0 featured, 1 boys, 2 girls), slots 1-2 the feed ads, 3-5 the self-served
     * (ZT) ones. Other channels show no ads.
     */
    private static final String[][] BOARD_ADV_IDS = {
            {"GG-45", "GG-57", "GG-69", "GG-70", "GG-71"},
            {"GG-58", "GG-59", null, null, null},
            {"GG-60", "GG-61", null, null, null},
    };

    private BoardHelper() {
    }

    /**
     * The advId of slot 1..5 on the given channel's page, or null when it has none there.
     */
    public static String getBoardAdvId(int channel, int slot) {
        // Slots are 1-based: getBoardAdvId(0, 3) reads index 2 and returns "GG-69", and
        // getBoardAdvId(1, 3) returns the stored null. Channel 3 or slot 6 fail the bounds check
        // and also give null.
        if (channel < 0 || channel >= BOARD_ADV_IDS.length || slot < 1 || slot > BOARD_ADV_IDS[channel].length) {
            return null;
        }
        return BOARD_ADV_IDS[channel][slot - 1];
    }

    /** Whether advId is one of the channel's slots. */
    public static boolean isBoardAdvId(int channel, String advId) {
        if (TextUtils.isEmpty(advId) || channel < 0 || channel >= BOARD_ADV_IDS.length) {
            return false;
        }
        // Null table entries never match, because advId is known to be non-empty here.
        for (String id : BOARD_ADV_IDS[channel]) {
            if (advId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Light grey rounded background of the word-count tag. */
    public static Drawable getWordsBackground() {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is converted from 2 dp to pixels for the current screen density.
        drawable.setCornerRadius(ScreenUtils.dpToPx(2));
        drawable.setColor(0xfff5f5f5);
        return drawable;
    }

    /** Rounded outline in the given colour, the background of the category tag. */
    public static Drawable getTypeBackground(int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ScreenUtils.dpToPx(2));
        drawable.setColor(0x00000000);
        // setStroke takes its width in pixels, so the outline stays one pixel wide on every
        // density, drawn over a fully transparent fill.
        drawable.setStroke(1, strokeColor);
        return drawable;
    }
}
