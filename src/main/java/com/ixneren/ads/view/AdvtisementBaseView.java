/*
 * Base for a view that serves one ad slot. The slot id comes from the adv_id layout attribute or a
 * constructor argument, and the constructor calls initView to build the children. Attaching to a
 * window subscribes the view on the EventBus and, when allowed and not paused, calls resetAndLoad.
 * Detaching unsubscribes it and calls release. Subclasses show results in onEventMainThread and
 * hook pause, resume, hide and reload through the protected methods.
 */
package com.ixneren.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.listener.AdListener2;
import com.mianfeia.book.R;

import de.greenrobot.event.EventBus;

/**
 * 一个广告位(mAdvId, 布局里的 adv_id 属性或构造时给出)的视图: 挂到窗口上时订阅 EventBus,
 * 收到本广告位的 AdvertData(onEventMainThread)时由子类展示; 离开窗口时退订并释放.
 * 宿主在 onResume/onPause 里调用 resumeAd/pauseAd, 暂停时不展示也不刷新.
 */
public abstract class AdvtisementBaseView extends RelativeLayout {

    protected Context mContext;
    protected String mAdvId;
    protected String mPageId;
    protected AdListener2 listener;
    /** 子类建好视图后置为 true */
    protected boolean mInitialized;
    /**
     * Changed only through pauseAd and resumeAd, so each hook fires once per change of state.
     */
    private boolean paused = false;
    /**
     * Defaults to true; while it is false, loadAd and the reload on attach do nothing.
     */
    private boolean permission = true;

    public AdvtisementBaseView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AdvtisementBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvtisementBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (attrs != null) {
            // Read before initView, so subclasses see the layout's slot id and can fill in a
            // default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvtisementBaseView);
            mAdvId = a.getString(R.styleable.AdvtisementBaseView_adv_id);
            a.recycle();
        }
        // Called while the subclass is still being constructed, before its own field initializers
        // run.
        initView();
    }

    public AdvtisementBaseView(Context context, String advId) {
        super(context);
        mContext = context;
        mAdvId = advId;
        initView();
    }

    /** 建好子视图 */
    protected abstract void initView();

    /** 释放 SDK 对象 */
    protected void release() {
    }

    /** 隐藏正在展示的广告 */
    protected void hideAdViews() {
    }

    /** 重置状态并重新请求 */
    protected void resetAndLoad() {
    }

    /** 收到广告配置; 子类按 advId 取自己的 */
    public abstract void onEventMainThread(AdvertData event);

    public void setAdvId(String advId) {
        this.mAdvId = advId;
    }

    public String getAdvId() {
        return mAdvId;
    }

    public void setPageId(String pageId) {
        this.mPageId = pageId;
    }

    public void setAdViewListener(AdListener2 listener) {
        this.listener = listener;
    }

    /** 宿主未允许(如开屏还没拿到权限)时不请求 */
    public void setPermisstion(boolean permission) {
        this.permission = permission;
    }

    public boolean isPaused() {
        return paused;
    }

    /** 宿主当前能否展示广告 */
    protected boolean canShow() {
        // A missing listener counts as allowed; a paused view never shows.
        return !paused && (listener == null || listener.canShow());
    }

    /** 请求本广告位的广告, 结果从 EventBus 回到 onEventMainThread */
    public void loadAd() {
        // A null slot id or withheld permission skips the request without any notice.
        if (mAdvId != null && permission) {
            AdConfig.requestAd(mAdvId);
        }
    }

    public void pauseAd() {
        // Repeat calls are ignored, so onPause runs only on the first.
        if (!paused) {
            paused = true;
            onPause();
        }
    }

    public void resumeAd() {
        if (paused) {
            paused = false;
            onResume();
        }
    }

    protected void onPause() {
    }

    protected void onResume() {
        resetAndLoad();
    }

    public void destroy() {
        unregister();
        release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing before loading lets the response to this request reach onEventMainThread.
        register();
        if (permission && !paused) {
            resetAndLoad();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view that is attached again later subscribes again in onAttachedToWindow.
        destroy();
    }

    void register() {
        registerEvent(this);
    }

    void unregister() {
        unregisterEvent(this);
    }

    /** 让 subscriber 在 EventBus 上收 AdvertData; 已订阅时不重复 */
    protected void registerEvent(Object subscriber) {
        // The isRegistered check makes repeated calls harmless, because EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void unregisterEvent(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
