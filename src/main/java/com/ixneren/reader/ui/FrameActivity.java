/*
 * Hosts the main screen, where a bottom menu switches between tab fragments that are created
 * lazily and shown or hidden in a single container, and a bookshelf selection mode drives a
 * move/delete menu and a group overlay. In onCreate it binds the chapter download service, builds
 * the views, registers an ActivityHandler with MessageCenter and asks the presenter for sidebar
 * and dialog data. resultSliderBarData then stores the account, writes default books, and picks
 * one of three follow-ups: the new-user gift popup, the gift-bag dialog or a version check. The
 * reply to the version check comes back through the handler, which chooses the update dialog, the
 * template dialogs or a direct APK download. Intent extras read in onCreate, onNewIntent, onResume
 * and jumpWeb select the opening tab or launch web pages, other activities or a book, and
 * onDestroy undoes the registrations, the binding and the shelf listener.
 */
package com.ixneren.reader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shelfkit.core.data.manager.ShelfDataManager;
import shelfkit.core.ui.widget.adapter.ShelfBookAdapter;

import cn.jpush.android.api.JPushInterface;

import com.ixneren.ads.AdConfig;
import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdPlaceholderUtil;
import com.ixneren.ads.view.AdvtisementShelfPopupView;
import com.ixneren.readerapi.entity.ShelfBook;
import com.ixneren.readerapi.entity.ShelfBookGroup;
import com.ixneren.dbservice.common.ShelfBookConverter;
import com.ixneren.readerapi.entity.AccountData;
import com.ixneren.dbservice.entity.AddShelfData;
import com.ixneren.dbservice.entity.DefaultBook;
import com.ixneren.readerapi.entity.IBook;
import com.ixneren.mvp.presenter.IndexPresenter;
import com.ixneren.player.service.PlayerManager;
import com.ixneren.reader.index.adapter.BoardAdapter;
import com.ixneren.reader.index.entity.BookShelfVipInfo;
import com.ixneren.reader.index.entity.SliderBean;
import com.ixneren.reader.index.entity.UserHobbyInfo;
import com.ixneren.reader.index.fragment.BaseMainPageFragment;
import com.ixneren.reader.index.fragment.BookRankingsFragment;
import com.ixneren.reader.index.fragment.BookShelfFragment;
import com.ixneren.reader.index.fragment.BookStoreFragment_;
import com.ixneren.reader.index.fragment.CompetitiveFragment;
import com.ixneren.reader.index.fragment.FragmentTabIndex;
import com.ixneren.reader.index.fragment.MyCenterFragment;
import com.ixneren.reader.index.view.IndexGuideView;
import com.ixneren.reader.search.SearchHotWordManager;
import com.ixneren.reader.shelfcloud.ShelfCloudSync;
import com.ixneren.reader.ui.listener.ListenerRegistry;
import com.ixneren.reader.ui.listener.MyCenterDataListener;
import com.ixneren.reader.ui.dialog.CommonGiftBagDialog;
import com.ixneren.reader.ui.dialog.ReadVipPermissionDialog;
import com.ixneren.reader.ui.dialog.SampleConfirmDialog;
import com.ixneren.reader.ui.dialog.VersionUpdateDialog;
import com.ixneren.reader.ui.util.ActivityTracker;
import com.ixneren.reader.ui.util.AppExitHelper;
import com.ixneren.reader.ui.util.AppPreferences;
import com.ixneren.reader.ui.util.DownloadUpdateTask;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.reader.ui.util.ShelfSelectionHelper;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.ShelfBooksGroupLayout;
import com.ixneren.reader.ui.view.StartNewWebActivity;
import com.ixneren.reader.ui.view.dialog.DialogShowState;
import com.ixneren.reader.ui.view.dialog.TemplateDialog;
import com.ixneren.reader.ui.view.widget.BottomMenuView;
import com.ixneren.reader.ui.view.widget.RoundCornerFrameLayout;
import com.ixneren.reader.util.AppUtils;
import com.ixneren.reader.util.DateFormatUtils;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.reader.util.encrypt.EncryptInitializer;
import com.ixneren.readerapi.common.GlobalConstants;
import com.ixneren.readerapi.content.ChapterDownloadManager;
import com.ixneren.readerapi.content.DownloadState;
import com.ixneren.readerapi.entity.VersionInfo;
import com.ixneren.readerapi.network.ErrorMsgException;
import com.ixneren.readerapi.network.RequestHelper;
import com.ixneren.readerapi.network.ResponseParser;
import com.ixneren.readerapi.network.UrlManager;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.ixneren.welfare.activity.WelfAreFragment;
import com.ixneren.welfare.dialog.NewUserGift;
import com.common.libraries.log.AppLogger;
import com.common.util.LogUtil;
import com.common.util.WindowHelper;
import com.obsalio.bookreader.manager.external.ExternalManager;
import com.obsalio.bookreader.manager.style.StyleManager;
import com.cysanor.freebook.common.FreeBookCommon;
import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;
import com.cysanor.library.dialog.XPopup;
import com.mianfeia.book.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.beltara.multithread.manager.MultiThreadSupportManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 主页界面.
 */
@com.airbnb.deeplinkdispatch.DeepLink("cread://com.mianfeia.book/main")
public class FrameActivity extends BaseMVPActivity<IndexPresenter> implements View.OnClickListener, LoadingView, MyCenterDataListener, ShelfBookAdapter.OnItemListener {

	/**
	 * Int extra naming the tab to open. onNewIntent and onResume both read it, and onResume
	 * removes it afterwards so a later resume does not switch tabs again.
	 */
	public static final String JUMP_FLAG = "flag";

	/**
	 * Written by the four-argument instance factory; onNewIntent reads it but does nothing with
	 * the value.
	 */
	public static final String JUMP_EXTRA_FLAG = "exra";

	public static final String JUMP_EXTRA_TYPE = "TYPE";

	private static final String TAG = FrameActivity.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy, so fetchDownloadState returns null whenever no
	 * main activity is alive.
	 */
	private static FrameActivity mInstance;
	
	private RoundCornerFrameLayout mainLayout;
	
	/**
	 * Each tab fragment is created the first time setCurrentView selects its tab and is kept
	 * afterwards; every caller null-checks these fields because a tab may not have been opened
	 * yet.
	 */
	private CompetitiveFragment mCompFragment;
	private BookStoreFragment_ mRankFragment;
	private BookRankingsFragment mEarnFragment;
	private WelfAreFragment welfAreFragment;
	private MyCenterFragment myCenterFragment;
	BookShelfFragment mShelfFragment;
	/**
	 * The fragment currently shown in tab_pager. setCurrentView hides it before showing another,
	 * and onBackPressed, onActivityResult, onClick and showTemplateDialog act on its type.
	 */
	private BaseMainPageFragment mLastFragment;
	private ShelfDataManager mBookShelfManager;
	/**
	 * Avatar image that the fragments read back through getUserHeader; onDestroy recycles it, so
	 * nothing may use it after that.
	 */
	private Bitmap mHeaderBitmap;

	RelativeLayout mBottomLayout;
	private BottomMenuView buttomView;
	private LinearLayout menuLayout;
	private RelativeLayout mShelfMove;
	private TextView mBookMoveCountView;
	private RelativeLayout mShelfDelete;
	private TextView mBookDeleteCountView;
	private ShelfBooksGroupLayout mGroupLayout;
	private AdvtisementShelfPopupView mShelfDialog;
	ProgressDialog m_progress;

	private Animation mSelectMenuHideAni;
	private Animation mSelectMenuShowAni;
	private Animation mOverlayOutAni;
	ImageView mOverlay;
	private Animation mOverlayInAni;
	ChapterDownloadManager mRemoteService;
	private MultiThreadSupportManager multiThreadSupportManager;

	private ActivityHandler mHandler;
	/**
	 * True between startSelectOperate and endSelectOperate. While it is set, onItemClick toggles
	 * selection instead of opening books; while it is false, doSelectChanged does nothing.
	 */
	private boolean selectMode = false;
	private IndexGuideView mGuideView;
	private AppPreferences sharedPrefs;
	private VersionUpdateDialog mVersionDialog;
	private CommonGiftBagDialog mCommonGiftBagDialog;
	public VersionInfo versionInfo;
	public BookShelfVipInfo.DataBean vipInfos;

	public CommonGiftBagDialog.OnGiftBagClickListener mOnCommonGiftBagDialogClickListener = new GiftBagResultListener(this);

	public VersionUpdateDialog.OnForceUpdateListener mOnForceAppUpdateListener = new VersionUpdateExitListener(this);

	private AppUtils appUtils;
	private String dateStr;

	private NewUserGift newUserGift;

	/**
	 * Tab chosen at start-up in initViewS; setCurrentView passes the shelf and boutique fragments
	 * a flag telling whether they differ from it.
	 */
	private FragmentTabIndex firstInitIndex;

	/**
	 * Recomputed by showExitDialog from the account; when there is no account it keeps its
	 * previous value.
	 */
	boolean isBind = false;
	private DownloadUpdateTask task;
	private boolean hasTips;
	private boolean haveGift = false;

	/**
	 * Static entry point for code that holds no activity reference. It returns null when no
	 * FrameActivity is alive, when mRemoteService is not set, or when the remote call fails.
	 */
	public static DownloadState fetchDownloadState(String chapterId){
		FrameActivity activity = mInstance;
		if (activity != null ) {
			return activity.getDownloadState(chapterId);
		}
		return null;
	}
	/**
	 * A RemoteException is printed and then reported as null, the same result as when no service
	 * is available.
	 */
	private DownloadState getDownloadState(String chapterId){
		if (mRemoteService != null) {
			try {
				return mRemoteService.getDownloadState(chapterId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * CLEAR_TOP together with SINGLE_TOP reuses a running FrameActivity, so the tab index reaches
	 * onNewIntent rather than a new onCreate. For example, pageIndex 1 checks BOUTIQUE in the
	 * menu, and onResume then switches to that tab.
	 */
	public static Intent instance(Context context, int pageIndex) {
		Intent intent = new Intent(context, FrameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(JUMP_FLAG, pageIndex);
		return intent;
	}

	/**
	 * Same as the two-argument factory, and also carries the extra flag and the type strings.
	 */
	public static Intent instance(Context context, int pageIndex, String exraFlag, String type) {
		Intent intent = new Intent(context, FrameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(JUMP_FLAG, pageIndex);
		intent.putExtra(JUMP_EXTRA_FLAG, exraFlag);
		intent.putExtra(JUMP_EXTRA_TYPE, type);
		return intent;
	}

	@Override
	protected boolean getIsSuspension() {
		return true;
	}

	@Override
	public int getLayout() {
		return 0;
	}


	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	protected boolean isCanSwipeBack() {
		return false;
	}

	@Override
	public String getPageId() {
		return null;
	}

	@Override
	public void NetWorkError() {

	}

	@Override
	public void emptyData() {

	}

	@Override
	public void errorData(String msg) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void resultSaveUserHobbyInfo(UserHobbyInfo info) {

	}

	@Override
	public void resultUserHobbyInfo(UserHobbyInfo info) {

	}

	/**
	 * Passing zero for both animations removes the default exit transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Linear interpolation. For example, fraction 0.25 between 10 and 30 gives 10 + 0.25 × 20 =
	 * 15.
	 */
	public Float evaluate(float fraction, Number startValue, Number endValue) {
		float start = startValue.floatValue();
		return start + fraction * (endValue.floatValue() - start);
	}

	/**
	 * 绑定开启服务下载
	 */
	private void bindDownloadService() {
		// BIND_AUTO_CREATE creates the service if it is not already running;
		// unBindAndStopDownloadService undoes this in onDestroy.
		bindService(new Intent(getApplicationContext(), ChapterDownloadManager.class), mRemoteConnection, Context
				.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑并停止服务
	 */
	private void unBindAndStopDownloadService() {
		// Unbinds only after a service object has been obtained, but calls stopService in every
		// case.
		if (mRemoteService != null && null != mRemoteConnection)
			unbindService(mRemoteConnection);
		stopService(new Intent(getApplicationContext(), ChapterDownloadManager.class));
	}

	/**
	 * Runs on the main looper and reaches the activity only through a WeakReference, so messages
	 * still queued do not keep a closed activity alive, and messages that arrive after it is
	 * collected are ignored. It is registered with MessageCenter, so it also receives messages
	 * sent from elsewhere, including the ones it sends itself.
	 */
	private static class ActivityHandler extends Handler {
		private WeakReference<FrameActivity> activityRef;

		public ActivityHandler(FrameActivity activity) {
			super(Looper.getMainLooper());
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FrameActivity activity = activityRef == null ? null : activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				// Network reply delivered by RequestHelper. msg.obj holds the requested URL, and
				// only replies for the version-info URL are parsed here.
				case 200:
					String response = RequestHelper.getResponse(msg);
					String url = (String) msg.obj;
					if (url.equals(UrlManager.getVersionInfoUrl())) {
						try {
							activity.versionInfo = ResponseParser.parseVersionInfo(response);
							Message message = Message.obtain();
							message.obj = activity.versionInfo;
							// An update exists when code is 0 and isUpdate is 1. A pending click
							// from mineUpdateApkClick starts the download at once. Otherwise, type
							// other than 2 with isShowDialog other than 1 yields 1028, which this
							// switch does not handle, and any other combination, such as type 2,
							// yields 1025 for the dialog. With no update the result is 1026, which
							// shows the template dialogs.
							if (activity.versionInfo.getCode() == 0 && activity.versionInfo.getIsUpdate() == 1) {
								if (activity.isClick) {
									activity.isClick = false;
									activity.downloadApk(activity.versionInfo.getUrl());
								}else if(activity.versionInfo.getType() != 2 && activity.versionInfo.getIsShowDialog() != 1){
									message.what = 1028;
								}else {
									message.what = 1025;
								}
							} else {
								message.what = 1026;
							}
							MessageCenter.send(message);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ErrorMsgException e) {
							e.printStackTrace();
						}
					}
					break;
				// A gift-bag dialog that is already showing takes precedence, and the update is
				// skipped. Otherwise any open template dialogs are closed, the update dialog is
				// shown, and the shelf popup is dismissed so the update dialog is the only one
				// left. A null payload falls back to the template dialogs.
				case 1025:
					VersionInfo versionInfo = (VersionInfo) msg.obj;
					activity.versionInfo = versionInfo;
					if (versionInfo != null) {
						if (activity.isCommonGiftDialogShow()){
							return;
						}
						activity.isTemplateDialogShow();
						activity.mVersionDialog = VersionUpdateDialog.newInstance(versionInfo);
						activity.mVersionDialog.setOnForceUpdateListener(activity.mOnForceAppUpdateListener);
						activity.mVersionDialog.show(activity);
						// 关闭飘窗
						if (activity.mShelfDialog.isShowing()) {
							activity.mShelfDialog.dismiss();
						}
					} else
						activity.showTemplateDialog();
					break;
				case 1026:
					activity.showTemplateDialog();
					break;
				// Closes the new-user gift popup and reloads the avatar; loadHeaderImage clears
				// the header when the account has no logo.
				case 1537:
					if(activity.newUserGift != null){
						activity.newUserGift.dismiss();
						activity.newUserGift = null;
					}
					activity.loadHeaderImage();
					break;
				// Both codes trigger the same cloud sync, called with true, unlike the call with
				// false in resultSliderBarData.
				case 1554:
				case 1555:
					ShelfCloudSync.getInstance().sync(activity, true);
					break;
				case 1031: // the shelf's feed ad has come (AdBookShelfUtil): it stands first on the shelf
					com.ixneren.reader.ui.util.ShelfManager.getInstance().setAdvert(msg.obj);
					break;
				case 1032: // no shelf ad after the retries
					com.ixneren.reader.ui.util.ShelfManager.getInstance().clearAdvert();
					break;
				}
			}
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling request 256 exits the whole app, and an OK result for request 888 opens the
		// welfare tab. All other results go only to the visible tab fragment.
		if (requestCode == 256 && resultCode == RESULT_CANCELED) {
			AppExitHelper.getInstance().exitApp();
			finish();
		}else if (resultCode == RESULT_OK && requestCode == 888){
			// setCurrentView does nothing when the fragment is already current, so it is harmless
			// if the menu's check also switches tabs.
			setCurrentView(FragmentTabIndex.WELF_ARE);
			buttomView.setCheckIndex(FragmentTabIndex.WELF_ARE);
		}else{
			if (mLastFragment != null)
				mLastFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_layout);
		initSuspension();
		GlobalApp.getInstance().setMainActivity(this);
		Intent intent = getIntent();
		ActivityTracker.track(this);
		mDuibaShareUrl = intent.getStringExtra("duiba_share_url");
		mDuibaUrl = intent.getStringExtra("duiba_url");
		AdPlaceholderUtil.init();
		mInstance = this;
		ListenerRegistry.register(this);
		// After recreation the FragmentManager restores tab fragments by their tags, the index
		// names, while the fields here start as null. Each restored fragment is therefore hidden
		// so it does not stay visible under the ones setCurrentView adds.
		if (savedInstanceState != null) {
			Fragment fg = getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOKSHELF.name());
			if (fg != null) {
				getSupportFragmentManager().beginTransaction().hide(fg).commitAllowingStateLoss();
			}
			fg = getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOUTIQUE.name());
			if (fg != null) {
				getSupportFragmentManager().beginTransaction().hide(fg).commitAllowingStateLoss();
			}
			fg = getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.LIVE.name());
			if (fg != null) {
				getSupportFragmentManager().beginTransaction().hide(fg).commitAllowingStateLoss();
			}
			fg = getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.BOOK_STACKS.name());
			if (fg != null) {
				getSupportFragmentManager().beginTransaction().hide(fg).commitAllowingStateLoss();
			}
			fg = getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.MAKE_MONEY.name());
			if (fg != null) {
				getSupportFragmentManager().beginTransaction().hide(fg).commitAllowingStateLoss();
			}
			fg = getSupportFragmentManager().findFragmentByTag(FragmentTabIndex.MY_CENTER.name());
			if (fg != null) {
				getSupportFragmentManager().beginTransaction().hide(fg).commitAllowingStateLoss();
			}
		}
		FreeBookCommon.getInstance().init();
		
		new EncryptInitializer().init();
		
		// sharedPrefs must be set before initViewS, which reads the default-tab time, the menu key
		// and the guide flag from it.
		sharedPrefs = AppPreferences.getInstance();
		bindDownloadService();
		initViewS();
		// The handler has to exist before requestSliderData, because the presenter's result leads
		// to requestVersionUpdata, which hands mHandler to RequestHelper.
		if (null == mHandler)
			mHandler = new ActivityHandler(this);

		requestSliderData();
		MessageCenter.register(mHandler);
		jumpWeb();
		WindowHelper.apply(this, 0, null);
		appUtils = new AppUtils();
		mBookShelfManager = ShelfDataManager.getInstance();
		// Removed again in onDestroy together with the release of the manager.
		mBookShelfManager.addListener(mBookShelfListener);
		// 记录当前消息通知设置状态
		StatisticsManager.getInstance().logEventWithExtra("", "2539", "", "" + JPushInterface.isNotificationEnabled(this));
		// 启动时检查是否为夜间模式状态
		if (NightModeManager.getInstance().isNightMode()) {
			StyleManager.instance().setStyle("night_open");
		}
        ShelfCloudSync.init(this);
		EventLogger.getInstance().start();
	}

	private void forbidSlideAll() {
		forbidSliding();
	}
	
	/**关闭切换功能*/
	private void forbidSliding() {
	}
	
	/**所有切换都开启*/
	final void openSlideAll() {
		openSliding();
	}
	
	final void openSliding() {
		forbidSlideAll();
	}

	private DownloadUpdateTask.DownloadUpdateTaskListener listener = new DownloadListener(this);
	private boolean haveNewVersion = false;
	/**
	 * Allows only one download at a time. The old task is detached from the listener before it is
	 * cancelled, so its late callbacks cannot reach the activity.
	 */
	public void downloadApk(String url) {
		if (task != null) {
			task.setDownloadUpdateTaskListener(null);
			task.cancel(true);
			task = null;
		}
		task = new DownloadUpdateTask();
		task.setDownloadUpdateTaskListener(listener);
		task.execute(url);
	}
	
	/**
	 * 是否首次运行当前版本
	 */
	private boolean checkIsFirstRun(boolean isUpgrade) {
		int appVersion = 1;
		try {
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (appVersion == 1)
			return false;
		
		int userVersion = -1;
		String strVersion = sharedPrefs.getString("UserTrust");
		try {
			if (!TextUtils.isEmpty(strVersion) && ScreenUtils.isNumeric(strVersion)) {
				userVersion = Integer.parseInt(strVersion);
				// 大于指定版本的，不需要再进行指导界面
				if (userVersion > 90)
					return false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (appVersion != userVersion) {
			if (isUpgrade)
				sharedPrefs.putString("UserTrust", "" + appVersion);
			return true;
		}
		return false;
	}

	/**
	 * Loads the logo asynchronously through headerLoadListener; without an account or logo the
	 * header is reset to null at once.
	 */
	private void loadHeaderImage() {
		AccountData account = GlobalApp.getInstance().getAccountData();

		if (account != null && !TextUtils.isEmpty(account.getLogo())) {
			ImageLoader.getInstance().loadImage(account.getLogo(), headerLoadListener);
		} else {
			resetUserHeader(null);
		}
	}

	/**
	 * Keeps a single stored login date in yyyy-MM-dd form, using today's local date when the
	 * argument is empty; the strings are compared with equals, so the formats must match. The
	 * first call stores the date with a count of 0, and the same date returns early. A new date
	 * replaces the stored one, and if isDayBefore holds for the old date against the new, the
	 * count saved under the old date is reset to 0.
	 */
	public void initLoginInfo(String loginDate) {
		loadHeaderImage();
		if (TextUtils.isEmpty(loginDate)) {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String savedDate = sharedPrefs.getLoginDate();
			if (TextUtils.isEmpty(savedDate)) {
				sharedPrefs.setLoginDate(today);
				sharedPrefs.setDateCount(today, 0);
			} else {
				if (today.equals(savedDate)) {
					return;
				}
				Date date = DateFormatUtils.parse(today, "yyyy-MM-dd");
				boolean isBefore = DateFormatUtils.isDayBefore(DateFormatUtils.parse(savedDate, "yyyy-MM-dd"), date);
				sharedPrefs.setLoginDate(today);
				if (isBefore) {
					sharedPrefs.setDateCount(savedDate, 0);
				}
			}
		} else {
			String savedDate = sharedPrefs.getLoginDate();
			if (TextUtils.isEmpty(savedDate)) {
				sharedPrefs.setLoginDate(loginDate);
				sharedPrefs.setDateCount(loginDate, 0);
			} else {
				if (loginDate.equals(savedDate)) {
					return;
				}
				Date date = DateFormatUtils.parse(loginDate, "yyyy-MM-dd");
				boolean isBefore = DateFormatUtils.isDayBefore(DateFormatUtils.parse(savedDate, "yyyy-MM-dd"), date);
				sharedPrefs.setLoginDate(loginDate);
				if (isBefore) {
					sharedPrefs.setDateCount(savedDate, 0);
				}
			}
		}
	}

	/**
	 * Stores the bitmap first, because each created fragment's setUserHeader reads it back through
	 * getUserHeader.
	 */
	final void resetUserHeader(Bitmap bitmap) {
		mHeaderBitmap = bitmap;
		if (mShelfFragment != null)
			mShelfFragment.setUserHeader();
		if (mCompFragment != null)
			mCompFragment.setUserHeader();
		if (mRankFragment != null)
			mRankFragment.setUserHeader();
		if (mEarnFragment != null)
			mEarnFragment.setUserHeader();
		if (myCenterFragment != null)
			myCenterFragment.setUserHeader();
	}

	public Bitmap getUserHeader() {
		return mHeaderBitmap;
	}

	private ImageLoadingListener headerLoadListener = new HeaderLoadListener(this);

	ShelfBooksGroupLayout.OnGroupLayoutListener updateListener = new ShelfGroupSelectListener(this);

	private View mCurrentLayout;

	/**
	 * 更新选中图书数
	 */
	final void doSelectChanged() {
		if (selectMode) {
			int count = ShelfSelectionHelper.getSelectedCount();
			mBookMoveCountView.setText(getString(R.string.txt_move_count, "" + count));
			mBookDeleteCountView.setText(getString(R.string.txt_delete_count, "" + count));
			if (count > 0) {
				mShelfDelete.setSelected(true);
				mShelfDelete.setClickable(true);
				mShelfMove.setClickable(true);
			} else {
				mShelfDelete.setSelected(false);
				mShelfDelete.setClickable(false);
				mShelfMove.setClickable(false);
			}
			if (mShelfFragment != null) {
				mShelfFragment.refreshSelectState(true);
			}
		}
	}

	/**
	 * 选中书籍时，全选功能
	 */
	public void doSelectAll() {
		// Selects nothing by itself; it only refreshes the labels and the shelf from
		// ShelfSelectionHelper.
		doSelectChanged();
	}

	/**
	 * 选中书籍时，取消全选功能
	 */
	public void doCancelSelectAll() {
		ShelfSelectionHelper.clear();
		doSelectChanged();
	}

	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * Relies on mGroupLayout, which initViewS sets, as does isGroupShow.
	 */
	public void setGroupHide() {
		mGroupLayout.hideGroup();
	}

	public void notifyGroup() {
		if (mGroupLayout != null) {
			mGroupLayout.notifyGroupChanged(isSelectMode());
		}
	}

	/**
	 * 关闭书架及精品页中正在显示的模板弹窗
	 */
	public void isTemplateDialogShow() {
		if (mShelfFragment != null) {
			TemplateDialog tempDialog = mShelfFragment.getTemplateDialog();
			if (tempDialog != null && tempDialog.isDialogShowing()) {
				tempDialog.dismiss();
			}
		}

		if (mCompFragment != null) {
			TemplateDialog tempDialog = mCompFragment.getTemplateDialog();
			if (tempDialog != null && tempDialog.isDialogShowing()) {
				tempDialog.dismiss();
			}
		}
	}

	/**
	 * Tests whether the dialogs were ever created, not whether they are visible.
	 * mCommonGiftBagDialog is cleared only in onDestroy, and this code never clears
	 * mVersionDialog, so once either exists showTemplateDialog stops.
	 */
	public boolean haveDialogShow() {
		return mCommonGiftBagDialog != null || mVersionDialog != null;
	}

	public boolean isHasTips() {
		return hasTips;
	}


	public void closeOrOpenLeftView() {
	}
	
	public boolean isLeftVisiable() {
		return false;
	}
	
	/**
	 * Back is handled one step at a time: first the guide view, then, on the shelf, an open group
	 * (also leaving select mode through updateListener), select mode, the left view, and finally
	 * the exit dialog. On any other tab it returns to the shelf, and the default back runs only
	 * when no tab has been shown.
	 */
	@Override
	public void onBackPressed() {
		if (mGuideView != null && mGuideView.isShowing()) {
			mGuideView.dismiss();
		} else if (mLastFragment == null || mLastFragment instanceof BookShelfFragment) {
			if (mLastFragment == null) {
				super.onBackPressed();
			} else if (isGroupShow()) {
				mGroupLayout.hideGroup();
				if (isSelectMode()) {
					updateListener.onClosed();
				}
			} else if (isSelectMode()) {
				endSelectOperate();
			} else if (isLeftVisiable()) {
				closeOrOpenLeftView();
			} else {
				showExitDialog();
				StatisticsManager.getInstance().logEvent("2001", "1-62");
			}
		} else {// 当前若不处于书架界面，先切换回书架界面
			setCurrentView(FragmentTabIndex.BOOKSHELF);
			buttomView.setCheckIndex(FragmentTabIndex.BOOKSHELF);
		}
	}

	public boolean isGroupShow() {
		return mGroupLayout.isGroupShowing();
	}

	/**
	 * 退出程序提示框
	 */
	private void showExitDialog() {
		AccountData account = GlobalApp.getInstance().getAccountData();

		if (account != null) {
			// An isBind value of 1 or 2 counts as bound; the tip, the button text and the last two
			// dialog arguments all follow from it.
			isBind = account.getIsBind() == 1 || account.getIsBind() == 2;
		}
		String bindTip = isBind ? "免费看书还能领金币！领金币还能抽大奖！" : "同步绑定手机会让您的账号更安全，不仅可以同步书架图书阅读进度，还有首次绑定惊喜大礼哟~";
		String bindAction = isBind ? "立即领取" : "立即绑定";
		int bindColor = getResources().getColor(R.color.gray_cc);
		SampleConfirmDialog.newInstance(null, bindTip, "残忍退出", bindAction, bindColor, -1, new ExitConfirmListener(this), !isBind, isBind ? "1" : "").show(this);
	}

	/**
	 * 开始编辑操作
	 */
	public void startSelectOperate() {
		// The visibility guard stops repeated long presses from restarting the animation.
		// selectMode is set before doSelectChanged, which returns early while it is false.
		if (menuLayout.getVisibility() != View.VISIBLE) {
			forbidSlideAll();
			selectMode = true;
			doSelectChanged();

			if (mGroupLayout != null) {
				mGroupLayout.setSelectMode(true);
			}
			if (mSelectMenuShowAni == null) {
				mSelectMenuShowAni = AnimationUtils.loadAnimation(this, R.anim.rv3_common_dialog_enter);
				mSelectMenuShowAni.setAnimationListener(new SelectMenuShowListener(this));
			}
			menuLayout.clearAnimation();
			menuLayout.setVisibility(View.VISIBLE);
			menuLayout.startAnimation(mSelectMenuShowAni);
		}
	}

	/**
	 * 结束编辑操作
	 */
	public void endSelectOperate() {
		// Clears the selection before the views refresh, so the next select mode starts empty. The
		// menu is set to GONE before its exit animation starts, and the bottom bar is shown again.
		selectMode = false;
		ShelfSelectionHelper.clear();
		if (mGroupLayout != null) {
			mGroupLayout.setSelectMode(false);
		}

		if (mShelfFragment != null)
			mShelfFragment.refreshSelectState(false);
		if (mSelectMenuHideAni == null) {
			mSelectMenuHideAni = AnimationUtils.loadAnimation(this, R.anim.rv3_common_dialog_exit);
		}

		menuLayout.clearAnimation();
		menuLayout.setVisibility(View.GONE);
		menuLayout.startAnimation(mSelectMenuHideAni);
		mBottomLayout.setVisibility(View.VISIBLE);
		openSlideAll();
	}

	/**
	 * 初始化其他View
	 */
	public void initViewS() {
		mainLayout = (RoundCornerFrameLayout) findViewById(R.id.host_main_drawerlayout);
		buttomView = (BottomMenuView) findViewById(R.id.buttom_view);
		menuLayout = (LinearLayout) findViewById(R.id.shelf_menu_layout);
		mShelfMove = (RelativeLayout) findViewById(R.id.shelf_menu_move_layout);
		mBookMoveCountView = (TextView) findViewById(R.id.tab_move_tv);
		mShelfDelete = (RelativeLayout) findViewById(R.id.shelf_menu_del_layout);
		mBookDeleteCountView = (TextView) findViewById(R.id.tab_delete_tv);
		mShelfDialog = (AdvtisementShelfPopupView) findViewById(R.id.layout_popup_view);
		mShelfMove.setOnClickListener(this);
		mShelfDelete.setOnClickListener(this);
		mGroupLayout = (ShelfBooksGroupLayout) findViewById(R.id.group_layout);
		mGroupLayout.setShelfGroupLayoutListener(updateListener);
		mBottomLayout = (RelativeLayout) findViewById(R.id.host_bottom_layout);
		if (myCenterFragment == null)
			myCenterFragment = new MyCenterFragment();

		FragmentTabIndex defaultIndex = FragmentTabIndex.BOOKSHELF;
		// Opens on the boutique tab at most once a day, and only on wifi or 4g and not at first
		// launch. For example, the first qualifying start of a day stores the time and picks
		// BOUTIQUE, and a later start on the same day opens the shelf.
		if (!GlobalApp.getInstance().isFirstLaunch() && !DateUtils.isToday(sharedPrefs.getLastBoutiqueShowTime())) {
			String netType = ScreenUtils.getNetworkType();
			if ("wifi".equalsIgnoreCase(netType) || "4g".equalsIgnoreCase(netType)) {
				sharedPrefs.setLastBoutiqueShowTime(System.currentTimeMillis());
				defaultIndex = FragmentTabIndex.BOUTIQUE;
			}
		}
		firstInitIndex = defaultIndex;
		
		// The bottom items come from the stored menu key, which refreshBottom updates from server
		// data.
		buttomView.setBottomItem(BottomMenuView.BottomMenu.getCurrentButtom(sharedPrefs.getBottomMenuKey()).getButtomItem());
		buttomView.setBottomItemOnClickListener(new BottomItemClickListener(this));
		buttomView.setCheckIndex(defaultIndex);
		// The guide is added only once, because the flag is stored before the view is created.
		if (!sharedPrefs.isIndexGuideShown()) {
			sharedPrefs.setIndexGuideShown();
			mGuideView = new IndexGuideView(this);
			mGuideView.setOnDismissListener(new GuideDismissListener(this));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mainLayout.addView(mGuideView, params);
		}
		forbidSlideAll();
		if (mPresenter != null) {
			mPresenter.doRead(FrameActivity.this);
		}

		// 展示未读信息
		String msgCount = ACacheHelper.get(FrameActivity.this).getAsString("StandInsideMessage");
		AppLogger.debug("StandInsideMessage:", msgCount);
		if (!TextUtils.isEmpty(msgCount)) {
			try {
				Integer i = Integer.parseInt(msgCount);
				buttomView.setShowMsg(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the tab's fragment on first use and adds it under its index name, the tag that
	 * onCreate looks for. Nothing happens when the tab is already current or the index has no case
	 * here. The commit is skipped while finishing, but mLastFragment and the statistics are
	 * updated anyway. executePendingTransactions applies the switch immediately.
	 */
	public void setCurrentView(FragmentTabIndex index) {
		BaseMainPageFragment newFragment = null;
		boolean isNew = false;
		switch (index) {
		case BOOKSHELF:
			if (mShelfFragment == null) {
			    //获取BookShelfFragment实例对象
				mShelfFragment = BookShelfFragment.newInstance(firstInitIndex != FragmentTabIndex.BOOKSHELF);
				isNew = true;
			}
			newFragment = mShelfFragment;
			break;
		case BOUTIQUE:
			if (mCompFragment == null) {
				mCompFragment = CompetitiveFragment.newInstance(firstInitIndex != FragmentTabIndex.BOUTIQUE);
				isNew = true;
			}
			mCompFragment.resetScrollOffset();
			hideBookShelfAd();
			newFragment = mCompFragment;
			break;
		case BOOK_STACKS:
			if (mRankFragment == null) {
				mRankFragment = new BookStoreFragment_();
				isNew = true;
			}
			hideBookShelfAd();
			newFragment = mRankFragment;
			break;
		case MAKE_MONEY:
			if (mEarnFragment == null) {
				mEarnFragment = new BookRankingsFragment();
				isNew = true;
			}
			hideBookShelfAd();
			newFragment = mEarnFragment;
			break;
		case MY_CENTER:
			// myCenterFragment is already constructed in initViewS without being added, so a
			// fragment that is not yet added also counts as new.
			if (myCenterFragment == null) {
				myCenterFragment = new MyCenterFragment();
				isNew =true;
			}else if (!myCenterFragment.isAdded()){
				isNew = true;
			}
			hideBookShelfAd();
			newFragment = myCenterFragment;
			break;
		case WELF_ARE:
			if (welfAreFragment == null){
				welfAreFragment = new WelfAreFragment();
				isNew =true;
			}else if (!welfAreFragment.isAdded()){
				isNew = true;
			}
			hideBookShelfAd();
			newFragment = welfAreFragment;
			break;
		default:
			break;
		}
		if (newFragment != null && mLastFragment != newFragment) {
			FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
			if (mLastFragment != null)
				fts.hide(mLastFragment);
			if (!newFragment.isAdded() && isNew)
				fts.add(R.id.tab_pager, newFragment, index.name());
			else
				fts.show(newFragment);
			if (!isFinishing()) {
				fts.commitAllowingStateLoss();
				getSupportFragmentManager().executePendingTransactions();
			}
			mLastFragment = newFragment;
			onTabChanged(index);
		}
	}

	private void hideBookShelfAd() {
	}

	public void onTabChanged(FragmentTabIndex index) {
		// Each tab sets the static BoardAdapter code and logs the same codes. For example,
		// BOOK_STACKS gives "5053&1-1" and an event of 5053 with page 1-1. WELF_ARE leaves the
		// code empty and logs nothing.
		BoardAdapter.buryingPointMsg = "";
		switch (index) {
		case BOUTIQUE:
			BoardAdapter.buryingPointMsg = "2022";
			sendDataLog("2022", "", "");
			break;
		case BOOKSHELF:
			BoardAdapter.buryingPointMsg = "2007&1-1";
			sendDataLog("2007", "1-1", "");
			break;
		case BOOK_STACKS:
			BoardAdapter.buryingPointMsg = "5053&1-1";
			sendDataLog("5053", "1-1", "");
			break;
		case MAKE_MONEY:
			BoardAdapter.buryingPointMsg = "5036";
			sendDataLog("5036", "", "");
			break;
		case MY_CENTER:
			BoardAdapter.buryingPointMsg = "2007&1-6";
			sendDataLog("2007", "1-6", "");
			break;
		}
	}

	/**
	 * The manager takes its arguments as params, event and page, a different order from this
	 * method's parameters.
	 */
	final void sendDataLog(String eventCode, String pageCode, String params) {
		StatisticsManager.getInstance().logEventWithParams(params, eventCode, pageCode);
	}

	/**
	 * Does nothing while mOverlay is null. A visible overlay plays the hide animation; otherwise
	 * it is made transparent and visible, then faded in. Both 200 ms animations are created once
	 * and reused.
	 */
	public void toggleOverlay() {
		if (mOverlay == null)
			return;
		if (mOverlay.getVisibility() == View.VISIBLE) {
			if (mOverlayOutAni == null) {
				mOverlayOutAni = new OverlayHideAnimation(this);
				mOverlayOutAni.setDuration(200);
			}
			mOverlay.startAnimation(mOverlayOutAni);
		} else {
			mOverlay.setBackgroundColor(Color.TRANSPARENT);
			mOverlay.setVisibility(View.VISIBLE);
			if (mOverlayInAni == null) {
				mOverlayInAni = new OverlayFadeAnimation(this);
				mOverlayInAni.setDuration(200);
			}
			mOverlay.startAnimation(mOverlayInAni);
		}
	}

	/***
	 * 检查版本更新
	 */
	public void requestVersionUpdata() {
		// The reply arrives in mHandler case 200. Without a network the user sees a toast, and no
		// update or template dialog follows.
		if (ScreenUtils.isNetworkAvailable()) {
			String versionUrl = UrlManager.getVersionInfoUrl();
			RequestHelper.request(this,mHandler,versionUrl, null, null,true);
		} else {
			ToastUtil.showRes(R.string.txt_network_exception);
		}
	}

	/**
	 * Set by mineUpdateApkClick and consumed in mHandler case 200 only when an update is
	 * available, in which case the download starts instead of a dialog.
	 */
	public boolean isClick = false;

	/***
	 * 我的界面检查更新按钮点击
	 */
	public void mineUpdateApkClick() {
		isClick = true;
		// An end type of 0 is treated as a download still in progress, so no new check is made.
		if (task != null && task.getEndType() == 0) {
			ToastUtil.showText("下载中");
		}else {
			requestVersionUpdata();
		}
	}

	/**
	 * 请求侧栏及弹窗数据
	 */
	private void requestSliderData() {
		if (mPresenter != null) {
			mPresenter.getSliderBarData();
			mPresenter.getDialogData();
		}
	}

	/**
	 * One-shot URLs taken from intent extras; each is set to null once it has been used for a
	 * jump.
	 */
	private String mDuibaShareUrl = null;
	private String mDuibaUrl = null;

	// 上次跳转兑吧页面的时间
	private long lastTime = 0;

	/***
	 * 跳转到积分商城
	 */
	public boolean jumpDuibaWeb(){
		boolean isJump = jumpDuibaWebFromDeeplink();
		if(!isJump) {
			isJump = jumpDuibaWebFromClipBoard();
		}
		return isJump;
	}

	/**
	 * 将剪贴板的地址拼上用户名后跳转
	 *
	 * @return
	 */
	public boolean jumpDuibaWebFromClipBoard() {
		// Needs an account with an id other than -1, a share URL, and more than 10 s since the
		// last jump. The userName separator depends on the URL: "…?a=1" becomes
		// "…?a=1&userName=…", and "…/page" becomes "…/page?userName=…".
		AccountData account = GlobalApp.getInstance().getAccountData();
		if (account != null && -1 != account.getId() && !TextUtils.isEmpty(mDuibaShareUrl)
				&& (System.currentTimeMillis() - lastTime) > 10 * 1000) {
			if (mDuibaShareUrl.contains("?")) {
				mDuibaShareUrl += "&";
			} else {
				mDuibaShareUrl += "?";
			}
			mDuibaShareUrl += "userName=" + Uri.encode(getUserName());
			jumpToDuiba(mDuibaShareUrl);
			lastTime = System.currentTimeMillis();
			mDuibaShareUrl = null;
			return true;
		}
		return false;
	}

	/***
	 * 打开兑吧网页
	 * @param url
	 */
	private void jumpToDuiba(String url) {
		Intent intent = new Intent(this, StartNewWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("duiba_from",3);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 根据deeplink带进来的地址，如果是对吧的地址，直接进行重定向，跳转对吧网页
	 *
	 * @return
	 */
	public boolean jumpDuibaWebFromDeeplink() {
		AccountData accountData = GlobalApp.getInstance().getAccountData();
		// Builds the shop URL from UrlManager, adds the encoded user name, and passes the incoming
		// URL, also encoded, as dbredirect; the same account and throttle conditions apply.
		if (accountData != null && -1 != accountData.getId()
				&& !TextUtils.isEmpty(mDuibaUrl)
				&& (System.currentTimeMillis() - lastTime) > 10 * 1000) {
			String url = UrlManager.getCommonUrl(UrlManager.getIntegralShopUrl());
			if (url.contains("?")) {
				url += "&";
			} else {
				url += "?";
			}
			url += "userName=" + Uri.encode(getUserName());
			url += "&dbredirect=" + Uri.encode(mDuibaUrl);
			jumpToDuiba(url);
			lastTime = System.currentTimeMillis();
			mDuibaUrl = null;
			return true;
		}
		return false;
	}

	private String getUserName() {
		// The fixed fallback is used only when there is no account; otherwise the nickname is used
		// as it is.
		String userId = "M00000000";
		AccountData account = GlobalApp.getInstance().getAccountData();
		if (account != null) {
			userId = account.getNickName();
		}
		return userId;
	}

	public boolean isCommonGiftDialogShow() {
		return mCommonGiftBagDialog != null && mCommonGiftBagDialog.isShowing();
	}

	public boolean isVersionDialogShow() {
		return mVersionDialog != null && mVersionDialog.isShowing();
	}

	/**
	 * 设置标签
	 * 
	 * @param titleTabIndex
	 *            the titleTabIndex to set
	 */
	public void setTitleTabIndex(int titleTabIndex) {
		this.titleTabIndex = titleTabIndex;
	}

	private int titleTabIndex = 0;

	/**
	 * 获取标签
	 * 
	 * @return the titleTabIndex
	 */
	public int getTitleTabIndex() {
		return titleTabIndex;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Flags 0 to 4 check the matching tab here. setIntent then lets onResume and jumpWeb read
		// the new extras, and onResume acts again for flags 1, 4 and 5.
		int flag = intent.getIntExtra(JUMP_FLAG, -1);
		intent.getStringExtra(JUMP_EXTRA_FLAG);
		mDuibaShareUrl = intent.getStringExtra("duiba_share_url");
		mDuibaUrl = intent.getStringExtra("duiba_url");
		switch (flag) {
		case 0:
			buttomView.setCheckIndex(FragmentTabIndex.BOOKSHELF);
			break;
		case 1:
			buttomView.setCheckIndex(FragmentTabIndex.BOUTIQUE);
			break;
		case 2:
			buttomView.setCheckIndex(FragmentTabIndex.WELF_ARE);
			break;
		case 3:
			buttomView.setCheckIndex(FragmentTabIndex.BOOK_STACKS);
			break;
		case 4:
			buttomView.setCheckIndex(FragmentTabIndex.MY_CENTER);
			break;
		}
		setIntent(intent);
		jumpWeb();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
		// Defaults to 0, which switches nothing. Removing the extra keeps later resumes from
		// switching tabs again.
		int flag = getIntent().getIntExtra(JUMP_FLAG, 0);
		if (getIntent() != null)
			getIntent().removeExtra(JUMP_FLAG);
		if (flag == 1) {
			if (isLeftVisiable())
				closeOrOpenLeftView();
			setCurrentView(FragmentTabIndex.BOUTIQUE);
		} else if (flag == 4) {
			if (isLeftVisiable())
				closeOrOpenLeftView();
			setCurrentView(FragmentTabIndex.MY_CENTER);
		} else if (flag == 5) {
			if (isLeftVisiable())
				closeOrOpenLeftView();
			setCurrentView(FragmentTabIndex.BOOKSHELF);
		}

		// Closes an open group that has no books left, for example after its books were removed
		// while the screen was away.
		if (isGroupShow()) {
			ShelfBookGroup groupBooks = mGroupLayout.getShelfGroup();
			if (groupBooks != null) {
				List<ShelfBook> datalist = groupBooks.getDataBaseBooks();
				if (datalist == null || datalist.isEmpty()) {
					mGroupLayout.hideGroup();
				}
			}
		}
	}

	/**
	 * 暂停
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
		// Only when the activity is really finishing is the database service told that this page
		// closed.
		if (isFinishing()) {
			try {
				GlobalApp.getDbService().onPageClosed(getPageId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 程序销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops any player that is still running before the rest of the teardown.
		if (PlayerManager.getInstance().getCurrentPlayer() != null) {
			PlayerManager.getInstance().stop();
		}
		
		ShelfCloudSync.getInstance().release();
		
		// Resets the shared dialog flag and drops the gift dialog, so haveDialogShow no longer
		// counts it.
		DialogShowState.showing = false;
		mCommonGiftBagDialog = null;
		if (mBookShelfManager != null) {
			mBookShelfManager.removeListener(mBookShelfListener);
			mBookShelfManager.release();
			mBookShelfManager = null;
		}
		if (mHeaderBitmap != null && !mHeaderBitmap.isRecycled()) {
			mHeaderBitmap.recycle();
		}
		ListenerRegistry.unregister(this);
		MessageCenter.unregister(mHandler);
		// Removes queued messages after unregistering, so none are delivered to a destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		unBindAndStopDownloadService();
		if (mInstance != null)
			mInstance = null;
		if (multiThreadSupportManager != null) {
			multiThreadSupportManager.release();
			multiThreadSupportManager = null;
		}
		GlobalApp.getInstance().onMainDestroyed();
		System.gc();
		System.gc();
		System.gc();

	}

	private void jumpWeb() {
		// A deep link's "tab" value picks the menu item, and 5 maps to the shelf just as 0 does. A
		// non-numeric value becomes -1 and changes nothing. The extras are also logged for
		// debugging.
		if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.getString("tab") != null) {
				if (getIntent().getBooleanExtra("is_deep_link_flag", false)) {
					LogUtil.info(TAG, "Deeplink params: " + extras);
					String message = "class";
					if (extras.containsKey("arg")) {
						message = message + " and found arg:" + extras.getString("arg");
					}
					if (extras.containsKey("qp")) {
						message = message + " with query parameter " + extras.getString("qp");
					}
					Uri referrer = ActivityCompat.getReferrer(this);
					if (referrer != null) {
						message = message + " and referrer: " + referrer.toString();
					}
					LogUtil.debug(TAG, message);
				}
				int deeplinkflag;
				try {
					deeplinkflag = Integer.parseInt(extras.getString("tab"));
				} catch (NumberFormatException e) {
					deeplinkflag = -1;
				}
				LogUtil.print("deeplink flag" + deeplinkflag);
				switch (deeplinkflag) {
				case 0:
					buttomView.setCheckIndex(FragmentTabIndex.BOOKSHELF);
					break;
				case 1:
					buttomView.setCheckIndex(FragmentTabIndex.BOUTIQUE);
					break;
				case 2:
					buttomView.setCheckIndex(FragmentTabIndex.WELF_ARE);
					break;
				case 3:
					buttomView.setCheckIndex(FragmentTabIndex.BOOK_STACKS);
					break;
				case 4:
					buttomView.setCheckIndex(FragmentTabIndex.MY_CENTER);
					break;
				case 5:
					buttomView.setCheckIndex(FragmentTabIndex.BOOKSHELF);
					break;
				}
			}
		}
		// A successful shop jump ends processing, so the URL, other_activity and book extras are
		// ignored for this intent.
		if (jumpDuibaWeb()) {
			return;
		}
		//其他页面跳转方式
		String url = getIntent().getStringExtra("url");
		AppLogger.info(TAG, "FlashActivity传递到frameActivity的url:" + url);
		//只打开本应用服务器上的http(s)网页
		Uri page = Uri.parse(String.valueOf(url));
		if (!TextUtils.isEmpty(url) && ("http".equals(page.getScheme()) || "https".equals(page.getScheme()))
				&& TextUtils.equals(page.getHost(), Uri.parse(UrlManager.getBaseUrl()).getHost())) {
			Intent intent = new Intent(this, StartNewWebActivity.class);
			intent.putExtra("url", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return;
		}
		String activityName = getIntent().getStringExtra("other_activity");
		if (!TextUtils.isEmpty(activityName)) {
			// For this class the text after the last dot names the tab; for example,
			// "…FrameActivity.MyCenter" opens MY_CENTER. Any other name is loaded as a class and
			// started in a new task, and a missing class is only printed.
			if (activityName.contains("FrameActivity")) {
				String index = activityName.substring(activityName.lastIndexOf(".") + 1);
				if (index.equals("BookShelfFragment")) {
					setCurrentView(FragmentTabIndex.BOOKSHELF);
				} else if (index.equals("CompetitiveFragment")) {
					setCurrentView(FragmentTabIndex.BOUTIQUE);
				}
				else if (index.equals("ClassifyFragment")) {
					setCurrentView(FragmentTabIndex.BOUTIQUE);
				} else if (index.equals("LiveFragment")) {
					setCurrentView(FragmentTabIndex.LIVE);
				}else if (index.equals("RankingsFragment")) {
					setCurrentView(FragmentTabIndex.BOOK_STACKS);
				} else if (index.equals("SearchFragment")) {
					setCurrentView(FragmentTabIndex.MAKE_MONEY);
				} else if (index.equals("MyCenter")) {
					setCurrentView(FragmentTabIndex.MY_CENTER);
				}else if (index.equals("WelfAre")){
					buttomView.setCheckIndex(FragmentTabIndex.WELF_ARE);
				}
			} else {
				Class<?> class1 = null;
				try {
					class1 = Class.forName(activityName);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if (class1 != null) {
					Intent intent = new Intent(this, class1);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}

		// A ShelfBook extra opens through ExternalManager, and a bookId extra opens the reader
		// after logging the deep link; both can act on the same intent.
		ShelfBook book = (ShelfBook) getIntent().getSerializableExtra("h5_post_activity");
		if (book != null) {
			ExternalManager.getInstance().openBook(this, book, "bookshelf_page");
		}

		String bookId = (String) getIntent().getSerializableExtra("bookId");
		if (bookId != null) {
			StatisticsManager.getInstance().logEventWithExtra(bookId, "2201", "", "Deeplink跳转");
			ReaderNavigator.openBook(this, bookId, "deep");
		}
	}

	private ServiceConnection mRemoteConnection = new RemoteServiceConnection(this);

	/**
	 * 库表操作，回调监听
	 */
	private ShelfDataManager.ShelfDataListener mBookShelfListener = new BookShelfListener(this);

	public boolean isGroupEdit(ShelfBookGroup group) {
		// Null and every group except the fixed one are editable; in select mode onItemClick will
		// not open the fixed group.
		return group == null || !group.getGroupId().equals(GlobalConstants.FIXED_GROUP_ID);
	}

	public void onItemClick(IBook book) {
		// Dispatches by item type. Books toggle selection in select mode or open otherwise, groups
		// open the overlay, adverts go to the shelf fragment, and the add item switches to the
		// boutique tab except in select mode.
		if (book instanceof ShelfBook) {
			if (selectMode) {
				ShelfBook info = (ShelfBook) book;
				if (ShelfSelectionHelper.isSelected(info)) {
					ShelfSelectionHelper.unselect(info);
				} else {
					ShelfSelectionHelper.select(info);
				}

				if (isGroupShow())
					mGroupLayout.setSelectMode(selectMode);
				doSelectChanged();
			} else if (mShelfFragment != null) {
				ShelfBook info = (ShelfBook) book;
				mShelfFragment.openBook(info);
				
				EventLogger.getInstance().trackBookClick(info, "bookshelfBookClick");
			}
		} else if (book instanceof ShelfBookGroup) {
			if (!isGroupShow()) {
				if (selectMode) {
					if (!isGroupEdit((ShelfBookGroup) book))
						return;
				}
				forbidSliding();
				mGroupLayout.showGroup((ShelfBookGroup) book, selectMode);
			}
		} else if (book instanceof AdvertData){
			//点击打开广告
			if (mShelfFragment != null) {
				AdvertData info = (AdvertData) book;
				mShelfFragment.onAdClick(info);
			}
		}else if (book instanceof AddShelfData){
			if (selectMode){
				return;
			}
			EventLogger.getInstance().trackButtonClick("bookshelfButtonClick","添加小说");
			StatisticsManager.getInstance().logEvent("2001","1-103");
			setCurrentView(FragmentTabIndex.BOUTIQUE);
			buttomView.setCheckIndex(FragmentTabIndex.BOUTIQUE);
		}
	}

	public void onItemLongClick(ShelfBook book) {
		// Ignored in select mode and while the group overlay is animating. The pressed book is
		// toggled first, so it becomes the first selection when select mode starts.
		if (selectMode) {
			return;
		}
		if (mGroupLayout.isAnimating()) {
			return;
		}
		if (ShelfSelectionHelper.isSelected(book)) {
			ShelfSelectionHelper.unselect(book);
		} else {
			ShelfSelectionHelper.select(book);
		}
		startSelectOperate();
		sendDataLog("2001", "1-21", "");
	}

	public void scroll2GroupTop() {
		mGroupLayout.setSelection(0);
	}

	public View getBookItemView(IBook book) {
		return mGroupLayout.getBookItemView(book);
	}

	@Override
	public void onClick(View v) {
		// The event is logged before the check, but moving or deleting happens only while the
		// shelf tab is current.
		switch (v.getId()) {
		case R.id.shelf_menu_move_layout: // 书籍移动
			sendDataLog("2001", "1-68", "");
			if (mLastFragment != null && mLastFragment instanceof BookShelfFragment) {
				((BookShelfFragment)mLastFragment).moveSelectedBooks();
			}
			break;
		case R.id.shelf_menu_del_layout: // 书籍删除
			sendDataLog("2001", "1-9", "");
			if (mLastFragment != null && mLastFragment instanceof BookShelfFragment) {
				((BookShelfFragment)mLastFragment).deleteSelectedBooks();
			}
			break;
		};
	}

	/***** 用于更新未读消息数 ******/
	@Override
	public void updateMsgCount(int count) {
		if (buttomView != null)
			buttomView.setShowMsg(count);
	}

	public BookShelfVipInfo.DataBean getVipInfos(){
		return vipInfos;
	}
	/**
	 * VIP到期提醒
	 */
	public void getVipExpireRemind() {
		sendDataLog("2052","1-1","");
		// Logs the prompt and shows the permission dialog in mode 4 with VipExpireListener
		// handling the result.
		ReadVipPermissionDialog
				.newInstance(4, new VipExpireListener(this))
				.show(this);
	}

	/**
	 * 显示模板弹窗
	 */
	public void showTemplateDialog() {
		// Skipped once a gift or version dialog exists and on the rankings and my-centre tabs;
		// otherwise each created shelf or boutique fragment shows its own dialog.
		if (haveDialogShow()) {
			return;
		}
		if (mLastFragment != null
				&& (mLastFragment instanceof BookRankingsFragment || mLastFragment instanceof MyCenterFragment)) {
			return;
		}
		if (mShelfFragment != null) {
			mShelfFragment.showTemplateDialog(true);
		}
		if (mCompFragment != null) {
			mCompFragment.showDialog(true);
		}
	}

	/***
	 * 数据返回接口
	 */
	@Override
	public void resultSliderBarData(SliderBean sliderBean) {
		// A missing reply or a finishing activity still leads to a version check after the error
		// toast.
		if (sliderBean == null || isFinishing()) {
			ToastUtil.showRes(R.string.txt_get_userinfo_fail);
			requestVersionUpdata();
			return;
		}
		if(sliderBean.getCode() == 0){
			//处理个人信息
			AccountData accountData = sliderBean.getUser();
			// The account is stored before jumpDuibaWeb, because both shop jumps need an account
			// id other than -1.
			if(null != accountData){
				EventLogger.getInstance().setUser(accountData);
				GlobalApp.getInstance().setAccountData(accountData);
				jumpDuibaWeb();
			}
			if (mPresenter != null){
				mPresenter.getClipboard(this);
			}
			//处理默认书籍
			List<DefaultBook> defaultBooklist = sliderBean.getDefaultBooklist();
			// With no default books the cloud sync runs instead. Otherwise, when the package flag
			// is set, the old defaults are cleared first.
			if (defaultBooklist == null ||defaultBooklist.size() == 0 ){
				ShelfCloudSync.getInstance().sync(this,false);
			}else if (defaultBooklist.size() != 0) {
				if (sliderBean.isPackageFlag()){
					try {
						GlobalApp.getDbService().clearDefaultBooks();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				long time = System.currentTimeMillis();
				for (int i = 0; i < defaultBooklist.size(); i++) {
					DefaultBook defaultBook = defaultBooklist.get(i);
					ShelfBook shelfBook = new ShelfBook();
					shelfBook.setBookId(defaultBook.getBookId());
					shelfBook.setBookName(defaultBook.getBookName());
					shelfBook.setAuthorName(TextUtils.isEmpty(defaultBook.getBookAuthor()) ? "" : defaultBook.getBookAuthor());
					shelfBook.setBookImgUrl(defaultBook.getImgUrl());
					shelfBook.setStatus(defaultBook.getBookStatus() + "");
					// Read times step back 1 s per book to keep the server order; for example,
					// three books get t, t - 1000 and t - 2000. A positive status is stored as
					// offStatus 0, and any other value as 1.
					shelfBook.setLastReadTime(time - (i * 1000));
					shelfBook.setOffStatus(defaultBook.getStatus() > 0 ? 0:1);
					shelfBook.setCustomBookType(IBook.BookType.Type_IxneRen);
					shelfBook.setSourceFrom(defaultBook.getResourceCreater()
							== 1 ? "内置不变" : defaultBook.getResourceCreater() == 2 ? "内置可变" : "");
					try {
						GlobalApp.getDbService().insertBook(ShelfBookConverter.convert(shelfBook));
					} catch (RemoteException re) {
						re.printStackTrace();
					}
				}
				// Code 513 goes out once after all the inserts, not once per book.
				Message msg = new Message();
				msg.what = 513;
				MessageCenter.send(msg);
			}

			int intervalTime = sliderBean.getIntervalTime();
			GlobalApp.getInstance().setIntervalTime((long) intervalTime);
			if (accountData != null) {
				appUtils.saveUserId("" + accountData.getId());
			}
			SearchHotWordManager.getInstance().setHotWords(sliderBean.getHotWords());
			AdConfig.load();
			refreshBottom(sliderBean.getFestivalActivities());
			vipInfos = sliderBean.getPopup();
			// The new-user popup ends processing, so neither the VIP handling nor the version
			// check runs for this reply.
			if (accountData != null && accountData.getShowRedEnvelopeForm() == 1){
				EventLogger.getInstance().trackEvent("new_window_show");
				if (newUserGift == null){
					newUserGift = new NewUserGift(this);
				}
				new XPopup.Builder(this)
						.a(newUserGift)
						.t();
				return;
			}
			if (mShelfFragment != null) {
				mShelfFragment.setVipInfo(vipInfos);
			}
			if (vipInfos == null ){
				requestVersionUpdata();
				return;
			}

			// A non-VIP with a gift bag first has the popup, the update dialog and the template
			// dialogs closed. The gift dialog is shown only once, tracked by a stored flag; if it
			// has been shown before, the version check runs instead.
			if (vipInfos.getIsVip() == 0 && vipInfos.getGiftBag() != null) {
				// 关闭飘窗
				if (mShelfDialog.isShowing()) {
					mShelfDialog.dismiss();
				}
				//关闭版本更新
				if (isVersionDialogShow()) {
					mVersionDialog.dismiss();
				}
				isTemplateDialogShow();
				if (mCommonGiftBagDialog == null && !sharedPrefs.isCommonGiftBagShown()) {
					sharedPrefs.setCommonGiftBagShown();
					mCommonGiftBagDialog = CommonGiftBagDialog.newInstance(vipInfos.getGiftBag().getDays(),vipInfos.getGiftBag().getId());
					mCommonGiftBagDialog.setOnGiftBagClickListener(mOnCommonGiftBagDialogClickListener);
					mCommonGiftBagDialog.show(FrameActivity.this);
					sendDataLog("2528","1-1","");
					return;
				}
			}
				requestVersionUpdata();
		}else {
			requestVersionUpdata();
		}
	}

	/***
	 * 刷新底部菜单样式
	 * @param b
	 */
	private void refreshBottom(String b){
		// Acts only when the key changes: it stores the new key, rebuilds the items, and reapplies
		// the checked tab.
		if (!TextUtils.equals(sharedPrefs.getBottomMenuKey(), b)) {
			sharedPrefs.setBottomMenuKey(b);
			buttomView.setBottomItem(BottomMenuView.BottomMenu.getCurrentButtom(b).getButtomItem());
			buttomView.refreshCheckIndex();
		}
	}
}
