// Stand-in for the text engine's (FBReader fork) ZLTextNGStyleDescription: the size and the space
// above and below one kind of paragraph, as CSS-like lengths ("150%", "1em", "12px" or "12").
package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public final class ZLTextNGStyleDescription {
    public final ZLStringOption FontSizeOption;
    public final ZLStringOption MarginTopOption;
    public final ZLStringOption MarginBottomOption;

    ZLTextNGStyleDescription(String group, byte kind, String fontSize, String marginTop, String marginBottom) {
        FontSizeOption = new ZLStringOption(group, kind + ":fontSize", fontSize);
        MarginTopOption = new ZLStringOption(group, kind + ":margin-top", marginTop);
        MarginBottomOption = new ZLStringOption(group, kind + ":margin-bottom", marginBottom);
    }

    /** A length in pixels; percentages and ems are taken of the base font size. */
    public static float toPixels(String value, float baseFontSize) {
        if (value == null) {
            return 0;
        }
        String v = value.trim().toLowerCase();
        try {
            if (v.endsWith("%")) {
                return Float.parseFloat(v.substring(0, v.length() - 1).trim()) * baseFontSize / 100;
            }
            if (v.endsWith("em")) {
                return Float.parseFloat(v.substring(0, v.length() - 2).trim()) * baseFontSize;
            }
            if (v.endsWith("px")) {
                v = v.substring(0, v.length() - 2).trim();
            }
            return v.isEmpty() ? 0 : Float.parseFloat(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
