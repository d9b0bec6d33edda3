/*
 * ListView that asks a listener for the next page when the user stops scrolling at the last row.
 * onScroll records the item count, and onScrollStateChanged checks the listener's canLoadMore and
 * a loading flag, shows a footer and calls onLoadMore. The owner must call onLoadComplete when the
 * page arrives, which hides the footer and clears the flag. Until then, no further request is
 * made.
 */
package com.ixneren.readerapi.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mianfeia.book.R;

/**
 * 滚动底部自动加载更多的列表视图
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private int totalItemCount;
    private boolean loading;

    private TextView footerView;

    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        footerView = new TextView(context);
        footerView.setText("正在加载…");
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(getResources().getColor(R.color.gray_999));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        // The height is 62 pixels, the same distance scrolled when the footer is added and
        // removed.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 62);
        footerView.setLayoutParams(params);
        setOnScrollListener(this);
    }

    public void onLoadComplete() {
        // The footer may not be attached, for example when a first page arrives with no request
        // pending, so it is removed only when it has a parent.
        if (footerView.getParent() != null) {
            removeFooterView(footerView);
            scrollBy(0, -62);
        }
        this.loading = false;
    }

    public void setListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 10 rows, totalItemCount is 10, so the check passes when position 9 is the last
        // visible one.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
                totalItemCount - 1 == getLastVisiblePosition()) {
            if (loadMoreListener != null && loadMoreListener.canLoadMore() && !loading) {
                // Set before onLoadMore so that a second idle event before onLoadComplete does not
                // send a duplicate request.
                loading = true;
                addFooterView(footerView);
                scrollBy(0, 62);
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int vItemCount,
                         int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnScrollListener(null);
        this.loadMoreListener = null;
    }

    public interface OnLoadMoreListener {
        /**
         * 是否还可以加载更多
         *
         * @return 是否还可以加载更多
         */
        boolean canLoadMore();

        /**
         * 加载下一页
         */
        void onLoadMore();
    }
}
