// Stand-in for the text engine's (FBReader fork) ViewOptions: page margins (pixels), text styles and
// colours. Every value lives in Config, so all instances see the same settings.
package org.geometerplus.fbreader.fbreader.options;

import android.content.res.Resources;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

public final class ViewOptions {
    public final ZLIntegerRangeOption mLeftMargin;
    public final ZLIntegerRangeOption mRightMargin;
    public final ZLIntegerRangeOption mTopMargin;
    public final ZLIntegerRangeOption mBottomMargin;
    private final ZLTextStyleCollection myTextStyleCollection = new ZLTextStyleCollection("Style");
    private final ColorProfile myColorProfile = new ColorProfile();

    public ViewOptions() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        mLeftMargin = new ZLIntegerRangeOption("Options", "LeftMargin", 0, 1000, Math.round(20 * density));
        mRightMargin = new ZLIntegerRangeOption("Options", "RightMargin", 0, 1000, Math.round(20 * density));
        mTopMargin = new ZLIntegerRangeOption("Options", "TopMargin", 0, 1000, Math.round(12 * density));
        mBottomMargin = new ZLIntegerRangeOption("Options", "BottomMargin", 0, 1000, Math.round(12 * density));
    }

    public ZLTextStyleCollection getTextStyleCollection() {
        return myTextStyleCollection;
    }

    public ColorProfile getColorProfile() {
        return myColorProfile;
    }
}
