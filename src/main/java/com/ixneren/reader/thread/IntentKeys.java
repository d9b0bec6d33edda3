/*
 * Central store of string keys, broadcast actions, tab titles and small codes that screens,
 * broadcasts and shared-preference entries use to agree on names, plus a few mutable static flags
 * and mode values. The first group are final constants. defaultFlag, pendingFlag, the MODE_ values
 * and the string keys from SELECTED_CHAPTER onward are non-final statics, so any code can reassign
 * them and every reader in the process sees the change.
 */
package com.ixneren.reader.thread;

public class IntentKeys {
	// 下载apk
	public final static String DOWNLOAD_APP_ACTION = "Down_App_Action";
	// 广告缓存到sp的key
	public final static String ADVERTISE_CACHE_DATA = "advtise_cache_data";
	// 刷新书城首页
	public static final String WEB_REFRESH_FLAG = "web_refresh_flag";
	// 在读tab
	public static final String RECENTLY_READ = "recently_read";
	// 作品集tab
	public static final String WORKS_TAB = "作品集";
	// 跳转到阅读页
	public static final String CHAPTER_INTENT = "ChapterIntent";
	public static final String READER_CHAPTER_KEY = "intentReaderChapterKey";
	public static final String HIGHER_NAME = "higherName";
	// bookId
	public static final String BOOK_ID = "bookId";
	// 推送的跳转url
	public static final String URL_EXTRA = "url";
	// 是否从启动页或推送
	public static final String FROM_PUSH = "frompush";
	public static final String TYPE_EXTRA = "type";
	// 图片跳过
	public static final String URL_SKIP = "url_skip";
	// bookName
	public static final String BOOK_NAME = "bookName";
	public static final String BOOK_DATA = "book_data";
	// imageurl
	public static final String IMAGE_URL = "imageurl";
	// authorPenname
	public static final String AUTHOR_PENNAME = "authorPenname";
	// chapterId
	public static final String CHAPTER_ID = "chapterId";
	// 关键字
	public static final String KEY_WORD = "key_word";
	// 个推跳转url
	public static final String GETUI_URL = "getui_url";
	// 打开到指定activity，供推送给frameactivity调用
	public static final String OTHER_ACTIVITY = "other_activity";
	// 打开到h5二级页面，供ssp广告行为页面的展示
	public static final String H5_POST_ACTIVITY = "h5_post_activity";
	// 打开简单赚钱详情页的值
	public static final String EARN_INTEGRAL_TAB = "earn_integral_tab_value";
	// 简单赚钱做任务用
	public static final String CODE_TWO = "2";
	// 简单赚钱做任务用
	public static final String CODE_ZERO = "0";
	// 简单赚钱做任务用
	public static final String CODE_ONE = "1";
	// 账号
	public static final String ACCOUNT_TAB = "账号";
	// 设置
	public static final String SETTINGS_TAB = "设置";
	// 反馈意见
	public static final String FEEDBACK_TAB = "反馈意见";
	// 更多
	public static final String MORE_TAB = "更多";

	/**
	 * Process-wide mutable flags starting at false; nothing here resets them, so a value set by
	 * one screen persists until some code changes it again.
	 */
	public static boolean defaultFlag = false;
	public static String SELECTED_CHAPTER = "selectedChapter";
	public static String CHAPTER_NAME = "chapterName";

    /**
     * Final, unlike the MODE_ values that follow, which any code may reassign.
     */
    public static final int RESULT_NONE = 0;
	public static int MODE_NONE = 0;
	public static int MODE_ONE = 1;
	/**
	 * Copies MODE_ONE's value of 1 when the class loads; a later change to MODE_ONE does not carry
	 * over.
	 */
	public static int MODE_DEFAULT = MODE_ONE;
	public static String FILE_LENGTH = "fileLength";
	public static String BUY_BOOK_RECORD_KEY = "BUY_BOOK_RECORD";// 购买记录key

	public static String SEND_PAD_START = "Send_Pad_Start";// 一般代表发送到pad的broadcast的action
	public static String SEND_MOBILE_START = "Send_Mobil_Start";// 一般代表发送到手机的broadcast的action

	public static String CUSTOM_COLOR_KEY = "COSTOM_COLOR"; // 主题换肤自定义颜色,图片标志
	public static String TEXTBOOK = "textbook";

	public static boolean pendingFlag = false;
	
	/**
	 * These payment and download markers are non-final, so code comparing against them relies on
	 * no one having reassigned them.
	 */
	public static String PAY_OK = "PayOk"; // 支付成功
	public static String CLICK_PAY = "ClickPay"; // 点击支付
	public static String DOWNLOAD_OK = "DownLoadOk"; // 下载成功

}
