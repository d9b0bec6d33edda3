/*
 * Mutable holder for one ad request's parameters: type, slot id, timeout, context, payload, extra
 * value, tag and view. AdBaseView reads the slot id, tag, type, extra value and context when it
 * binds and when it reports events. Subclasses are created through AdSourceFactory.
 */
package adsdk.request;

import android.content.Context;
import android.view.View;

public abstract class AdRequest {
    private int adType;
    private String slotId;
    /**
     * Defaults to 3 when setTimeout is never called, and no range is checked here.
     */
    private int timeout = 3;
    /**
     * AdBaseView.release sets this to null, and a later bind then finds the view destroyed.
     */
    protected Context context;
    private Object data;
    private Object extra;
    /**
     * Starts as an empty string rather than null because AdBaseView calls getTag().contains(...).
     * After setTag(null), those calls throw NullPointerException.
     */
    private String tag = "";
    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public int getAdType() {
        return adType;
    }

    public Object getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Stored as the extra value, which sendEvent copies into each AdEvent.
     */
    public void setExtra(Object type) {
        this.extra = type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }
}
