/*
 * Simulates a page-curl turn on a Canvas. A touch gesture in filterTouch, or a programmatic
 * startScroll, fixes which page corner is lifted and then moves a touch point. refreshCurl turns
 * that point into fold points A–H, the outline of the still-flat page area, shadow bounds and a
 * reflection matrix, which drawPages and drawBackground paint each frame. On release a Scroller is
 * started, and computeScroll feeds its positions back through moveTouchPoint and refreshCurl until
 * it ends. At that point resetCallback commits the page change, or resets the reader after a
 * reversed drag. The corner must be chosen before refreshCurl runs, and refreshCurl must run
 * before drawing.
 */
package app.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreader.utils.BitmapUtils;

import app.reader.flip.PageAnimator;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * Simulated page-curl turning animation drawn on a Canvas.
 */
public class PageCurlAnimation extends PageTouchHandler {

    /**
     * Static, so setAnimDuration changes it for every instance. It is used for completing a turn;
     * slideDuration is used for sliding a reversed drag back.
     */
    public static int flipDuration = 600;
    public static int slideDuration = 200;

    /**
     * Set during a drag when the latest move went against the turn. On release it selects
     * slideDuration and the slide-back targets in startScrollAnim, and makes resetCallback reset
     * the reader instead of changing page.
     */
    protected boolean reverseDirection = false;
    /**
     * True while a fold is on screen. drawPages and drawBackground draw nothing of the curl
     * otherwise.
     */
    private boolean isAnimating = false;
    /**
     * Becomes true once the finger has travelled more than touchSlop from the down point on either
     * axis, and stays true until resetState. A release without it is handled as a tap.
     */
    private boolean isMoved = false;
    /**
     * Set on the first move when no page exists in the drag direction. The release then only
     * reports the edge and starts no animation.
     */
    private boolean turnRejected = false;
    private boolean isTurningNext = false;

    // 1: next page, 2: previous page
    protected int turnDirection = 2;

    /**
     * Both zero means no move has been handled since resetState; filterTouch uses this to
     * recognise the first move.
     */
    private int lastTouchX = 0;
    private int lastTouchY = 0;

    /**
     * Page corner being lifted and the corner opposite to it
     */
    private int cornerX = 1;
    private int cornerY = 1;
    /**
     * Always the corner diagonally opposite cornerX/cornerY, set together with it in calcCorner.
     * buildCurlPath starts its outline here.
     */
    private int targetX = 1;
    private int targetY = 1;
    protected float touchX;
    protected float touchY;
    /**
     * Receive the previous touch point on each moveTouchPoint call and the down point in
     * startDrag.
     */
    protected float prevCornerX;
    protected float prevCornerY;
    protected float downX;
    protected float downY;
    /**
     * Midpoint of the touch point and the lifted corner. The fold line is the perpendicular
     * bisector of that segment.
     */
    float midX;
    float midY;
    /**
     * Point offset 35.35 pixels from the touch point, computed in calcShadowGeometry. It is the
     * outer vertex of both clip shapes in drawBackShadow.
     */
    private float controlX = 0;
    private float controlY = 0;
    /**
     * diagonal is the touch-to-corner distance and sets the front-fold shadow width to a quarter
     * of it. pageDiagonal, set in setViewSize, is the length of every shadow strip, so a rotated
     * strip still spans the page.
     */
    private float diagonal;
    private float pageDiagonal;
    /**
     * B and F are where the fold line meets the corner's horizontal and vertical edges. A and E
     * lie further along those edges. D and H are where touch–B and touch–F cross line A–E. C and G
     * are the midpoints of the curves A-B-D and E-F-H.
     */
    private PointF pointA = new PointF();
    private PointF pointB = new PointF();
    private PointF pointC = new PointF();
    private PointF pointD = new PointF();
    private PointF pointE = new PointF();
    private PointF pointF = new PointF();
    private PointF pointG = new PointF();
    private PointF pointH = new PointF();
    /**
     * True for the bottom-left and top-right corners. It picks the mirrored shadow drawables and
     * the strip sides.
     */
    boolean leftCorner;
    /**
     * Computed in drawFrontFold and reused by drawBackPage in the same frame, so the front fold
     * must be drawn first.
     */
    private float foldAngle;
    private int clipLeft, clipRight;
    /**
     * The nine Matrix values in row order. calcShadowGeometry overwrites only the four linear
     * entries, so translation and perspective stay zero and the last entry stays 1.
     */
    private float[] matrixValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 1.0f};
    /**
     * Taken from pixel (1,1) of backBitmap with alpha 200 and 255. When no bitmap is present they
     * keep their previous values, starting fully transparent.
     */
    private int overlayColor, solidOverlayColor;
    /** Cached bitmap snapshot of the page being turned away */
    private Bitmap backBitmap = null;
    /**
     * Records which neighbour view sits at child index 1, so updatePageVisibility moves a view
     * only when the turn direction switches.
     */
    private boolean useNextPage = true;
    /**
     * curlPath outlines the flat part of the page. foldPath is scratch space rebuilt by each
     * drawing method before use.
     */
    private Path curlPath = new Path();
    private Path foldPath = new Path();

    /** Drawable objects for shadow */
    private GradientDrawable leftFrontShadow, rightFrontShadow;
    private GradientDrawable leftBackShadow, rightBackShadow;
    private GradientDrawable topShadow, bottomShadow;
    private GradientDrawable activeFoldShadow;
    private GradientDrawable backShadowLeft, backShadowRight;
    private int[] leftShadowColors, rightShadowColors;

    private Paint paint;
    private Matrix bitmapMatrix;
    private ColorMatrixColorFilter colorFilter;
    private static final String TAG = "NewSimulatAnimation";
    private boolean resetPending;

    /**
     * The colour matrix is the identity, so the filter applied to the back bitmap leaves its
     * colours unchanged.
     */
    public PageCurlAnimation(PageAnimator animator) {
        super(animator);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        initShadowDrawables();
        ColorMatrix cm = new ColorMatrix();
        float[] array = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
        cm.set(array);
        colorFilter = new ColorMatrixColorFilter(cm);
        bitmapMatrix = new Matrix();
        touchX = 0.01f;
        touchY = 0.01f;
    }

    /**
     * No save/restore surrounds this clip, so it stays in force for everything drawPages draws
     * afterwards.
     */
    private void clipToCurl(Canvas canvas) {
        canvas.clipPath(curlPath);
    }

    private void drawFrontFold(Canvas canvas) {
        // Build the triangle defining the front-visible portion of the fold paper
        foldPath.reset();
        foldPath.moveTo(pointA.x, pointA.y);
        foldPath.lineTo(pointE.x, pointE.y);
        foldPath.lineTo(cornerX, cornerY);
        foldPath.close();

        // Compute the rotation angle so the shadow aligns with the fold
        foldAngle = (float) Math.toDegrees(Math.atan2(pointB.x - cornerX, pointF.y - cornerY));

        int shadowLeft, shadowRight;
        GradientDrawable shadowDrawable;
        // The shadow strip is diagonal/4 wide on the side of A facing the lifted corner. For a
        // diagonal of 447 it is 111 pixels wide.
        if (leftCorner) {
            shadowLeft = (int) pointA.x;
            shadowRight = (int) (pointA.x + diagonal / 4);
            shadowDrawable = leftFrontShadow;
        } else {
            shadowLeft = (int) (pointA.x - diagonal / 4);
            shadowRight = (int) pointA.x;
            shadowDrawable = rightFrontShadow;
        }
        canvas.save();
        // Only INTERSECT and DIFFERENCE are used, as newer platform versions reject the other
        // region ops. The catch lets drawing continue with whatever clip was already applied.
        try {
            // Clip to the fold triangle minus the curl area
            canvas.clipPath(foldPath);
            // DIFFERENCE leaves the triangle A-E-corner minus the curl area.
            canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        } catch (Exception e) {
            // clipping failures are ignored
        }

        // The strip is laid out axis-aligned from A, and rotating about A turns it along the fold.
        canvas.rotate(foldAngle, pointA.x, pointA.y);
        shadowDrawable.setBounds(shadowLeft, (int) pointA.y, shadowRight, (int) (pageDiagonal + pointA.y));
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Computes the curl geometry points from the touch point and the lifted corner.
     */
    private void calcCurlPoints() {
        midX = (touchX + cornerX) / 2;
        midY = (touchY + cornerY) / 2;
        // B is equidistant from the corner and the touch point along the edge y = cornerY. For
        // corner (1000,1600) and touch (600,1400) the midpoint is (800,1500) and B.x = 800 -
        // 100*100/200 = 750; both distances are 250.
        pointB.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
        pointB.y = cornerY;
        pointF.x = cornerX;

        // touchY equal to cornerY makes this denominator zero, so 0.1 is divided by instead,
        // pushing F far off the page.
        if (cornerY - midY == 0) {
            // Avoid dividing by zero
            pointF.y = midY - (cornerX - midX) * (cornerX - midX) / 0.1f;
        } else {
            pointF.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
        }
        //find a
        pointA.x = pointB.x - (cornerX - pointB.x) / 2;
        // A lies on B's edge, half the corner-to-B distance further from the corner. In the
        // example, A.x = 750 - 250/2 = 625.
        pointA.y = cornerY;

        /* If point A leaves the page, pull the touch point back so that A
         * stays inside the page and recompute the points. */
        if (touchX > 0 && touchX < viewWidth) {
            if (pointA.x < 0 || pointA.x > viewWidth) {
                if (pointA.x < 0) {
                    // A negative A.x is mirrored to viewWidth + |A.x|, for example -224.8 becomes
                    // 1224.8.
                    pointA.x = viewWidth - pointA.x;
                }

                float f1 = Math.abs(cornerX - touchX);
                // The touch distance is scaled by viewWidth / A.x. With f1 = 980 and A.x = 1224.8,
                // f2 = 800, so touchX becomes about 200 for a right corner.
                float f2 = viewWidth * f1 / pointA.x;
                touchX = Math.abs(cornerX - f2);

                // touchY is scaled by the same ratio so the touch point stays on the line to the
                // corner.
                float f3 = Math.abs(cornerX - touchX) * Math.abs(cornerY - touchY) / f1;
                touchY = Math.abs(cornerY - f3);

                // Coordinate B
                midX = (touchX + cornerX) / 2;
                // The formulas above are repeated with the pulled-back touch point.
                midY = (touchY + cornerY) / 2;
                pointB.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
                pointB.y = cornerY;

                pointF.x = cornerX;
                // Coordinate F
                if (cornerY - midY == 0) {
                    pointF.y = midY - (cornerX - midX) * (cornerX - midX) / 0.1f;
                } else {
                    pointF.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
                }
                //Punkt A berechnen
                pointA.x = pointB.x - (cornerX - pointB.x) / 2;
            }
        }

        // E is built like A on the vertical edge. With F.y = 1100 and corner 1600, E.y = 1100 -
        // 500/2 = 850.
        pointE.x = cornerX;
        pointE.y = pointF.y - (cornerY - pointF.y) / 2;

        diagonal = (float) Math.hypot((touchX - cornerX), (touchY - cornerY));

        // With touch (600,1400), B (750,1600), A (625,1600) and E (1000,850), D comes out at
        // (675,1500).
        pointD = getIntersection(new PointF(touchX, touchY), pointB, pointA, pointE);
        pointH = getIntersection(new PointF(touchX, touchY), pointF, pointA, pointE);

        // (P0 + 2P1 + P2)/4 is the point at t = 0.5 of a quadratic curve. Here C =
        // ((625+1500+675)/4, (3200+1600+1500)/4) = (700,1575).
        pointC.x = (pointA.x + 2 * pointB.x + pointD.x) / 4;
        pointC.y = (2 * pointB.y + pointA.y + pointD.y) / 4;

        pointG.x = (pointE.x + 2 * pointF.x + pointH.x) / 4;
        // G
        pointG.y = (2 * pointF.y + pointE.y + pointH.y) / 4;
    }

    /**
     * Reads the points from calcCurlPoints and backBitmap. It sets the shadow control point, the
     * back-shadow strip bounds, the overlay colours and the mirror matrix.
     */
    private void calcShadowGeometry() {
        double angle;
        if (leftCorner) {
            angle = Math.atan2(pointB.y - touchY, touchX - pointB.x);
        } else {
            angle = Math.atan2(touchY - pointB.y, touchX - pointB.x);
        }
        // The angle of the touch–B edge is measured with a sign flipped for leftCorner, so one
        // formula offsets the control point on the correct side.
        angle = Math.PI / 4 - angle;

        double deltaX = (Math.cos(angle) * 35.35);
        double deltaY = (Math.sin(angle) * 35.35);

        controlX = (float) (touchX + deltaX);
        if (leftCorner) {
            controlY = (float) (touchY + deltaY);
        } else {
            controlY = (float) (touchY - deltaY);
        }


        // A quarter of the corner-to-B or corner-to-F distance, whichever is smaller. With A.x
        // 625, B.x 750, E.y 850 and F.y 1100, the values are |687-750| = 63 and 125, so deltaL =
        // 63 and the right-corner bounds are 561..626.
        float deltaL = Math.min(
                Math.abs((int)(pointA.x + pointB.x)/2 - pointB.x),
                Math.abs((int)(pointE.y + pointF.y)/2 - pointF.y)
        );
        if (leftCorner) {
            clipLeft = (int) (pointA.x - 1);
            clipRight = (int) (pointA.x + deltaL + 1);
            activeFoldShadow = leftBackShadow;
        } else {
            clipLeft = (int) (pointA.x - deltaL - 1);
            clipRight = (int) (pointA.x + 1);
            activeFoldShadow = rightBackShadow;
        }
        // Set here for drawBackPage's bitmap draw, which clears it again afterwards.
        paint.setColorFilter(colorFilter);

        if (backBitmap != null && !backBitmap.isRecycled()) {
            int color = backBitmap.getPixel(1, 1);
            int r = (0x00ff0000 & color) >> 16;
            int g = (0x0000ff00 & color) >> 8;
            int b = (0x000000ff & color);
            overlayColor = Color.argb(200, r, g, b);
            solidOverlayColor = Color.argb(0xff, r, g, b);
        }
        // relX and relY form the unit direction from B to F. The values below give a reflection
        // across that line, which mirrors the captured page onto the back of the fold.
        float moveDist = (float) Math.hypot(cornerX - pointB.x, pointF.y - cornerY);
        float relX = (cornerX - pointB.x) / moveDist;
        float relY = (pointF.y - cornerY) / moveDist;
        //这是数学计算出来的位移矩阵
        matrixValues[0] = 1 - 2 * relY * relY;
        matrixValues[1] = 2 * relY * relX;
        matrixValues[3] = matrixValues[1];
        matrixValues[4] = 1 - 2 * relX * relX;
        bitmapMatrix.reset();
        bitmapMatrix.setValues(matrixValues);
        // Translating to the origin first and back afterwards makes the reflection line pass
        // through B rather than through (0,0).
        bitmapMatrix.preTranslate(-pointB.x, -pointB.y);
        bitmapMatrix.postTranslate(pointB.x, pointB.y);
    }

    /**
     * Initialise the shadow GradientDrawables.
     */
    private void initShadowDrawables() {
        // Each gradient fades between a shade with alpha and a fully transparent one.
        // leftShadowColors serves the front-fold shadows; rightShadowColors serves the back-edge
        // and top/bottom shadows.
        int[] mFrontShadowColors = {(int) 0x333333, (int) 0xB0333333};
        rightBackShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                mFrontShadowColors);
        rightBackShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        leftBackShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                mFrontShadowColors);
        leftBackShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        leftShadowColors = new int[]{(int) 0xFF111111, (int) 0x00111111};
        rightFrontShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                leftShadowColors);
        rightFrontShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        leftFrontShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                leftShadowColors);
        leftFrontShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rightShadowColors = new int[]{(int) 0x80111111, (int) 0x00111111};
        backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                rightShadowColors);
        backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                rightShadowColors);
        backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                rightShadowColors);
        bottomShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        topShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                rightShadowColors);
        topShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

    }

    @Override
    public void setAnimDuration(int duration) {
        // flipDuration is static, so this changes the turn duration for every instance.
        flipDuration = duration;
    }

    @Override
    public void setViewSize(int width, int height) {
        super.setViewSize(width, height);
        pageDiagonal = (float) Math.hypot(width, height);
    }

    /**
     * Captures the current page view as the bitmap shown on the back of the curl.
     */
    private void refreshBackBitmap() {
        // The previous capture is recycled before the new one replaces it.
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
            backBitmap = null;
        }
        // This is called at the start of each drag or scripted turn, so it holds the page being
        // turned away. That page is drawn mirrored on the fold's back.
        backBitmap = BitmapUtils.captureView(reader.getCurrentPageView());
    }

    @Override
    public void drawPages(Canvas canvas) {
        super.drawPages(canvas);
        if (reader == null) return;

        if(isAnimating) {
            clipToCurl(canvas);
            // Above API 22 the fold is drawn here, over the pages; at 22 and below drawBackground
            // draws it instead.
            if (Build.VERSION.SDK_INT > 22) {
                drawFrontFold(canvas);
                drawBackPage(canvas);
            }
        }
    }

    public void setTurnDirection(int direction) {

        // The lifted corner follows the direction rather than the touch: a right corner for next
        // (1), a left corner for previous (2). Top or bottom is chosen by whether downY is in the
        // upper half.
        turnDirection = direction;
        updatePageVisibility();
        if (direction == 1) {
            if (downY <= viewHeight/2) {
                calcCorner(viewWidth, 0);
            } else {
                calcCorner(viewWidth, viewHeight);
            }
        } else if (direction == 2) {
            if (downY <= (viewHeight/2)) {
                calcCorner(0, 0);
            } else {
                calcCorner(0, viewHeight);
            }
        }
    }

    @Override
    public void onAttach() {
        // Drops the captured bitmap. drawBackPage then falls back to a blank page in the style
        // background until a new capture is made.
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
            backBitmap = null;
        }
    }

    @Override
    public void computeScroll() {
        // Each scroller step becomes a new touch point. When the final position is reached,
        // resetCallback ends the turn instead of redrawing.
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            if (scroller.getFinalX() == currX && scroller.getFinalY() == currY) {
                resetCallback();
                scroller.abortAnimation();
            } else {
                moveTouchPoint(currX, currY);
                refreshCurl();
            }
        }
    }

    @Override
    public void releaseDetector() {
        // abortScroll must run before scroller is nulled, because it reads the scroller.
        super.releaseDetector();
        abortScroll();
        scroller = null;
        if (backBitmap != null) {
            backBitmap .recycle();
            backBitmap = null;
        }
        leftShadowColors = null;
        rightShadowColors = null;
        matrixValues = null;
        if (bitmapMatrix != null) {
            bitmapMatrix.reset();
            bitmapMatrix = null;
        }
        colorFilter = null;
        leftFrontShadow = rightFrontShadow = null;
        leftBackShadow = rightBackShadow = null;
        topShadow = bottomShadow = null;
        backShadowLeft = backShadowRight = null;
        gestureDetector = null;
    }

    @Override
    public void resetCallback() {
        // A completed turn advances the page index by turnDirection; a reversed drag only resets
        // the reader. In both cases the bitmap is dropped and only the centre page stays visible.
        super.resetCallback();
        isAnimating = false;
        if (!reverseDirection)
            reader.setPageIndex(turnDirection);
        else {
            reader.resetReader();
        }
        onAttach();
        // Restore offsets for the next animation
        setPageOffset(ZLViewEnums.PageIndex.center, View.VISIBLE);
        setPageOffset(ZLViewEnums.PageIndex.next, View.INVISIBLE);
        setPageOffset(ZLViewEnums.PageIndex.previous, View.INVISIBLE);
    }

    @Override
    public void onScrollEnd() {
        isAnimating = false;
        refreshCurl();
    }

    /**
     * Builds the outline of the area uncovered by the curl, starting from the
     * corner opposite to the lifted one.
     */
    public void buildCurlPath() {
        // The outline runs from the opposite corner along one edge to A, curves through B to D,
        // goes to the touch point and H, then curves through F to E. It may pass the remaining
        // corner before closing.
        curlPath.reset();

        if (targetX == 0 && targetY == 0) {
            curlPath.moveTo(targetX, targetY);
            curlPath.lineTo(0, viewHeight);
            curlPath.lineTo(pointA.x, pointA.y);
            curlPath.quadTo(pointB.x, pointB.y, pointD.x, pointD.y);
            curlPath.lineTo(touchX, touchY);
            curlPath.lineTo(pointH.x, pointH.y);
            curlPath.quadTo(pointF.x, pointF.y, pointE.x, pointE.y);
            // E.x always equals cornerX, so only E.y decides whether E is still below the top
            // edge. If it is not, the corner is omitted.
            if (pointE.x == viewWidth && pointE.y > 0)
                curlPath.lineTo(viewWidth, 0);
        } else if (targetX == 0 && targetY == viewHeight) {
            curlPath.moveTo(targetX, targetY);
            curlPath.lineTo(0, 0);
            curlPath.lineTo(pointA.x, pointA.y);
            curlPath.quadTo(pointB.x, pointB.y, pointD.x, pointD.y);
            curlPath.lineTo(touchX, touchY);
            curlPath.lineTo(pointH.x, pointH.y);
            curlPath.quadTo(pointF.x, pointF.y, pointE.x, pointE.y);
            if (pointE.x == viewWidth && pointE.y < viewHeight) {
                curlPath.lineTo(viewWidth, viewHeight);
            }
        } else if (targetX == viewWidth && targetY == 0) {
            curlPath.moveTo(targetX, targetY);
            curlPath.lineTo(viewWidth, viewHeight);
            curlPath.lineTo(pointA.x, pointA.y);
            curlPath.quadTo(pointB.x, pointB.y, pointD.x, pointD.y);
            curlPath.lineTo(touchX, touchY);
            curlPath.lineTo(pointH.x, pointH.y);
            curlPath.quadTo(pointF.x, pointF.y, pointE.x, pointE.y);
            if (pointE.x == 0 && pointE.y > 0)
                curlPath.lineTo(0, 0);
        } else if (targetX == viewWidth) {
            curlPath.moveTo(targetX, targetY);
            curlPath.lineTo(viewWidth, 0);
            curlPath.lineTo(pointA.x, pointA.y);
            curlPath.quadTo(pointB.x, pointB.y, pointD.x, pointD.y);
            curlPath.lineTo(touchX, touchY);
            curlPath.lineTo(pointH.x, pointH.y);
            curlPath.quadTo(pointF.x, pointF.y, pointE.x, pointE.y);
            if (pointE.x == 0 && pointE.y < viewHeight)
                curlPath.lineTo(0, viewHeight);
        }
        curlPath.close();
    }

    public void resetState() {
        // Zeroing lastTouchX and lastTouchY makes the next handled move count as the first.
        lastTouchX = lastTouchY = 0;
        isMoved = turnRejected = isTurningNext = isAnimating =
                reverseDirection = false;
        resetPending = true;
    }

    /**
     * The order matters: the path and the shadow geometry both read the points calculated first.
     */
    public void refreshCurl() {
        if (reader != null) {
            calcCurlPoints();
            buildCurlPath();
            calcShadowGeometry();
            reader.setScrollEnabled(true);
        }
    }

    public void updatePageVisibility() {
        // Only one neighbour view is moved to child index 1 and made visible, chosen by the
        // direction.
        if (turnDirection == 1) {
            setPageOffset(ZLViewEnums.PageIndex.next, View.VISIBLE);
            // Move the next page view to child position 1
            if (!useNextPage) {
                View nextView = reader.getNextPageView();
                reader.removeChildView(nextView);
                reader.addChildView(nextView, 1);
                useNextPage = true;
            }
        }
        if (turnDirection == 2) {
            setPageOffset(ZLViewEnums.PageIndex.previous, View.VISIBLE);
            // Move the previous page view to child position 1
            if (useNextPage) {
                View preView = reader.getPreviousPageView();
                reader.removeChildView(preView);
                reader.addChildView(preView, 1);
                useNextPage = false;
            }
        }
    }

    @Override
    public void drawBackground(Canvas canvas) {
        if (reader == null) return;

        if (isAnimating) {
            if (Build.VERSION.SDK_INT <= 22) {
                drawFrontFold(canvas);
                drawBackPage(canvas);
            }
            drawBackShadow(canvas);
        }
    }

    /**
     * Draws two shadow strips, 25 pixels wide, on the page under the fold along the edges touch–B
     * and touch–F. Each is clipped to curlPath intersected with the control–touch–B–A or
     * control–touch–F–E shape.
     */
    public void drawBackShadow(Canvas canvas) {
        foldPath.reset();
        foldPath.moveTo(controlX, controlY);
        foldPath.lineTo(touchX, touchY);
        foldPath.lineTo(pointB.x, pointB.y);
        foldPath.lineTo(pointA.x, pointA.y);
        foldPath.close();

        canvas.save();
        try {
            canvas.clipPath(curlPath);
            canvas.clipPath(foldPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            // clipping failures are ignored
        }

        int leftx;
        int rightx;
        GradientDrawable mCurrentPageShadow;
        if (leftCorner) {
            leftx = (int) (pointB.x);
            rightx = (int) pointB.x + 25;
            mCurrentPageShadow = backShadowLeft;
        } else {
            leftx = (int) (pointB.x - 25);
            rightx = (int) pointB.x + 1;
            mCurrentPageShadow = backShadowRight;
        }
        // Rotating about B aligns the strip with the touch–B edge. The strip extends pageDiagonal
        // upward from B before rotation.
        float rotateDegrees = (float) Math.toDegrees(Math.atan2(touchX - pointB.x, pointB.y
                - touchY));
        canvas.rotate(rotateDegrees, pointB.x, pointB.y);
        mCurrentPageShadow.setBounds(leftx, (int) (pointB.y - pageDiagonal), rightx,
                (int) (pointB.y));
        mCurrentPageShadow.draw(canvas);
        canvas.restore();

        foldPath.reset();
        foldPath.moveTo(controlX, controlY);
        foldPath.lineTo(touchX, touchY);
        foldPath.lineTo(pointF.x, pointF.y);
        foldPath.lineTo(pointE.x, pointE.y);
        foldPath.close();
        canvas.save();
        try {
            canvas.clipPath(curlPath);
            canvas.clipPath(foldPath, Region.Op.INTERSECT);
        } catch (Exception e) {
            // clipping failures are ignored
        }
        int topy;
        int bottomy;
        if (leftCorner) {
            topy = (int) (pointF.y);
            bottomy = (int) (pointF.y + 25);
            mCurrentPageShadow = bottomShadow;
        } else {
            topy = (int) (pointF.y - 25);
            bottomy = (int) (pointF.y + 1);
            mCurrentPageShadow = topShadow;
        }
        rotateDegrees = (float) Math.toDegrees(Math.atan2(pointF.y - touchY, pointF.x - touchX));
        canvas.rotate(rotateDegrees, pointF.x, pointF.y);
        // An F above the page is measured from the bottom edge, which lengthens hmg.
        float temp;
        if (pointF.y < 0)
            temp = pointF.y - viewHeight;
        else
            temp = pointF.y;

        int hmg = (int) Math.hypot(pointF.x, temp);

        // When F is farther than pageDiagonal, the strip is shifted left by hmg.
        if (hmg > pageDiagonal) {
            mCurrentPageShadow.setBounds((int) (pointF.x - 25) - hmg, topy,
                    (int) (pointF.x + pageDiagonal) - hmg, bottomy);
        } else {
            mCurrentPageShadow.setBounds((int) (pointF.x - pageDiagonal), topy, (int) (pointF.x), bottomy);
        }
        mCurrentPageShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * The down point picks the initial corner. setTurnDirection may replace it once the direction
     * is known.
     */
    public void startDrag(float x, float y) {
        downX = x;
        downY = y;
        prevCornerX = downX;
        prevCornerY = downY;
        calcCorner(x, y);
    }

    private void drawBackPage(Canvas canvas) {
        // Without a capture, a blank page filled with the reader style's background is used.
        if (backBitmap == null || backBitmap.isRecycled()) {
            backBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_4444);
            backBitmap.eraseColor(StyleManager.getReaderBg(reader.getCurrentStyleName()));
        }
        foldPath.reset();
        // The back of the fold is the shape G-C-D-touch-H, minus the flat page area.
        foldPath.moveTo(pointG.x, pointG.y);
        foldPath.lineTo(pointC.x, pointC.y);
        foldPath.lineTo(pointD.x, pointD.y);
        foldPath.lineTo(touchX, touchY);
        foldPath.lineTo(pointH.x, pointH.y);
        foldPath.close();
        canvas.save();
        try {
            canvas.clipPath(foldPath);
            canvas.clipPath(curlPath, Region.Op.DIFFERENCE);
        } catch (Exception e) {
            // clipping failures are ignored
        }
        // A solid sampled colour, then the mirrored page, then the same colour at alpha 200. The
        // back shows mostly the page colour with faint content.
        canvas.drawColor(solidOverlayColor);
        canvas.drawBitmap(backBitmap, bitmapMatrix, paint);
        canvas.drawColor(overlayColor);
        paint.setColorFilter(null);
        // foldAngle comes from drawFrontFold in the same frame, and activeFoldShadow and
        // clipLeft/clipRight come from calcShadowGeometry.
        canvas.rotate(foldAngle, pointA.x, pointA.y);
        activeFoldShadow.setBounds(clipLeft, (int) pointA.y, clipRight,
                (int) (pointA.y + pageDiagonal));
        activeFoldShadow.draw(canvas);
        canvas.restore();
    }

    public void moveTouchPoint(float x, float y) {
        prevCornerX = touchX;
        prevCornerY = touchY;
        touchX = x;
        touchY = y;
    }

    @Override
    public void abortScroll() {
        // Interrupting a running animation commits its outcome at once through resetCallback. That
        // is why a new touch-down calls this first.
        if (!scroller.isFinished()) {
            resetCallback();
            scroller.abortAnimation();
        }
    }

    /**
     * Points exactly on the centre lines pick the left or top corner. For a 1000×1600 view,
     * (500,900) gives corner (0,1600) and target (1000,0).
     */
    public void calcCorner(float x, float y) {
        if (x <= viewWidth / 2) {
            cornerX = 0;
            targetX = viewWidth;
        } else {
            cornerX = viewWidth;
            targetX = 0;
        }
        if (y <= viewHeight / 2) {
            cornerY = 0;
            targetY = viewHeight;
        } else {
            cornerY = viewHeight;
            targetY = 0;
        }
        if ((cornerX == 0 && cornerY == viewHeight)
                || (cornerX == viewWidth && cornerY == 0))
            leftCorner = true;
        else
            leftCorner = false;

    }

    @Override
    public void startScroll(int direction) {
        // A scripted turn is simulated as a drag along y = viewHeight - 150, from 50 pixels inside
        // the right or left edge to the horizontal centre. Direction 0 only sets turnDirection to
        // 0.
        float x = 0, y = 0, dx = 0, dy = 0;
        if (direction != 0) abortScroll();

        if (direction == 1) {
            resetState();
            if (!hasNextPage()) {
                reportExtremity(1, "");
                return;
            }
            x = viewWidth - 50;
            y = viewHeight - 150;
            dx = viewWidth / 2;
            dy = y;
        } else if (direction == 2) {
            resetState();
            if (!hasPrevPage()) {
                reportExtremity(2, "");
                return;
            }
            x = 50;
            y = viewHeight - 150;
            dx = viewWidth / 2;
            dy = y;
        }
        turnDirection = direction;
        if (direction != 0) {
            resetPending = false;
            startDrag(x, y);
            abortScroll();
            // The capture is taken before moving the touch point, so it shows the page being left.
            refreshBackBitmap();
            moveTouchPoint(dx, dy);
            isAnimating = true;
            // downY was set to viewHeight - 150, so a bottom corner on the direction's side is
            // lifted.
            setTurnDirection(direction);
            startScrollAnim();
            refreshCurl();
        }
    }

    /**
     * A completing turn sends the touch point off the page on the far side: to x = -viewWidth for
     * a right corner, or 2*viewWidth - 1, with y ending at 1 or viewHeight - 1. For touch
     * (500,1400) on a 1000×1600 page with a right corner, the deltas are (-1500, 199).
     */
    private void startScrollAnim() {
        int duration;
        int delx, dely;
        if (!reverseDirection) {
            duration = flipDuration;
            if (cornerX > 0) {
                delx = (int) -(viewWidth + touchX);
            } else {
                delx = (int) (viewWidth - touchX + viewWidth - 1);
            }
            if (cornerY > 0) {
                dely = (int) (viewHeight - 1 - touchY);
            } else {
                dely = (int) (1 - touchY);
            }
        } else {
            // A reversed drag slides back over slideDuration: to 2*viewWidth for next or
            // -viewWidth otherwise, with y going to the corner's edge.
            duration = slideDuration;
            if (turnDirection != 1) {
                delx = (int) (-(viewWidth + touchX));
            } else {
                delx = (int) (viewWidth * 2 - touchX);
            }
            if (cornerY > 0) {
                dely = (int) (viewHeight - touchY);
            } else {
                dely = -(int) (touchY);
            }
        }
        scroller.startScroll((int) touchX, (int) touchY, delx, dely, duration);
    }

    /**
     * This method calculates the intersection point of the two straight lines P1P2 and P3P4.
     * In the canvas coordinate system (x to the right, y downward),
     * the straight lines are defined in the equation form y = kx + b.
     */
    public PointF getIntersection(PointF p1, PointF p2, PointF p3, PointF p4) {
        // The lines are written as y = kx + b. For (600,1400)-(750,1600) and
        // (625,1600)-(1000,850), k1 = 1.333, b1 = 600, k2 = -2 and b2 = 2850, giving (675,1500).
        PointF crossp = new PointF();
        // Compute slopes and y-intercepts
        float k1 = (p2.y - p1.y) / (p2.x - p1.x);
        float b1 = (p1.x * p2.y - p1.y * p2.x) / (p1.x - p2.x);

        float k2 = (p4.y - p3.y) / (p4.x - p3.x);
        float b2 = (p3.x * p4.y - p3.y * p4.x) / (p3.x - p4.x);
        crossp.x = (b2 - b1) / (k1 - k2);
        crossp.y = k1 * crossp.x + b1;
        return crossp;
    }

    @Override
    public boolean filterTouch(MotionEvent evt) {
        // Raw screen coordinates are used, so positions are compared with viewWidth and viewHeight
        // as if the view starts at the screen origin.
        int x = (int) evt.getRawX(), y = (int) evt.getRawY();
        final int action = evt.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                abortScroll();
                resetState();
                startDrag(x, y);
                refreshBackBitmap();
                break;
            case MotionEvent.ACTION_MOVE:
                // While a selection is active, moves are consumed without being passed to the
                // superclass.
                if(selectionActive)
                    return true;
                // Keep the touch point within the page height
                if (y > viewHeight) {
                    y = viewHeight;
                }
                moveTouchPoint(x, y);
                // Once exceeded, the slop check is not repeated for later moves.
                if (!isMoved)
                    isMoved = Math.abs(downX - x) > touchSlop
                        || Math.abs(downY - y) > touchSlop;
                if (isMoved) {
                    if (lastTouchX == 0 && lastTouchY == 0) {
                        // First move: decide the turn direction
                        turnRejected = false;
                        // A rightward drag turns to the previous page, anything else to the next.
                        // With no page available, it returns before lastTouchX is recorded, so the
                        // next move is judged as first again.
                        if (x - downX > 0) {
                            isTurningNext = false;
                            if (!hasPrevPage()) {
                                turnRejected = true;
                                turnDirection = 2;
                                return true;
                            }
                            setTurnDirection(2);
                        } else {
                            isTurningNext = true;
                            if (!hasNextPage()) {
                                turnRejected = true;
                                turnDirection = 1;
                                return true;
                            }
                            setTurnDirection(1);
                        }
                    } else {
                        if (isTurningNext) {
                            setPageOffset(ZLViewEnums.PageIndex.next, View.VISIBLE);
                            // Only the latest step counts: a single move against the turn marks it
                            // reversed until a later move goes the other way.
                            if (x - lastTouchX > 0) {
                                reverseDirection = true;
                            } else {
                                reverseDirection = false;
                            }
                        } else {
                            setPageOffset(ZLViewEnums.PageIndex.previous, View.VISIBLE);
                            if (x - lastTouchX < 0) {
                                reverseDirection = true;
                            } else {
                                reverseDirection = false;
                            }
                        }
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                    isAnimating = true;
                    refreshCurl();
                }
                break;
            case MotionEvent.ACTION_UP:
                resetPending = false;
                if (selectionActive) {
                    endLongPress(evt);
                    break;
                }
                // A tap in the left third goes back and one in the right third goes forward. A
                // middle tap only reports code 3 when it lands above getIdeaShowHeight, and starts
                // no turn.
                if (!isMoved) {
                    if (x <= viewWidth / 3) {
                        isTurningNext = false;
                    } else if (x > viewWidth * 2 / 3) {
                        isTurningNext = true;
                    } else {
                        if(y < reader.getIdeaShowHeight())
                            reportExtremity(3,"");
                        return true;
                    }
                    if (isTurningNext) {
                        if (!hasNextPage()) {
                            reportExtremity(1,"");
                            return true;
                        }
                        setTurnDirection(1);
                    } else {
                        if (!hasPrevPage()) {
                            reportExtremity(2,"");
                            return true;
                        }
                        setTurnDirection(2);
                    }
                }
                reportGesture(isMoved);
                if (!turnRejected) {
                    // y is clamped to the page height, as in the move case, before the release
                    // animation starts from it.
                    int tmpY = y <= viewHeight ? y : viewHeight;
                    moveTouchPoint(x, tmpY);
                    isAnimating = true;
                    startScrollAnim();
                    refreshCurl();
                } else {
                    // A rejected drag reports the edge matching the direction recorded when it was
                    // rejected.
                    if (turnDirection == 2) {
                        reportExtremity(2,"");
                    } else {
                        reportExtremity(1,"");
                    }
                }
                break;

        }
        return super.filterTouch(evt);
    }

    // Whether the page is currently being animated
    @Override
    public boolean isScrolling() {
        // True from the first handled move or scripted start until resetCallback or onScrollEnd
        // clears it.
        return isAnimating;
    }

}
