/*
 * Shows the download section of the earn-points screen in a pull-to-refresh list backed by
 * EarnIntegralAdapter. Items reach dataList in two ways: loadArgumentData replaces the list with
 * the items of the serialized data argument, and onDataLoaded appends a loaded batch. Each path
 * then hands the list and data to the adapter and updates the empty view. A main-looper handler
 * registered with MessageCenter redraws the adapter on message 1027. The view-dependent members
 * need onCreateView to have run first.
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
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixneren.reader.index.entity.EarnIntegralData;
import com.ixneren.reader.ui.view.EarnIntegralAdapter;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.util.MessageCenter;
import com.common.libraries.log.AppLogger;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 领积分 下载赚
 */
public class EarnIntegralDownloadFragment extends Fragment implements DataLoadCallback, AbsListView.OnScrollListener{
    /**
     * Used as the log tag and as the Umeng page name, so onPageStart and onPageEnd name the same
     * page.
     */
    private final static String LOG_TAG = EarnIntegralDownloadFragment.class.getSimpleName();

    private View rootView;
    /**
     * Shared by every load path. It is cleared only by loadArgumentData and onDestroy, so
     * onDataLoaded batches pile up in between, and it is null after onDestroy.
     */
    private List<Object> dataList = new ArrayList<Object>();
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private EarnIntegralAdapter adapter;
    private EmptyView emptyView;
    /**
     * Kept from the last arguments read and passed with the list on every adapter update. It stays
     * null until loadArgumentData finds a data argument.
     */
    private EarnIntegralData data;

    private DownloadFragmentHandler messageHandler;
    private Handler delayHandler;
    /**
     * Set by loadArgumentData so the next onResume does not push the list the loader has just
     * pushed.
     */
    private boolean suppressResumeRefresh=false;

    /**
     * Must run after onCreateView, since it uses refreshLayout and adapter from initView. Without
     * arguments the list is still cleared but the adapter is not told, so it keeps its old items
     * until the next update.
     */
    final void loadArgumentData(){
        Bundle bundle = getArguments();
        if (dataList != null) {
            dataList.clear();
        }
        if (bundle != null) {
            data = (EarnIntegralData) bundle.getSerializable("data");
            // The flag is set even when the data argument turns out to be null.
            suppressResumeRefresh=true;
            AppLogger.log(LOG_TAG, "数据data:" + data);
            if (data!=null){
                if (data.getListZT() != null && !data.getListZT().isEmpty()) {
                    dataList.addAll(data.getListZT());
                }
            }
            // The stop-refresh runnable is posted 500 ms later, the same delay initView uses for
            // its start-refresh runnable.
            refreshLayout.postDelayed(new EarnIntegralDownloadStopRefresh(this),500);
            adapter.setDataList(dataList, data);
            updateEmptyView();
        }
    }

    /**
     * Holds the fragment only through a WeakReference, so messages queued on the main looper do
     * not keep a destroyed fragment reachable. Once the fragment is collected, every message is
     * ignored.
     */
    private static class DownloadFragmentHandler extends Handler{
        private WeakReference<EarnIntegralDownloadFragment> fragmentRef;
        public DownloadFragmentHandler(EarnIntegralDownloadFragment fragment){
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if(null == fragmentRef || null == fragmentRef.get()) {
                return;
            }
            EarnIntegralDownloadFragment fragment = fragmentRef.get();
            switch (msg.what) {
                // Message 1027 makes the adapter redraw and then hands it the current list again.
                // Other message codes are ignored.
                case 1027:
                    if (fragment.adapter!=null){
                        fragment.adapter.notifyDataSetChanged();
                        if (fragment.dataList!=null){
                            fragment.adapter.setItems(fragment.dataList);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the list, refresh layout and adapter, and posts the start-refresh runnable 500 ms
     * out. An existing delay handler is reused, and onDestroy clears anything still pending on it.
     */
    private void initView(){
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.earn_integral_refresh_layout);
        refreshLayout.setOnRefreshListener(new EarnIntegralDownloadRefreshListener(this));
        listView = (ListView) rootView.findViewById(R.id.earn_integral_list);
        if (delayHandler == null) {
            delayHandler = new Handler(Looper.getMainLooper());
        }
        delayHandler.postDelayed(new EarnIntegralDownloadStartRefresh(this), 500);
        adapter = new EarnIntegralAdapter(getActivity());
        listView.setAdapter(adapter);
        emptyView = (EmptyView)rootView.findViewById(R.id.earn_integral_list_empty_view);
    }

    /**
     * Picks the visible state from adapter.getCount. Zero items shows the no-data empty view; any
     * other count hides the empty view and shows the list. Does nothing once onDestroyView has
     * dropped the adapter.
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
        // The handler stays registered from onCreate until onDestroy, across any view recreation,
        // which is why its message case checks the adapter for null.
        messageHandler = new DownloadFragmentHandler(this);
        MessageCenter.addHandler(messageHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.earn_integral_fragment_item, container, false);//非绑定方式（三个参数）
        // initView runs before the view is returned, so the refresh layout, list and adapter exist
        // for any later loadArgumentData call.
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops new MessageCenter messages. Clearing both handlers then drops
        // pending messages and delayed refresh runnables, so none of them runs after the fragment
        // is gone.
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
        // dataList is null from here on, and the null checks in onResume and the handler depend on
        // that.
        dataList=null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter!=null){
            // The adapter is cleared and dropped with the view. A recreated view gets a new
            // adapter from initView.
            adapter.clear();
            adapter=null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics errors are only printed, so they do not break onPause.
        try {
            MobclickAgent.onPageEnd(LOG_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        // Re-pushes the kept list on each resume once data has arrived. For example,
        // loadArgumentData sets the flag, the first resume after it skips the push and clears the
        // flag, and later resumes push again.
        if (adapter!=null&&dataList!=null&&data!=null&&!suppressResumeRefresh){
            adapter.setDataList(dataList,data);
        }
        suppressResumeRefresh=false; // skips only the resume right after loadArgumentData

        try {
            MobclickAgent.onPageStart(LOG_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDataLoaded(List<Object> _dataList) {
        // Batches that arrive after the activity is gone or finishing are dropped without touching
        // the views.
        if (getActivity()==null||getActivity().isFinishing()){
            return;
        }
        refreshLayout.setRefreshing(false);
        if (_dataList!=null&&!_dataList.isEmpty()){
            // Appends rather than replaces: with 3 items from the arguments and a batch of 2, the
            // adapter receives 5.
            dataList.addAll(_dataList);
        }
        if (adapter!=null){
            adapter.setDataList(dataList,data);
        }
        updateEmptyView();
    }

    @Override
    public void onLoadStart() {
        if (getActivity()==null||getActivity().isFinishing()){
            return;
        }
        // Stops the spinner and shows the current list unchanged. Nothing is cleared when a load
        // starts.
        refreshLayout.setRefreshing(false);
        if (adapter!=null){
            adapter.setDataList(dataList,data);
        }
        updateEmptyView();
    }

    /**
     * Both scroll callbacks do nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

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
