/*
 * Base fragment that inflates its layout into rootView, calls initView after every view creation,
 * and runs onLazyLoad once the view exists and the fragment has been marked visible, in whichever
 * order those two events come. It also offers loading-popup helpers and forwards lifecycle events
 * to SensorsData tracking.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysanor.library.dialog.XPopup;
import com.cysanor.library.dialog.core.BasePopupView;
import com.cysanor.library.dialog.impl.LoadingPopupView;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment{
    /**
     * child view，View首先需要赋值给这个变量
     */
    protected View rootView ;
    /**
     * Fragment对用户是否可见
     */
    private boolean userVisible ;
    /**
     * 视图是否已创建
     */
    private boolean viewCreated ;

    private LoadingPopupView loadingDialog ;


    protected abstract int getLayoutID() ;

    protected abstract void initView() ;

    /**
     * 懒加载，这里就是真正的数据获取逻辑。
     */
    protected void onLazyLoad() {

    }

    /**
     * Only valid while rootView is set, between onCreateView and onDestroyView; at any other time
     * this throws a NullPointerException.
     */
    protected View findViewById(int resId) {
        return rootView.findViewById(resId) ;
    }


    /**
     * 重用已创建的 rootView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Because onDestroyView clears rootView, reuse happens only when onCreateView runs again
        // without a destroy in between; after a destroy a fresh layout is inflated.
        if(rootView == null) {
            // 界面第一次创建，会走这里
            rootView = inflater.inflate(getLayoutID(), container, false) ;
        }

        // 复用的 rootView 可能仍挂在旧的父视图上，先从父视图中移除
        ViewGroup parent = (ViewGroup)rootView.getParent() ;
        if(parent != null) {
            parent.removeView(rootView);
        }
        return rootView ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null ;
    }
    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView() ;

        // Set after initView so onLazyLoad can rely on the views being bound.
        viewCreated = true ;
        lazyLoad() ;
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    protected void lazyLoad() {
        // Example: setUserVisibleHint(true) arrives first, so userVisible is true but viewCreated
        // is false and nothing happens; then onViewCreated sets viewCreated and this branch fires.
        // Both flags are then cleared, so another load needs a new view and a new true hint.
        if(viewCreated && userVisible) {
            // userVisible表示子Fragment对用户可见
            // viewCreated表示onViewCreated已经执行
            onLazyLoad();

            // 只加载一次
            viewCreated = false ;
            userVisible = false ;
        }
    }
    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 可见，开始加载数据（仅一次）
        this.userVisible = isVisibleToUser ;
        if (this.userVisible) {
            lazyLoad() ;
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    protected void showLoading(String msg) {
        // With an existing loadingDialog and p() true the same popup is kept; otherwise a new
        // popup is built and replaces the field, and t() is then called on whichever one the field
        // holds.
        if (loadingDialog != null && loadingDialog.p()) {
            // 正在显示时先关闭再重新显示
            loadingDialog.d();
        } else {
            loadingDialog = new XPopup.Builder(getActivity()).e(false).a("正在加载...");
            loadingDialog.a(R.layout.loading_dialog);
        }

        loadingDialog.t();
    }

    protected void showLoading() {
        showLoading(getString(R.string.txt_loading));
    }

    protected void dismissLoading() {
        // No-op until showLoading has created a popup.
        if (loadingDialog != null) {
            loadingDialog.d();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
