/*
 * Shows the feeds section of the earn-points screen in a pull-to-refresh list backed by
 * EarnIntegralFeedsAdatper. loadArgumentData replaces dataList with the items of the data
 * argument, and onDataLoaded appends new batches. Both hand the list and data to
 * adapter.updateData and refresh the empty view. A main-looper handler registered with
 * MessageCenter only notifies the adapter on message 1027, and onResume pushes the list again
 * every time data is set.
 */
package com.ixneren.reader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixneren.reader.index.entity.EarnIntegralData;
import com.ixneren.reader.ui.view.EarnIntegralFeedsAdatper;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.util.MessageCenter;
import com.ixneren.readerapi.utils.ACacheHelper;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 领积分 feeds流
 *
 */
public class EarnIntegralFeedsFragment extends Fragment implements DataLoadCallback {
    private View rootView;
    /**
     * Cleared by loadArgumentData, appended to by onDataLoaded, and set to null in onDestroy.
     */
    private List<Object> dataList = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Package-visible. It is null before onCreateView and after onDestroyView, and every use
     * checks for that except loadArgumentData.
     */
    EarnIntegralFeedsAdatper adapter;
    private EarnIntegralData data;
    private EmptyView emptyView;

    private FeedsFragmentHandler messageHandler;
    private Handler delayHandler;
    /**
     * Obtained in onCreate from the host activity.
     */
    ACacheHelper activityHelper;

    /**
     * Needs initView to have run, as it posts on refreshLayout and updates adapter. With no
     * arguments it only clears the list, and the adapter keeps its previous items.
     */
    final void loadArgumentData(){
        Bundle bundle = getArguments();
        if (dataList != null) {
            dataList.clear();
        }
        if (bundle != null) {
            data = (EarnIntegralData) bundle.getSerializable("data");

            if (data!=null) {
                if (data.getListZT() != null && !data.getListZT().isEmpty()) {
                    dataList.addAll(data.getListZT());
                    AppLogger.log(this,"data.getlistZT:"+data.getListZT().toString());
                }
            }
            // The stop-refresh runnable runs 500 ms later, matching the start-refresh delay in
            // initView.
            refreshLayout.postDelayed(new EarnIntegralFeedsStopRefresh(this),500);
            adapter.updateData(dataList, data);
            updateEmptyView();
        }
    }

    /**
     * Refers to the fragment through a WeakReference, so queued main-looper messages do not keep
     * it reachable. A collected fragment makes every message a no-op.
     */
    private static class FeedsFragmentHandler extends Handler{
        private WeakReference<EarnIntegralFeedsFragment> fragmentRef;
        public FeedsFragmentHandler(EarnIntegralFeedsFragment fragment){
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if(null == fragmentRef || null == fragmentRef.get()) {
                return;
            }
            EarnIntegralFeedsFragment fragment = fragmentRef.get();
            switch (msg.what) {
                // Message 1027 only redraws the adapter here and does not hand it the list again.
                case 1027:
                    if (fragment.adapter!=null){
                        fragment.adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void initView(){
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.earn_integral_refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.earn_integral_list);
        refreshLayout.setOnRefreshListener(new EarnIntegralFeedsRefreshListener(this));
        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        delayHandler.postDelayed(new EarnIntegralFeedsStartRefresh(this), 500);
        // The cast requires the fragment to be hosted by EarnIntegralActivity; any other host
        // throws ClassCastException here.
        adapter = new EarnIntegralFeedsAdatper((EarnIntegralActivity) getActivity());
        listView.setAdapter(adapter);
        emptyView = (EmptyView)rootView.findViewById(R.id.earn_integral_list_empty_view);
    }

    /**
     * Shows the no-data empty view when the adapter has no items, and the list otherwise. Returns
     * at once if the adapter has been released.
     */
    public void updateEmptyView(){
        if (adapter==null){
            return;
        }
        if(adapter.getCount() == 0){
            emptyView.show(EmptyView.EmptyViewType.NO_DATA, R.drawable.icon_empty_data2, getString(R.string.txt_earn_no_data), "");
        }else{
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so it outlives any view recreation, which is
        // why the message case checks the adapter.
        messageHandler = new FeedsFragmentHandler(this);
        MessageCenter.addHandler(messageHandler);
        activityHelper = ACacheHelper.get(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.earn_integral_fragment_item, container, false);//非绑定方式（三个参数）

        // initView must run before the view is returned, so the refresh layout and adapter exist
        // for loadArgumentData.
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister first, then drop pending messages and delayed runnables from both handlers,
        // so nothing reaches the fragment after it is destroyed.
        MessageCenter.removeHandler(messageHandler);
        if (messageHandler!=null){
            messageHandler.removeCallbacksAndMessages(null);
        }
        messageHandler=null;

        if (delayHandler!=null){
            delayHandler.removeCallbacksAndMessages(null);
        }
        delayHandler=null;
        if (dataList!=null&&!dataList.isEmpty()){
            dataList.clear();
        }
        // From here dataList is null, which the onResume check relies on.
        dataList=null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter!=null){
            // The adapter is released and dropped together with the view. initView builds a new
            // one if the view is recreated.
            adapter.release();
            adapter=null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The page name is the class name written out, so it matches onPageStart in onResume.
            // Errors are only printed.
            MobclickAgent.onPageEnd("EarnIntegralFeedsFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // There is no suppression flag here, so every resume after data arrives pushes the list
        // again, including the one straight after loadArgumentData.
        if (adapter!=null&&dataList!=null&&data!=null){
            adapter.updateData(dataList,data);
        }

        try {
            MobclickAgent.onPageStart("EarnIntegralFeedsFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 主页面加载完成，传送fragment数据过来
     * @param _dataList 新加载的数据
     */
    @Override
    public void onDataLoaded(List<Object> _dataList) {

        if (getActivity()==null||getActivity().isFinishing()){
            return;
        }
        refreshLayout.setRefreshing(false);
        // Batches append: 4 argument items plus a batch of 3 gives the adapter 7.
        if (_dataList!=null&&!_dataList.isEmpty()){
            dataList.addAll(_dataList);
        }
        if (adapter!=null){
            adapter.updateData(dataList,data);
        }
        updateEmptyView();
    }

    /**
     * refresh 设置为false
     */
    @Override
    public void onLoadStart() {
        if (getActivity()==null||getActivity().isFinishing()){
            return;
        }
        // Only stops the spinner and shows the current list again. Nothing is cleared when a load
        // starts.
        refreshLayout.setRefreshing(false);
        if (adapter!=null){
            adapter.updateData(dataList,data);
        }
        updateEmptyView();
    }

    /**
     * This override and the ones after it call super and then forward the event to
     * SensorsDataAutoTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
