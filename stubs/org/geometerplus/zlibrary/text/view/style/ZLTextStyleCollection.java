// Stand-in for the text engine's (FBReader fork) ZLTextStyleCollection: the base style and the
// per-kind paragraph styles (kind 2 is the chapter title).
package org.geometerplus.zlibrary.text.view.style;

import java.util.HashMap;
import java.util.Map;

public final class ZLTextStyleCollection {
    public static final byte TITLE = 2;

    private final String myGroup;
    private final ZLTextBaseStyle myBaseStyle;
    private final Map<Byte, ZLTextNGStyleDescription> myDescriptions = new HashMap<>();

    public ZLTextStyleCollection(String group) {
        myGroup = group;
        myBaseStyle = new ZLTextBaseStyle(group);
    }

    public ZLTextBaseStyle getBaseStyle() {
        return myBaseStyle;
    }

    public synchronized ZLTextNGStyleDescription getDescription(byte kind) {
        ZLTextNGStyleDescription description = myDescriptions.get(kind);
        if (description == null) {
            description = kind == TITLE
                    ? new ZLTextNGStyleDescription(myGroup, kind, "150%", "0.5em", "1em")
                    : new ZLTextNGStyleDescription(myGroup, kind, "100%", "0", "0");
            myDescriptions.put(kind, description);
        }
        return description;
    }
}
