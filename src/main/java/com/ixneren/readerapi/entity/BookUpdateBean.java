/*
 * Wraps a list of BookUpdateInfo entries. parseJson maps non-empty JSON onto a new BookUpdateBean
 * and returns null for empty or null input.
 */
package com.ixneren.readerapi.entity;

import android.text.TextUtils;

import com.ixneren.dbservice.common.JsonUtils;

import java.util.List;

public class BookUpdateBean extends BaseBean {
    public List<BookUpdateInfo> getData() {
        return data;
    }

    public void setData(List<BookUpdateInfo> data) {
        this.data = data;
    }

    /**
     * Package-private, so classes in this package can reach the list without going through the
     * getter.
     */
    List<BookUpdateInfo> data;

    public BookUpdateBean() {
    }

    @Override
    public Object parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, BookUpdateBean.class);
        }
        return null;
    }
}
