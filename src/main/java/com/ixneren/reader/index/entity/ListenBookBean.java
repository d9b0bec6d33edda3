/*
 * Parses whether a book can be listened to and how many listening items may accumulate.
 */
package com.ixneren.reader.index.entity;

import android.text.TextUtils;

import com.ixneren.readerapi.entity.BaseBean;

import org.json.JSONObject;

public class ListenBookBean extends BaseBean {
    private int type;//1,2,3,4
    private int totalNum;// 可累计多少条听书

//type  int    书籍可听书状态 1表示可听书 2 上架 3 下架，4表示不可听书

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * Only code 1 counts as listenable; 2, 3 and 4 all return false.
     */
    public static boolean isListen(int type) {
        return type == 1;
    }

    @Override
    public Object parseJson(String json) {
        ListenBookBean listenBookBean = null;
        if (TextUtils.isEmpty(json)) {
            return listenBookBean;
        }
        try {
            // getInt and getJSONObject throw when a key is absent, so a missing code, data, type
            // or totalNum lands in the catch and the method returns null. For
            // {"code":0,"data":{"type":1,"totalNum":5}} it yields code 0, type 1 and totalNum 5.
            JSONObject jsonObject = new JSONObject(json);
            listenBookBean = new ListenBookBean();
            listenBookBean.setCode(jsonObject.getInt("code"));
            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null) {
                return listenBookBean;
            }
            listenBookBean.setType(data.getInt("type"));
            listenBookBean.setTotalNum(data.getInt("totalNum"));
            return listenBookBean;
        } catch (Exception e) {
            // a partly parsed result is discarded
            listenBookBean = null;
        }

        return listenBookBean;
    }
}
