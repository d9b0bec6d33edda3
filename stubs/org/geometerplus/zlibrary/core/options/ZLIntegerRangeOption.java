// Stand-in for the text engine's (FBReader fork) ZLIntegerRangeOption: a whole-number setting kept
// in Config and held within [min, max].
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption {
    private final StringPair myId;
    public final int MinValue;
    public final int MaxValue;
    private final int myDefaultValue;

    public ZLIntegerRangeOption(String group, String name, int minValue, int maxValue, int defaultValue) {
        myId = new StringPair(group, name);
        MinValue = minValue;
        MaxValue = maxValue;
        myDefaultValue = clamp(defaultValue);
    }

    private int clamp(int value) {
        return Math.max(MinValue, Math.min(MaxValue, value));
    }

    public int getDefaultValue() {
        return myDefaultValue;
    }

    public int getValue() {
        String value = Config.Instance().getValue(myId, null);
        if (value == null) {
            return myDefaultValue;
        }
        try {
            return clamp(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return myDefaultValue;
        }
    }

    public void setValue(int value) {
        Config.Instance().setValue(myId, String.valueOf(clamp(value)));
    }
}
