// Stand-in for the text engine's (FBReader fork) org.geometerplus.fbreader.Paths: where the engine
// keeps the files of one book (a folder under the app's temporary directory).
package org.geometerplus.fbreader;

import org.geometerplus.zlibrary.core.util.SystemInfo;

import java.io.File;

public final class Paths {
    private Paths() {
    }

    public static SystemInfo getSystemInfo(String fileName) {
        String name = fileName == null ? "" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        return new SystemInfo(new File(System.getProperty("java.io.tmpdir"), "fbreader/" + name).getPath());
    }
}
