/*
 * Fetches the earn-points data once per create call, passing the cached copy's currTime, or 0 when
 * nothing is cached. A good response is always written to the cache first; whether the page binds
 * it then depends on the lifecycle flags. While paused the bind is remembered in pendingBind and
 * done on resume; after setActive(false) or destroy the result is only cached.
 */
package com.ixneren.reader.ui;

import com.ixneren.reader.index.entity.EarnIntegralBean;
import com.ixneren.readerapi.network.request.RequestApi;
import com.ixneren.readerapi.network.request.RequestDataException;
import com.ixneren.readerapi.network.request.ResponseListener;
import com.ixneren.readerapi.utils.ACacheHelper;

/**
 * 赚积分页的数据：创建时请求赚积分列表(RequestApi.requestEarnIntegral)，存进缓存
 * ("my_integral_data_key" 为列表，"earn_integral_data_key" 为当天的日期，即赚取记录所在的键)，
 * 再让页面从缓存绑定(handleLiveInfo)。页面暂停或离开后到达的结果只缓存、不绑定
 */
public class EarnIntegralController {

    static final String INTEGRAL_DATA_KEY = "my_integral_data_key";
    static final String EARN_LOG_KEY = "earn_integral_data_key";

    /**
     * Cleared by destroy; the response check and resume both treat null as a page that is gone.
     */
    private EarnIntegralActivity activity;
    private boolean active = true;
    private boolean paused;
    /**
     * Set when a result arrives while paused, cleared once resume has bound it.
     */
    private boolean pendingBind;

    private EarnIntegralController(EarnIntegralActivity activity) {
        this.activity = activity;
    }

    public static EarnIntegralController create(EarnIntegralActivity activity) {
        EarnIntegralController controller = new EarnIntegralController(activity);
        controller.load();
        return controller;
    }

    void load() {
        // The cast assumes this key only ever holds an EarnIntegralBean.
        EarnIntegralBean cached = (EarnIntegralBean) ACacheHelper.get(activity).getAsObject(INTEGRAL_DATA_KEY);
        long lastUpdate = cached == null ? 0 : cached.getCurrTime();
        RequestApi.requestEarnIntegral(new ResponseListener<EarnIntegralBean>() {
            @Override
            public void onResponse(EarnIntegralBean response, RequestDataException exception) {
                // Errors, null bodies and non-zero codes leave the cache as it was, so the last
                // good data stays.
                if (activity == null || activity.isFinishing() || exception != null || response == null || response.getCode() != 0) {
                    return;
                }
                ACacheHelper cache = ACacheHelper.get(activity);
                cache.put(INTEGRAL_DATA_KEY, response);
                // A null dataTime keeps whatever the earn-log key held before.
                if (response.getDataTime() != null) {
                    cache.put(EARN_LOG_KEY, response.getDataTime());
                }
                if (!active) {
                    return;
                }
                if (paused) {
                    pendingBind = true;
                } else {
                    activity.handleLiveInfo();
                }
            }
        }, lastUpdate);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        // pendingBind is cleared before binding, so later resumes don't bind the same result
        // again.
        if (pendingBind && active && activity != null) {
            pendingBind = false;
            activity.handleLiveInfo();
        }
    }

    /** 页面已在关闭：之后到达的结果不再绑定 */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void destroy() {
        // Clearing active as well as the activity stops both the response and resume from binding.
        active = false;
        activity = null;
    }
}
