// Stand-in for the text engine's (FBReader fork) org.geometerplus.zlibrary.core.options.StringPair:
// the group and name of one stored setting.
package org.geometerplus.zlibrary.core.options;

public final class StringPair {
    public final String Group;
    public final String Name;

    public StringPair(String group, String name) {
        Group = group;
        Name = name;
    }

    String key() {
        return Group + ":" + Name;
    }
}
