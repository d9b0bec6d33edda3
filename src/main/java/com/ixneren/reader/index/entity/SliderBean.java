/*
 * Parses the sidebar and home response: the user account, sidebar entries, a live tab, hot search
 * words and home extras such as default books, a package flag, an interval time and a popup.
 * parseJson deserializes the whole string with VolumeJsonSerializer into a new SliderBean and then
 * edits its sidebar list before returning it.
 */
package com.ixneren.reader.index.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.entity.DefaultBook;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.readerapi.entity.BaseBean;
import com.ixneren.readerapi.utils.LogUtil;
import com.ixneren.readerapi.utils.VolumeJsonSerializer;

import java.util.List;

public class SliderBean extends BaseBean {
    private AccountData user;
    private List<SidebarData> data;
    private LiveTab live;
    private List<String> hotWords;
    // 主页读取的默认书籍、弹窗、活动底栏等
    private List<DefaultBook> defaultBooklist;
    private boolean packageFlag;
    private int intervalTime;
    private String festivalActivities;
    private BookShelfVipInfo.DataBean popup;

    /**
     * These extras have getters only; this class offers no setters for them.
     */
    public List<DefaultBook> getDefaultBooklist() { return defaultBooklist; }
    public boolean isPackageFlag() { return packageFlag; }
    public int getIntervalTime() { return intervalTime; }
    public String getFestivalActivities() { return festivalActivities; }
    public BookShelfVipInfo.DataBean getPopup() { return popup; }

    public List<SidebarData> getData() {
        return data;
    }

    public void setData(List<SidebarData> data) {
        this.data = data;
    }

    public AccountData getUser() {
        return user;
    }

    public void setUser(AccountData user) {
        this.user = user;
    }

    public LiveTab getLive() {
        return live;
    }

    public void setLive(LiveTab live) {
        this.live = live;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<String> hotWords) {
        this.hotWords = hotWords;
    }

    @Override
    public Object parseJson(String json) {
        SliderBean sliderBean = null;
        // Null or empty input returns null before anything is logged or parsed.
        if (TextUtils.isEmpty(json)) {
            return sliderBean;
        }
        LogUtil.d(this, "SliderBean json is " + json);
        // No try block surrounds this call, so whatever the serializer throws reaches the caller.
        sliderBean = VolumeJsonSerializer.fromJson(json, SliderBean.class);
        if (sliderBean != null && sliderBean.data != null) {
            // drop the first sidebar entry that points to the embedded news portal
            SidebarData obj = null;
            // The loop stops at the first match, so at most one entry is removed; entries with a
            // null or empty URL are skipped before contains is called.
            for (SidebarData sidebarData : sliderBean.data) {
                if (!TextUtils.isEmpty(sidebarData.getUrl()) && sidebarData.getUrl().contains("com.ixneren.reader.util.JXADUtil.JXNewsEmbedPortalActivity")) {
                    obj = sidebarData;
                    break;
                }
            }
            // Removal waits until after the loop, since removing during a for-each would throw
            // ConcurrentModificationException; List.remove(Object) drops the first element equal
            // to the match.
            if (obj != null) {
                sliderBean.data.remove(obj);
            }
        }
        return sliderBean;
    }
}
