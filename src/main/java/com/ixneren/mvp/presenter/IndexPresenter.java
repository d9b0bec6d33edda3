/*
 * Sends the requests of the start and home screens to the main HTTPS host. Each method builds its
 * URL from a path constant, sends the current user id as uid and tags the request with TAG, so
 * cancleHttp drops them all together. Replies go to the MyCenterDataListener view when one is set,
 * with two exceptions: popup data is written to ACache for later reading, and the device report's
 * reply is ignored. getClipboard makes no request; it reads a share code and opens a web page.
 */
package com.ixneren.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.common.libraries.util.ShareCodeHelper;
import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.common.JsonCallback;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.index.entity.UserHobbyInfo;
import com.ixneren.reader.ui.listener.MyCenterDataListener;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;

/**
 * 启动页与主页的请求：设备信息上报、侧栏数据（用户信息/默认书籍/弹窗）、首页弹窗、阅读偏好、剪贴板分享码
 */
public class IndexPresenter extends BasePresenter<MyCenterDataListener> {

    private static final String TAG = "IndexPresenter";

    // 侧栏、设备信息、弹窗、阅读偏好（DynamicUrlManager接口表 46/69/92/149/150 的路径）
    private static final String PATH_SIDEBAR = "/cx/itf/mySidebar";
    private static final String PATH_FINGER = "/cx/itf/finger";
    private static final String PATH_POPUP = "/cx/popup";
    private static final String PATH_PREFERENCE = "/userpreference/getUserPreference";
    private static final String PATH_UPDATE_PREFERENCE = "/userpreference/updateUserPreference";

    public static final String DIALOG_DATA_KEY = "index_dialog_data";

    @Override
    protected String getHttpTag() {
        return TAG;
    }

    @Override
    protected String getHttpUrl() {
        return UrlManager.getMainHttpsUrl();
    }

    /**
     * Puts getHttpUrl in front of a path, so every request here goes to the same host.
     */
    private String url(String path) {
        return getHttpUrl() + path;
    }

    /**
     * String.valueOf turns the numeric user id into the uid text; for example 1024 becomes "1024".
     */
    private String uid() {
        return String.valueOf(GlobalApp.getInstance().getUserId());
    }

    /**
     * 上传设备信息（uuid、机型、系统版本），用于广告信息的上报
     */
    public void reportDeviceInfo() {
        // The POST has an empty success handler, so nothing reaches the view whether it succeeds
        // or fails.
        HttpUtil.<String>post(url(PATH_FINGER)).tag(getHttpTag())
                .params("uuid", ScreenUtils.getUuid())
                .params("androidId", ScreenUtils.getAndroidId())
                .params("model", Build.MODEL)
                .params("osVersion", Build.VERSION.RELEASE)
                .params("uid", uid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    /**
     * 侧栏数据：成功时回调解析出的数据，失败时回调null
     */
    public void getSliderBarData() {
        HttpUtil.<SliderBean>get(url(PATH_SIDEBAR)).tag(getHttpTag())
                .params("uid", uid())
                .execute(new JsonCallback<SliderBean>() {
                    @Override
                    public void onSuccess(Response<SliderBean> response) {
                        if (mRootView != null) {
                            mRootView.resultSliderBarData(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<SliderBean> response) {
                        // The base error handling runs first, and then the view gets null in place
                        // of sidebar data.
                        super.onError(response);
                        if (mRootView != null) {
                            mRootView.resultSliderBarData(null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (mRootView != null) {
                            mRootView.finishRequest();
                        }
                    }
                });
    }

    /**
     * 首页弹窗数据，存入缓存供弹窗显示时读取
     */
    public void getDialogData() {
        HttpUtil.<String>get(url(PATH_POPUP)).tag(getHttpTag())
                .params("uid", uid())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty body is not cached, which leaves any popup data stored earlier
                        // under DIALOG_DATA_KEY in place. A body that is cached is stored raw,
                        // without parsing.
                        if (!TextUtils.isEmpty(response.body())) {
                            ACacheHelper.get(GlobalApp.getInstance()).putString(DIALOG_DATA_KEY, response.body());
                        }
                    }
                });
    }

    /**
     * 读取用户的阅读偏好
     */
    public void doRead(Activity activity) {
        HttpUtil.<UserHobbyInfo>get(url(PATH_PREFERENCE)).tag(getHttpTag())
                .params("uid", uid())
                .execute(new JsonCallback<UserHobbyInfo>() {
                    @Override
                    public void onSuccess(Response<UserHobbyInfo> response) {
                        // A null body is dropped, so the view hears nothing when the preference
                        // cannot be read.
                        if (mRootView != null && response.body() != null) {
                            mRootView.resultUserHobbyInfo(response.body());
                        }
                    }
                });
    }

    /**
     * 保存用户的阅读偏好
     *
     * @param sex 1 男生，0 女生，2 不限
     */
    public void saveUserHobbyInfo(String sex) {
        // The choice is stored locally before the request goes out, so
        // GenderPreferenceManager.getGender returns it even if the server update fails.
        GenderPreferenceManager.getInstance().saveGender(sex);
        HttpUtil.<UserHobbyInfo>post(url(PATH_UPDATE_PREFERENCE)).tag(getHttpTag())
                .params("uid", uid())
                .params("sex", sex)
                .execute(new JsonCallback<UserHobbyInfo>() {
                    @Override
                    public void onSuccess(Response<UserHobbyInfo> response) {
                        if (mRootView != null) {
                            // This is sent even when the body is null, so the view has to accept
                            // null here.
                            mRootView.resultSaveUserHobbyInfo(response.body());
                        }
                    }
                });
    }

    /**
     * 登录后读取剪贴板里的分享码，带着它打开积分商城的分享页
     */
    public void getClipboard(Activity activity) {
        // A finishing activity is skipped, because the new page would be started from it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String shareCode = ShareCodeHelper.getShareCode(activity);
        // Only text that begins with shareCode= is used. It is cleared before the page opens so
        // the same code is not used a second time.
        if (!TextUtils.isEmpty(shareCode) && shareCode.startsWith("shareCode=")) {
            ShareCodeHelper.clearShareCode(activity);
            Intent intent = new Intent(activity, StartNewWebActivity.class);
            // The whole clipboard text is added as a query parameter. A code of shareCode=AB12
            // gives the shop URL followed by &shareCode=AB12.
            intent.putExtra("url", UrlManager.getCommonUrl(UrlManager.getIntegralShopUrl()) + "&" + shareCode);
            intent.putExtra("duiba_from", 3);
            activity.startActivity(intent);
        }
    }

    /**
     * 取消本页发出的请求
     */
    public void cancleHttp() {
        // This reaches every request in the class, because all of them carry the same tag.
        HttpUtil.getInstance().cancelTag(getHttpTag());
    }
}
