// Stand-in for the text engine's (FBReader fork) ZLColorOption: a colour setting kept in Config.
package org.geometerplus.zlibrary.core.options;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class ZLColorOption {
    private final StringPair myId;
    private final ZLColor myDefaultValue;

    public ZLColorOption(String group, String name, ZLColor defaultValue) {
        myId = new StringPair(group, name);
        myDefaultValue = defaultValue;
    }

    public ZLColor getValue() {
        String value = Config.Instance().getValue(myId, null);
        if (value == null) {
            return myDefaultValue;
        }
        try {
            return new ZLColor(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return myDefaultValue;
        }
    }

    public void setValue(ZLColor value) {
        if (value != null) {
            Config.Instance().setValue(myId, String.valueOf(value.intValue()));
        }
    }
}
