// Stand-in for the text engine's (FBReader fork) org.geometerplus.zlibrary.core.util.SystemInfo:
// where the engine keeps its files for one book.
package org.geometerplus.zlibrary.core.util;

public final class SystemInfo {
    private final String myTempDirectory;

    public SystemInfo(String tempDirectory) {
        myTempDirectory = tempDirectory;
    }

    public String tempDirectory() {
        return myTempDirectory;
    }
}
