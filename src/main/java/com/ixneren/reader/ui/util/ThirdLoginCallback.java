/*
 * Handles the outcome of a third-party login started by ThirdLoginTask. A success hands the result
 * JSON to the page's oauthLogin function. Code 3 shows a toast saying the platform app is not
 * installed, and code 1 shows an authorization-failure toast.
 */
package com.ixneren.reader.ui.util;

import com.ixneren.readerapi.utils.ThirdLoginResult;
import com.ixneren.readerapi.utils.ThirdLoginUtil;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;

import org.json.JSONObject;

class ThirdLoginCallback implements ThirdLoginUtil.LoginCallback {
    final ThirdLoginTask owner;
    final String platform;

    ThirdLoginCallback(ThirdLoginTask owner, String platform)
    {
        this.owner = owner;
        this.platform = platform;
    }

    @Override
    public void onResult(int code, ThirdLoginResult model)
    {
        if(code == 0)
        {
            AppLogger.debug(H5Android.TAG, (new StringBuilder()).append("jsThirdLogin result:").append(model.toJson()).toString());

            {
                if(owner.owner.controller != null)
                    owner.owner.controller.loadUrl((new StringBuilder()).append("javascript:oauthLogin(").append(JSONObject.quote(String.valueOf(model.toJson()))).append(");").toString());
            }
        } else
        if(code == 3)
            ToastUtil.showShortToast(owner.owner.mContext.getString(R.string.app_not_installed, new Object[] {
                ("weixin".equals(platform) ? "\u5FAE\u4FE1" : "QQ")
            }));
        else
        if(code == 1)
            ToastUtil.showShortToast(owner.owner.mContext.getString(R.string.oauth_fail));
    }
}
