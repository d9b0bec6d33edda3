/*
 * Asks the birthday endpoint for a given birthday and sex. UrlManager.getBirthday builds the whole
 * URL, so getPath is empty and the query map is empty but not null.
 */
package com.ixneren.readerapi.network.request.api;

import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.network.request.UrlRequest;
import com.ixneren.readerapi.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class BirthdayRequest extends UrlRequest {
    public BirthdayRequest(String birthday, String sex) {
        super(UrlManager.getBirthday(birthday, sex), 0);
        // Rebuilds the same URL only so it can be logged.
        LogUtil.debug("zx","url:"+UrlManager.getBirthday(birthday, sex));
    }


    @Override
    public String getPath() {
        return "";
    }

    @Override
    public Map<String, String> getFormParamsMap() {
        return null;
    }

    @Override
    public Map<String, String> getQueryParamsMap() {
        Map<String, String> params = new HashMap<>();
        return params;
    }
}
