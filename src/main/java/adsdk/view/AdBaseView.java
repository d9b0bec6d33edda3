/*
 * Base class for platform ad views. It keeps the listener, container, request and a weak reference
 * to the context. bind and attach store this state and then call onAttach, which subclasses
 * override to do platform work, while release and bind tear the ad down through the abstract
 * destroyAd. reportEvent, reportEcpm and reportBidResult all go through sendEvent, which builds an
 * AdEvent from the request and gives it to the EventTracker for the request's slot. The other
 * hooks are no-ops or return false until a subclass overrides them.
 */
package adsdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adsdk.request.AdRequest;
import com.adsdk.core.track.AdEvent;
import com.adsdk.core.track.EventTracker;
import adsdk.view.listener.AdEventListener;

import java.lang.ref.WeakReference;

public abstract class AdBaseView {
    /**
     * Weak, so the view does not keep the context alive. A null reference counts as destroyed in
     * isDestroyed.
     */
    public WeakReference<Context> contextRef;
    protected AdEventListener listener;
    protected ViewGroup container;
    protected AdRequest request;
    public abstract void destroyAd();

    /**
     * Replaces the listener and container but leaves the current request as it is.
     */
    public void attach(Context context, AdEventListener listener, ViewGroup container) {
        this.listener = listener;
        this.container = container;
        if (contextRef != null) {
            contextRef = null;
        }
        this.contextRef = new WeakReference<>(context);
        onAttach();
    }

    /**
     * The value sent is the ad type, and the success flag is whether the tag contains "BIG". For
     * example, tag "GDT_BIG" with ad type 2 sends value 2.0 with success true.
     */
    public void reportEvent(Object data) {
        if (request != null) {
            sendEvent(data, request.getAdType(), request.getTag().contains("BIG"));
        }
    }

    /**
     * The base body returns either way. Overrides do the platform work and can use isDestroyed to
     * skip a finished Activity.
     */
    protected void onAttach() {
        if (isDestroyed()) {
            return;
        }
        // 具体实现由各个平台入口view来完成，对应AdLoaderFactory中返回的对象
    }
    /**
     * Clears the context on the shared request object, so the caller's request loses it too. The
     * listener and contextRef are kept.
     */
    public void release(){
        if (request != null){
            request.setContext(null);
        }
        if (container != null){
            container = null;
        }
        destroyAd();
    }

    public void bind(AdRequest request, AdEventListener listener) {
        // Tears down any previously bound ad before the new request is stored.
        destroyAd();
        this.listener = listener;
        this.request = request;
        if (contextRef != null) {
            contextRef = null;
        }
        // Returning here leaves contextRef null, so isDestroyed is true and onAttach is not
        // called.
        if (request == null) {
            //request为空了
            return;
        }
        if (this.listener == null) {
            //监听为空了
            return;
        }
        // If release has already cleared the request's context, the reference holds null and
        // isDestroyed returns true.
        this.contextRef = new WeakReference<Context>(request.getContext());
        onAttach();
    }

    /**
     * Unlike bind, this neither calls destroyAd nor onAttach. data is only checked for null and is
     * not stored.
     */
    public void bindAd(Object data, AdEventListener listener, AdRequest request) {
        this.listener = listener;
        this.request = request;
        if (contextRef != null) {
            contextRef = null;
        }
        if (this.request == null) {
            //request为空了
            return;
        }
        if (listener == null){
            return;
        }
        if (data == null){
            return;
        }
        this.contextRef = new WeakReference<Context>(request.getContext());
        // 具体实现由各个平台入口view来完成，对应AdLoaderFactory中返回的对象
    }


    public boolean isDestroyed() {
        // The bound context must be an Activity, because any other Context fails the cast with
        // ClassCastException.
        return contextRef == null || contextRef.get() == null || ((Activity) contextRef.get()).isFinishing();
    }

    public void onVisibilityChanged(int visibility) {

    }

    public void onFocusChanged(boolean focus) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void initViews(Context context, Object adObject, View... adViews) {
        // 具体实现由各个平台入口view来完成，对应AdLoaderFactory中返回的对象
    }

    public void bindView(Object adObject, View rv) {

    }

    public void setClickViews(View... clickViews) {
    }

    /**
     * 检查广告是否能在view上显示
     */
    public boolean canShow(Object adObject) {
        return false;
    }

    /**
     * 从view上解绑广告
     */
    public void unbindView(Object adObject, View fv) {

    }

    public boolean isReady() {
        return false;
    }

    /**
     * sdkId becomes the event value, and the success flag again comes from a "BIG" tag.
     */
    public void reportEcpm(Object ecpm, int sdkId) {
        if (request != null) {
            sendEvent(ecpm, sdkId, request.getTag().contains("BIG"));
        }
    }

    /**
     * The value is the ad type, and the success flag is whatever the caller passes.
     */
    public void reportBidResult(Object reward, boolean isSucc) {
        if (request != null) {
            sendEvent(reward, request.getAdType(), isSucc);
        }
    }

    /**
     * Needs a non-null request. The report methods check this, but direct callers must too.
     * Because && binds tighter than ||, the event is sent when the slot has a tracker that is not
     * disabled, or when the slot is "GG-30" and the tag contains "GDT_ZXR".
     */
    public void sendEvent(Object ecpm, int sdkId, boolean isSucc) {
        // 该广告位有可用的上报器，或为GG-30广告位上的GDT_ZXR广告时上报
        if (EventTracker.get(request.getSlotId()) != null && !EventTracker.get(request.getSlotId()).isDisabled()
                || request.getSlotId().equals("GG-30") && request.getTag().contains("GDT_ZXR")) {
            AdEvent event = new AdEvent();
            event.setTag(request.getTag());
            // The int is widened to double, so 7 becomes 7.0.
            event.setValue((double) sdkId);
            event.setSuccess(isSucc);
            event.setExtra(request.getExtra());
            event.setData(ecpm);
            // The GG-30 case gets here with no tracker for the slot; the event then goes nowhere.
            EventTracker tracker = EventTracker.get(request.getSlotId());
            if (tracker != null) {
                tracker.track(event);
            }
        }
    }
}
