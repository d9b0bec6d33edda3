/*
 * Base AppCompatActivity that creates a SwipeBackHelper in onCreate and routes every touch through
 * it before the view tree. The helper calls back through the Host for isCanSwipeBack and toFinish,
 * so subclasses change swipe behaviour by overriding those two. onResume and onPause pass
 * getPageId to the helper for analytics, and permission results are forwarded to PermissionGen.
 */
package com.swipe;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Base of the app's screens: a drag from the left edge closes the page (see {@link #isCanSwipeBack()}),
 * the page id is reported to analytics while the page is in front, and runtime permissions are asked
 * with {@link #requestPermission(int, String...)} and answered through the methods marked
 * {@code @PermissionSuccess} / {@code @PermissionFail} with the same request code.
 */
public abstract class SwipeBackActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so onResume and onPause rely on it being set; touches check it for
     * null.
     */
    private SwipeBackHelper mSwipeBackHelper;

    public abstract String getPageId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Host reads isCanSwipeBack on every touch, so a subclass can switch swiping on and
        // off at any time.
        mSwipeBackHelper = new SwipeBackHelper(this, new SwipeBackHelper.Host() {
            @Override
            public boolean isCanSwipeBack() {
                return SwipeBackActivity.this.isCanSwipeBack();
            }

            @Override
            public void toFinish() {
                SwipeBackActivity.this.toFinish();
            }
        });
    }

    /**
     * 是否可以右滑关闭页面
     */
    protected boolean isCanSwipeBack() {
        return true;
    }

    /**
     * 右滑关闭时调用
     */
    public void toFinish() {
        finish();
        // The helper has already slid the page off screen, so the default exit animation is turned
        // off.
        overridePendingTransition(0, 0);
    }

    public void requestPermission(int requestCode, String... permissions) {
        PermissionGen.needPermission(this, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionGen uses the request code to find and call the annotated success or fail
        // method on this activity.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the helper claims the event, neither the views nor onTouchEvent receive it.
        if (mSwipeBackHelper != null && mSwipeBackHelper.onTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPageId may return empty; the helper then skips the page-level report but still
        // reports the activity.
        mSwipeBackHelper.onPageShown(getPageId(), true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSwipeBackHelper.onPageShown(getPageId(), false);
    }
}
