package com.ixneren.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.push.jg.JPushManager;
import com.ixneren.reader.ui.BookDetailActivity;
import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.ReaderNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.readerapi.network.UrlManager;
import com.common.libraries.log.AppLogger;

public class PushLandingActivity extends AppCompatActivity {
    private static final String TAG = "PushLandingActivity";
    private static final String EXTRA_PUSH_ID = "push_id";
    private static final String EXTRA_PUSH_URL = "push_url";
    private static final String EXTRA_PUSH_PROVIDER = "push_provider";
    private static final String EXTRA_PUSH_TYPE = "push_type";
    private static final String EXTRA_PUSH_SPREAD = "push_spread";
    private static final String EXTRA_PUSH_PAGE_TYPE = "push_page_type";
    private static final String EXTRA_PUSH_PAGE_VALUE = "push_page_value";
    private static final String EXTRA_PUSH_APP_RUNNING = "push_app_running";

    private static final String EXTRA_MSG_ID = "msg_id";
    private static final String EXTRA_ROM_TYPE = "rom_type";
    private static final String EXTRA_N_TITLE = "n_title";
    private static final String EXTRA_N_CONTENT = "n_content";
    private static final String EXTRA_N_EXTRAS = "n_extras";

    public static Intent buildIntent(Context context, PushHelper.PushProvider provider, PushHelper.PushType type, String msgId, String pushUrl, boolean isSpread) {
        Intent intent = new Intent(context, PushLandingActivity.class);
        intent.putExtra(EXTRA_PUSH_ID, msgId);
        intent.putExtra(EXTRA_PUSH_URL, pushUrl);
        intent.putExtra(EXTRA_PUSH_PROVIDER, provider.toString());
        intent.putExtra(EXTRA_PUSH_TYPE, type.toString());
        intent.putExtra(EXTRA_PUSH_SPREAD, isSpread);
        // 注意必须有这个才能启动activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgId = getIntent().getStringExtra(EXTRA_PUSH_ID);
        String pushUrl = getIntent().getStringExtra(EXTRA_PUSH_URL);
        String pushProvider = getIntent().getStringExtra(EXTRA_PUSH_PROVIDER);
        String pushType = getIntent().getStringExtra(EXTRA_PUSH_TYPE);
        boolean isSpread = getIntent().getBooleanExtra(EXTRA_PUSH_SPREAD, false);

        String pageType = getIntent().getStringExtra(EXTRA_PUSH_PAGE_TYPE);
        String pageValue = getIntent().getStringExtra(EXTRA_PUSH_PAGE_VALUE);
        boolean isAppRunning = getIntent().getBooleanExtra(EXTRA_PUSH_APP_RUNNING, false);

        // 事件埋点
        EventLogger.getInstance().logEvent("appOpenNotification", msgId, pushUrl, pushType);
        if (!TextUtils.isEmpty(msgId)) {
            boolean isJPush = PushHelper.PushProvider.JPush.toString().equals(pushProvider);
            if ((PushHelper.PushType.Message.toString().equals(pushType) || PushHelper.PushType.StandInsideMessage.toString().equals(pushType)) && isJPush) {
                JPushManager.reportNotificationOpened(this, msgId);
            }
            if (isJPush) {
                StatisticsManager.getInstance().report(msgId, "2025", "");
            }
        }

        Intent intent = null;
        if (PushHelper.PushType.Message.toString().equals(pushType) || PushHelper.PushType.Notification.toString().equals(pushType)) {
            if (TextUtils.isEmpty(pushUrl)) {
                intent = new Intent(this, FlashActivity.class);
            } else {
                pushUrl = pushUrl.trim();
                AppLogger.debug(TAG, pushUrl);
                if (pushUrl.startsWith("FREEBOOK/OriginPage/")) {// 跳转到指定页面
                    if (pushUrl.startsWith("FREEBOOK/OriginPage/")) {
                        pushUrl = pushUrl.substring(pushUrl.lastIndexOf("/") + 1);
                    }
                    if (isSpread) {
                        intent = new Intent(this, FlashActivity.class);
                        intent.putExtra("other_activity", pushUrl);
                    } else {
                        if (pushUrl.contains("FrameActivity")) {
                            intent = new Intent(this, FrameActivity.class);
                            intent.putExtra("other_activity", pushUrl);
                        } else {
                            Class<?> processActivityClass1 = null;
                            try {
                                processActivityClass1 = Class.forName(pushUrl);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (processActivityClass1 != null){
                                intent = new Intent(this, processActivityClass1);
                            }else {
                                intent = new Intent(this, FrameActivity.class);
                            }
                        }
                    }
                } else {
                    pushUrl = UrlManager.getPushUrl(pushUrl);
                    if (!TextUtils.isEmpty(pushUrl)) {
                        Uri uri = Uri.parse(pushUrl);
                        if (isSpread) {
                            intent = new Intent(this, FlashActivity.class);
                            intent.setData(uri);
                            intent.setAction("android.intent.action.VIEW");
                        } else {
                            String scheme = uri.getScheme();
                            String host = uri.getHost();
                            String path = uri.getPath();
                            intent = new Intent(this, FrameActivity.class);
                            if ("cread".equals(scheme) && GlobalApp.getInstance().getPackageName().equals(host)) {
                                if (!TextUtils.isEmpty(path) && path.equals("/bookdetail")) {
                                    String bookId = uri.getQueryParameter("bookid");
                                    if (!TextUtils.isEmpty(bookId)) {
                                        intent.putExtra("bookId", bookId);
                                    }
                                } else {
                                    String url = uri.getQueryParameter("url");
                                    if (!TextUtils.isEmpty(url)) {
                                        intent = new Intent(this, StartNewWebActivity.class);
                                        intent.putExtra("url", url);
                                    }
                                }
                            } else if ("androidfreebookh5".equals(scheme) && "h5".equals(host)) {
                                String bookId = uri.getQueryParameter("bookid");
                                String bookname = uri.getQueryParameter("bookname");
                                String author = uri.getQueryParameter("authorname");
                                ShelfBook bookBean = new ShelfBook();
                                bookBean.setBookId(bookId);
                                bookBean.setBookName(bookname);
                                bookBean.setAuthorName(author);
                                bookBean.setLastReadTime(System.currentTimeMillis());
                                bookBean.setCustomBookType(IBook.BookType.Type_IxneRen);
                                intent.putExtra("h5_post_activity", bookBean);
                            } else {
                                intent = new Intent(this, StartNewWebActivity.class);
                                intent.putExtra("url", pushUrl);
                            }
                        }
                    } else {
                        intent = new Intent(this, FrameActivity.class);
                    }
                }
            }
        } else if (PushHelper.PushType.StandInsideMessage.toString().equals(pushType)) {
            if (TextUtils.isEmpty(pageType) || TextUtils.isEmpty(pageValue)) {
                intent = new Intent(this, FlashActivity.class);
            } else {
                int pagetype = -1;
                switch (pageType) {
                    case "1":
                        pagetype = 0;
                        break;
                    case "2":
                        pagetype = 1;
                        break;
                    case "3":
                        pagetype = 2;
                        break;
                }
                switch (pagetype) {
                    case 0:
                        intent = new Intent(this, FlashActivity.class);
                        break;
                    case 1:
                        intent = BookDetailActivity.instance(this, pageValue, "push");
                        break;
                    case 2:
                        if (UrlManager.isMyVipUrl(pageValue)) {
                            ReaderNavigator.openMyVip(this, "push");
                        } else {
                            boolean isInnerUrl = pageValue.startsWith("http://") || pageValue.startsWith("https://") ? true : false;
                            if (!isInnerUrl) {
                                intent = new Intent(this, FlashActivity.class);
                            } else {
                                intent = new Intent(this, StartNewWebActivity.class);
                                intent.putExtra("url", UrlManager.getUrlForMoreParams(pageValue));
                            }
                        }
                        break;
                }
            }
        }
        if (intent == null) {
            finish();
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public static Intent buildAppRunningIntent(Context context, PushHelper.PushType type, String id, String pageType, String pageValue, boolean isAppRunning) {
        Intent intent = new Intent(context, PushLandingActivity.class);
        intent.putExtra(EXTRA_PUSH_ID, id);
        intent.putExtra(EXTRA_PUSH_TYPE, type.toString());
        intent.putExtra(EXTRA_PUSH_PROVIDER, PushHelper.PushProvider.JPush.toString());

        intent.putExtra(EXTRA_PUSH_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_PUSH_PAGE_VALUE, pageValue);

        intent.putExtra(EXTRA_PUSH_APP_RUNNING, isAppRunning);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private String platformName(byte platform) {
        String target = "jpush";
        switch (platform) {
            case 0:
                break;
            case 1:
                target = "xiaomi";
                break;
            case 2:
                target = "huawei";
                break;
            case 3:
                target = "meizu";
                break;
            case 4:
                target = "oppo";
                break;
            case 8:
                target = "fcm";
                break;
        }
        return target;
    }
}
