/*
 * Shows a list of bill board entries in a pull-to-refresh RecyclerView, with an EmptyView for the
 * no-data and no-network cases. onCreate reads the header height from the arguments. initView then
 * finds the widgets and registers the listeners, creates the adapter and asks the presenter for
 * data. The presenter answers through responseBillBoardInfo or responseShowEmpty, and each of them
 * closes the loading indicator and stops the refresh spinner. refreshData starts a new request
 * when there is network, and onDestroy detaches the scroll listener and releases the adapter.
 */
package com.ixneren.reader.index.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import book.core.mvp.contract.board.BillBoardContract;
import com.ixneren.mvp.presenter.BillBoardPresenter;
import com.ixneren.reader.index.adapter.BillBoardAdapter;
import com.ixneren.reader.index.entity.BillBoardInfo;
import com.ixneren.reader.ui.util.ToastUtil;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.cysanor.freebook.mvpbase.base.BaseMVPFragment;
import com.cysanor.freebook.mvpbase.base.BaseViewModel;
import com.mianfeia.book.R;

import java.util.List;

public class BillBoardFragment extends BaseMVPFragment<BillBoardPresenter> implements BillBoardContract.BillBoardView {
    private RecyclerView rvBillBoard;
    private BillBoardAdapter mAdapter;
    private EmptyView mEmptyView;
    SwipeRefreshLayout srlLayout;
    LinearLayoutManager mLayoutManager;
    /**
     * Pixel height given to the header image in initWidget; it is set in onCreate and stays 0 when
     * the fragment has no arguments.
     */
    private int totalHeaderHeight = 0;
    boolean mRefreshLock;
    /**
     * The three listeners are built at field initialization with a reference to this fragment, so
     * they already exist when initWidget registers them.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new BillBoardRefreshListener(this);

    private EmptyView.EmptyViewListener mEmptyListener = new BillBoardEmptyListener(this);

    private RecyclerView.OnScrollListener mListener = new BillBoardScrollListener(this);

    @Override
    protected int getLayoutID() {
        return R.layout.frag_bill_board_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected boolean showSearch() {
        return false;
    }

    @Override
    protected boolean showTitle() {
        return false;
    }

    @Override
    public BillBoardPresenter onCreatePresenter() {
        return new BillBoardPresenter();
    }

    /**
     * Needs initWidget to have run first, because rvBillBoard is assigned there; the loading
     * indicator shown here is dismissed by whichever response callback the presenter calls.
     */
    private void initBillBoardData() {
        mAdapter = new BillBoardAdapter(getActivity());
        rvBillBoard.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvBillBoard.setLayoutManager(mLayoutManager);
        this.showLoading();
        mPresenter.getBillBoardInfo();
        rvBillBoard.addItemDecoration(this.getRecyclerViewDivider(R.drawable.inset_divider_gray));
    }

    /**
     * The header's layout params are changed in place without a setLayoutParams call, so the new
     * height depends on this running before the first layout pass.
     */
    private void initWidget() {
        ImageView viewHead = (ImageView) findViewById(R.id.view_header);
        LinearLayout.LayoutParams mHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        mHeadParams.height = totalHeaderHeight;
        srlLayout = (SwipeRefreshLayout) findViewById(R.id.srl_bill_board);
        rvBillBoard = (RecyclerView) findViewById(R.id.rv_bill_board);
        mEmptyView = (EmptyView) findViewById(R.id.ev_bill_board);
        rvBillBoard.addOnScrollListener(mListener);
        srlLayout.setOnRefreshListener(mRefreshListener);
        mEmptyView.setOnClickListener(mEmptyListener);
    }

    @Override
    public BaseViewModel getBaseViewModel() {
        return null;
    }

    @Override
    public boolean canScroll() {
        return false;
    }

    /**
     * Same effect as srlLayout.setEnabled(enabled); srlLayout must already be assigned by
     * initWidget.
     */
    final void setRefreshLayoutEnabled(boolean enabled) {
        if(enabled) {
            srlLayout.setEnabled(true);
        } else {
            srlLayout.setEnabled(false);
        }
    }

    /**
     * Builds a vertical divider that draws the given drawable between list items.
     */
    public RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int mDrawableRes) {
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mItemDecoration.setDrawable(getResources().getDrawable(mDrawableRes));
        return mItemDecoration;
    }


    @Override
    protected void initView() {
        super.initView();
        // Order matters: initWidget assigns rvBillBoard, which initBillBoardData needs right away.
        initWidget();
        initBillBoardData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The title bar height is used only when arguments exist but have no "margrinTop"
            // entry; with no arguments at all the height stays 0.
            totalHeaderHeight = bundle.getInt("margrinTop", getActivity().getResources().getDimensionPixelOffset(R.dimen.title_bar_height));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(rvBillBoard != null) {
            rvBillBoard.removeOnScrollListener(mListener);
        }
        if(mAdapter != null) {
            mAdapter.onDestroy();
            // With mAdapter null, a presenter response that arrives late fails the guard in
            // responseBillBoardInfo and is ignored.
            mAdapter = null;
        }

    }

    /**
     * Does nothing until the views and the presenter exist; it scrolls back to the top first, and
     * without network it only shows a toast and never starts the spinner.
     */
    public void refreshData() {
        if(srlLayout != null && mPresenter != null && rvBillBoard != null) {
            rvBillBoard.scrollToPosition(0);
            if (ScreenUtils.isNetworkAvailable()) {
                srlLayout.setRefreshing(true);
                mPresenter.getBillBoardInfo();
            } else {
                ToastUtil.showShortToast(R.string.txt_network_exception);
            }

        }
    }

    @Override
    public void responseBillBoardInfo(List<BillBoardInfo> mDatas) {
        if (mAdapter != null && srlLayout != null && rvBillBoard != null) {
            this.dismissLoading();
            // For an empty list the visibility of the empty view and the list is left as it is,
            // but the spinner is still stopped below.
            if (!mDatas.isEmpty()) {
                mEmptyView.setVisibility(View.GONE);
                rvBillBoard.setVisibility(View.VISIBLE);
            }
            // Every entry is appended with addItem; nothing here clears the items that are already
            // in the adapter.
            for (BillBoardInfo billBoard : mDatas) {
                mAdapter.addItem(billBoard);
            }
            mAdapter.doCompleted();
            mAdapter.notifyItemsChanged();
            srlLayout.setRefreshing(false);
        }
    }

    @Override
    public void responseShowEmpty() {
        // Hides the list and shows the empty view; with network it shows NO_DATA with a retry
        // label, and without network it shows NO_NET.
        if(mEmptyView != null && rvBillBoard != null) {
            this.dismissLoading();
            mEmptyView.setVisibility(View.VISIBLE);
            rvBillBoard.setVisibility(View.GONE);
            if (srlLayout != null) {
                srlLayout.setRefreshing(false);
            }
            if (ScreenUtils.isNetworkAvailable()) {
                mEmptyView.show(EmptyView.EmptyViewType.NO_DATA, -1,
                        getString(R.string.txt_board_no_data), "点击重试");
            } else {
                mEmptyView.show(EmptyView.EmptyViewType.NO_NET);
            }
        }
    }

}
