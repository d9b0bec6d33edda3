// Stand-in for the text engine's (FBReader fork) ZLStringOption: a text setting kept in Config.
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption {
    private final StringPair myId;
    private final String myDefaultValue;

    public ZLStringOption(String group, String name, String defaultValue) {
        myId = new StringPair(group, name);
        myDefaultValue = defaultValue;
    }

    public String getValue() {
        return Config.Instance().getValue(myId, myDefaultValue);
    }

    public void setValue(String value) {
        Config.Instance().setValue(myId, value);
    }
}
