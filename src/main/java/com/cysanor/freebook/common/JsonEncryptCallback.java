/*
 * Overrides only bodyText. Trimmed text that is empty or starts like plain json is returned
 * unchanged; anything else is Base64-decoded as UTF-8 before JsonCallback parses it.
 */
package com.cysanor.freebook.common;

import android.util.Base64;

/**
 * 与 JsonCallback 相同, 但响应可以是 Base64 编码的 json(加密接口); 以 { 或 [ 开头的明文 json 直接解析
 */
public abstract class JsonEncryptCallback<T> extends JsonCallback<T> {

    @Override
    protected String bodyText(okhttp3.Response response) throws Throwable {
        String text = super.bodyText(response);
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return trimmed;
        }
        return new String(Base64.decode(trimmed, Base64.DEFAULT), "UTF-8");
    }
}
