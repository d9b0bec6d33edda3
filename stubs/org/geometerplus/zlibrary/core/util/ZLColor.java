// Stand-in for the text engine's (FBReader fork) org.geometerplus.zlibrary.core.util.ZLColor: an
// opaque RGB colour.
package org.geometerplus.zlibrary.core.util;

public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;

    public ZLColor(int rgb) {
        Red = (short) ((rgb >> 16) & 0xFF);
        Green = (short) ((rgb >> 8) & 0xFF);
        Blue = (short) (rgb & 0xFF);
    }

    public int intValue() {
        return (Red << 16) | (Green << 8) | Blue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ZLColor && ((ZLColor) o).intValue() == intValue();
    }

    @Override
    public int hashCode() {
        return intValue();
    }
}
