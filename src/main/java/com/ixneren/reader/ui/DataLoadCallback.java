/*
 * Two-step load callback: a start signal, then a list of items to append.
 */
package com.ixneren.reader.ui;

import java.util.List;

/**
 * 赚积分页各标签页的数据回调：开始加载、加载到更多条目(追加到页面的列表)
 */
public interface DataLoadCallback {

    void onDataLoaded(List<Object> dataList);

    void onLoadStart();
}
