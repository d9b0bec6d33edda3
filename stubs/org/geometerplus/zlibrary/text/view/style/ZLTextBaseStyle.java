// Stand-in for the text engine's (FBReader fork) ZLTextBaseStyle: the body text's font size and the
// gap between lines, both in pixels.
package org.geometerplus.zlibrary.text.view.style;

import android.content.res.Resources;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public final class ZLTextBaseStyle {
    public final ZLIntegerRangeOption FontSizeOption;
    public final ZLIntegerRangeOption LineSpaceOption;

    ZLTextBaseStyle(String group) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        FontSizeOption = new ZLIntegerRangeOption(group, "Base:fontSize", 5, 200, Math.round(18 * density));
        LineSpaceOption = new ZLIntegerRangeOption(group, "Base:lineSpace", 0, 200, Math.round(8 * density));
    }
}
