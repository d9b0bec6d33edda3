/*
 * Base for main-page fragments that inflates the layout and, steered by the showTitle, showSearch
 * and showUserHeaderOnTitle hooks, wires a title bar with a search input fed by
 * SearchHotWordManager and the user's avatar. It attaches an offset listener and, when present, a
 * TitleBarBehavior listener to the app bar; onDestroyView undoes these registrations and removes
 * the page from the data service. Subclass initView runs inside onCreateView after these fields
 * are set, so it can use them. Resume and pause are reported to Umeng and SensorsData under the
 * runtime class name.
 */
package com.ixneren.reader.index.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.reader.search.SearchHotWordManager;
import com.ixneren.reader.ui.FrameActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.view.TitleBarBehavior;
import com.ixneren.reader.ui.view.widget.TitleBarView;
import com.ixneren.reader.ui.view.widget.TitleInputView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.cysanor.library.dialog.XPopup;
import com.cysanor.library.dialog.core.BasePopupView;
import com.cysanor.library.dialog.impl.LoadingPopupView;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMainPageFragment extends Fragment implements SearchHotWordManager.HotWordListener, TitleBarBehavior.TitleBarBehaviorListener {
    protected TitleBarView mTitleView;
    protected TitleInputView mTitleInputView;
    protected AppBarLayout mAppBarLayout;
    protected View mStatusView;
    /**
     * Null unless the layout contains tab_status_view.
     */
    protected AppBarLayout.LayoutParams mStatusLp;

    protected View mRootView;
    private LoadingPopupView mLoadingDialog;

    /**
     * Stays 0 unless the layout contains tab_status_view.
     */
    protected int mStatusHeight;

    /**
     * 是否使用FrameActivity
     */
    protected boolean isFrameActivity = true;
    int mLastOffset = -1;

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);

    protected abstract String getPageId();

    public abstract void reload();

    protected boolean showSearch() {
        return true;
    }

    protected boolean showTitle() {
        return true;
    }

    protected boolean showUserHeaderOnTitle() {
        return true;
    }

    /**
     * 子Fragment可重载。
     */
    protected boolean onCustomerOffsetChanged(int offset) {
        return false;
    }


    public void showFragment() {

    }

    /**
     * The return type is inferred at the call site, so a mismatched target type throws
     * ClassCastException there; mRootView is null outside onCreateView to onDestroyView.
     */
    protected <T extends View> T findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike BaseFragment, a new view is inflated on every call.
        mRootView = inflater.inflate(getLayoutID(), container, false);
        if (showTitle()) {
            // mTitleView stays null when showTitle is false, which is why each later use is
            // guarded by showTitle or a null check.
            mTitleView = (TitleBarView) findViewById(R.id.title_bar_view);
        }
        // setUserHeader tests this flag before calling getMainActivty, whose cast would throw for
        // any other host.
        if (!(getActivity() instanceof FrameActivity)) {
            isFrameActivity = false;
        }
        // The search input is added to the title view, so it needs both hooks to be true.
        if (showSearch() && showTitle()) {
            mTitleInputView = new TitleInputView(getActivity(), false);
            // Seeds the current hot word; later changes arrive through onHotWordChanged once the
            // listener below is registered.
            mTitleInputView.setHotWord(SearchHotWordManager.getInstance().getHotWord(), true);
            mTitleView.addCenterView(mTitleInputView, false, false);
        }
        if (showTitle()) {
            mTitleView.setOnTitleBarClickListener(new BaseMainPageTitleBarListener(this));
        }

        mAppBarLayout = (AppBarLayout) findViewById(R.id.tab_bar_layout);
        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(appBarListener);
            // Any exception here, such as layout params that are not
            // CoordinatorLayout.LayoutParams, is swallowed and leaves the behavior without this
            // listener while the offset listener stays attached.
            try {
                CoordinatorLayout.LayoutParams mLayoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = mLayoutParams.getBehavior();
                if (behavior instanceof TitleBarBehavior) {
                    TitleBarBehavior titleBarBehavior = (TitleBarBehavior) behavior;
                    titleBarBehavior.setListener(this);
                }
            } catch (Exception e) {

            }
        }
        mStatusView = findViewById(R.id.tab_status_view);
        if (mStatusView != null) {
            mStatusLp = (AppBarLayout.LayoutParams) mStatusView.getLayoutParams();
            mStatusHeight = ScreenUtils.getStatusBarHeight();
        }
        // Paired with removeListener in onDestroyView.
        SearchHotWordManager.getInstance().addListener(this);
        // initView runs after the title, app bar and status fields are assigned and before the
        // avatar is set.
        initView();
        if (showUserHeaderOnTitle()) {
            setUserHeader();
        }
        return mRootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the behavior listener and offset listener set in onCreateView so the app bar
        // stops calling into this fragment. Unlike onCreateView, this cast is guarded by an
        // instanceof check instead of a try.
        if (mAppBarLayout != null) {
            CoordinatorLayout.LayoutParams mLayoutParams = mAppBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams ? (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams() : null;
            CoordinatorLayout.Behavior behavior = mLayoutParams != null ? mLayoutParams.getBehavior() : null;
            if (behavior instanceof TitleBarBehavior) {
                TitleBarBehavior titleBarBehavior = (TitleBarBehavior) behavior;
                titleBarBehavior.setListener(null);
            }
            mAppBarLayout.removeOnOffsetChangedListener(appBarListener);
        }
        SearchHotWordManager.getInstance().removeListener(this);
        // A null or empty page id skips the data-service call; a RemoteException from it is only
        // logged.
        String pageId = getPageId();
        if (!TextUtils.isEmpty(pageId)) {
            try {
                GlobalApp.getDataService().removePage(pageId);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
        // After this, findViewById throws until onCreateView runs again.
        mRootView = null;
    }

    @Override
    public void onHotWordChanged(String hotWord) {
        if (mTitleInputView != null) {
            mTitleInputView.setHotWord(hotWord, true);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Page start and end are keyed by the runtime class name, so each subclass is reported
            // as its own page; failures are only logged.
            MobclickAgent.onPageStart(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserHeader() {
        // Short-circuit order matters: isFrameActivity is checked before getMainActivty casts the
        // host.
        if (isFrameActivity && showUserHeaderOnTitle() && getMainActivty() != null && !getMainActivty().isFinishing()) {
            if (mTitleView != null) {
                Bitmap bitmap = getMainActivty().getUserHeader();
                // A recycled bitmap cannot be drawn, so it falls back to the default avatar just
                // like a null one.
                if (bitmap != null && !bitmap.isRecycled()) {
                    mTitleView.setLeftRoundImage(bitmap);
                } else {
                    mTitleView.setLeftRoundImage(R.drawable.icon_dft_user_head);
                }
            }
        }
    }


    protected void showLoading(String msg) {
        // Same reuse rule as in BaseFragment: with an existing popup and p() true the instance is
        // kept, otherwise a new one replaces mLoadingDialog.
        if (mLoadingDialog != null && mLoadingDialog.p()) {
            // 正在显示时先关闭再重新显示
            mLoadingDialog.d();
        } else {
            mLoadingDialog = new XPopup.Builder(getActivity()).e(false).a("正在加载...");
            mLoadingDialog.a(R.layout.loading_dialog);
        }

        mLoadingDialog.t();

    }

    protected void showLoading() {
        showLoading(getString(R.string.txt_loading));
    }

    protected void dismissLoading() {
        // No-op before the first showLoading.
        if (mLoadingDialog != null) {
            mLoadingDialog.d();
        }
    }

    protected FrameActivity getMainActivty() {
        // Throws ClassCastException when the host is not a FrameActivity; getActivity can also
        // return null once the fragment is detached.
        return (FrameActivity) getActivity();
    }

    /**
     * Created once per fragment instance, so the object added in onCreateView is the same one
     * removed in onDestroyView.
     */
    private AppBarLayout.OnOffsetChangedListener appBarListener = new MainPageOffsetListener(this);

    //fragment隐藏
    //这个函数只有在Fragment在FragmentTransaction中通过hide()和show()操作时才会被调用。
    //即通过使用FragmentTransaction的replace方法将一个Fragment置换成另一个Fragment时，这个函数是不会被调用的。
    //另外通过FragmentTransaction的add方法添加到Activity时，同时使用hide方法隐藏，show方法显示也会导致onHiddenChanged的调用。
    //但是，remove方法和detach方法隐藏Fragment并不会调用该函数。
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
