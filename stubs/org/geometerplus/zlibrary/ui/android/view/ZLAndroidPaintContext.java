// Stand-in for the text engine's (FBReader fork) ZLAndroidPaintContext: the canvas a text view paints
// on and the size of the area its pages are laid out for.
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.core.util.SystemInfo;

public final class ZLAndroidPaintContext {
    public static final class Geometry {
        public final int ScreenWidth;
        public final int ScreenHeight;
        public final int AreaWidth;
        public final int AreaHeight;
        public final int LeftMargin;
        public final int TopMargin;

        public Geometry(int screenWidth, int screenHeight, int areaWidth, int areaHeight, int leftMargin, int topMargin) {
            ScreenWidth = screenWidth;
            ScreenHeight = screenHeight;
            AreaWidth = areaWidth;
            AreaHeight = areaHeight;
            LeftMargin = leftMargin;
            TopMargin = topMargin;
        }
    }

    private final SystemInfo mySystemInfo;
    private Canvas myCanvas;
    private Geometry myGeometry;

    public ZLAndroidPaintContext(SystemInfo systemInfo, Canvas canvas, Geometry geometry) {
        mySystemInfo = systemInfo;
        myCanvas = canvas;
        myGeometry = geometry;
    }

    public ZLAndroidPaintContext(SystemInfo systemInfo, Geometry geometry) {
        this(systemInfo, null, geometry);
    }

    public SystemInfo getSystemInfo() {
        return mySystemInfo;
    }

    public Canvas getCanvas() {
        return myCanvas;
    }

    public void setCanvas(Canvas canvas) {
        myCanvas = canvas;
    }

    public Geometry getGeometry() {
        return myGeometry;
    }

    public void setGeometry(Geometry geometry) {
        myGeometry = geometry;
    }
}
