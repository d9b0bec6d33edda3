/*
 * A content provider that returns its answers through getType rather than query. One path yields a
 * JSON string with the current user id and cnid. The other path carries a number as its last
 * segment: that number, plus any time stored under the current date sign, goes to EarnMoneyUtil,
 * and the stored time is then reset. The paths are registered in onCreate under the package name,
 * and any URI that does not match throws IllegalArgumentException.
 */
package com.ixneren.readerapi.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.EarnMoneyUtil.EarnMoneyUtil;

import org.json.JSONException;
import org.json.JSONObject;

//供ww直播使用，用来获取cnid信息以及添加阅读心玩信息
public class CommonInfoProvider extends ContentProvider {
    // 定义UriMatcher类的对象
    private UriMatcher uriMatcher;

    private static final int USER_ID_MATCH_CODE = 2;
    public static final String USER_ID_PATH = "wwlive_userid";

    private static final int EARN_TASK_MATCH_CODE = 3;
    /**
     * The "#" matches one numeric segment, which getType reads with parseId, so
     * "wwlive_earntask/120" gives a reading time of 120.
     */
    public static final String EARN_TASK_PATH = "wwlive_earntask/#";

    public CommonInfoProvider() {
        // With NO_MATCH as the root code, an unregistered URI matches to -1 and reaches the
        // default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // The authority is the app's own package name; if the context is null, no paths are
            // registered and every getType call throws.
            String authority = context.getPackageName();
            uriMatcher.addURI(authority, USER_ID_PATH, USER_ID_MATCH_CODE);
            uriMatcher.addURI(authority, EARN_TASK_PATH, EARN_TASK_MATCH_CODE);
        }
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        LogUtil.log(this, ">>>>>>>>>>match = " + uriMatcher.match(uri));
        //根据不同的uri来获取不同的结果
        switch (uriMatcher.match(uri)) {
            case USER_ID_MATCH_CODE:
                //获取我的userId
                GlobalApp globalApp = GlobalApp.getInstance();
                JSONObject jsonObject = new JSONObject();
                try {
                    // A user id of 42 gives "42_cx".
                    jsonObject.put("userid", globalApp.getMyUserId() + "_cx");
                    jsonObject.put("cnid", globalApp.getCnid());
                    LogUtil.log(this, ">>>>>>>>>>" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If a put throws, the JSON is still returned with only the fields set before the
                // failure.
                return jsonObject.toString();
            case EARN_TASK_MATCH_CODE:
                //添加阅读时间，并返回添加是否成功的结果
                AppPrefs appPrefs = AppPrefs.getInstance();
                if (appPrefs.isLiveEarnTaskFlag()) {
                    // 用于获取path中的参数
                    long readTime = ContentUris.parseId(uri);
                    //判断已经存在此用户的阅读时间
                    String date = appPrefs.getEarnTaskDateSign();
                    // Without a date sign, nothing is recorded and the URI's number is only echoed
                    // back.
                    if (!TextUtils.isEmpty(date)) {
                        LogUtil.log(this, date + "readTime = " + readTime);
                        // Stored time is added only when it is positive: a URI value of 120 and a
                        // stored 30 give 150.
                        int time = appPrefs.getLiveTaskTime(date);
                        if (time > 0) {
                            readTime += time;
                        }
                        // 超出int的时长不记
                        if (readTime != (int) readTime) {
                            // This throw comes before addReadTime and the reset, so the stored
                            // time is kept.
                            throw new IllegalArgumentException("Unkown uro:" + uri);
                        }
                        EarnMoneyUtil.Companion.addReadTime((int) readTime, 3);
                        // The stored time is zeroed after it has been added, so the next call does
                        // not count it again.
                        appPrefs.setLiveTaskTime(date, 0);
                    }
                    LogUtil.log(this, ">>>>>>>>>>PATH_LIVE_TASK " + readTime);
                    return "success = " + readTime;
                }
                // task flag not set: falls through and rejects the uri
            default:
                throw new IllegalArgumentException("Unkown uro:" + uri);
        }
    }

    /**
     * Insert stores nothing and returns null; delete and update report zero rows.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uriMatcher.match(uri);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
