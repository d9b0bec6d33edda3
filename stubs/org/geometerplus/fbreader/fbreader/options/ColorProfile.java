// Stand-in for the text engine's (FBReader fork) ColorProfile: the colour of the body text.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLColorOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

public final class ColorProfile {
    public final ZLColorOption mRegularTextOption = new ZLColorOption("Colors", "Text", new ZLColor(0x333333));
}
