/*
 * Parses one page of recommended books from a JSON response into the hosting activity's shared
 * book list, then shows either the grown list or an empty or network-error view. The callback owns
 * no data of its own. It writes the activity's adapter, load-more wrapper, list and empty view,
 * and creates the adapter and wrapper lazily on the first successful response. Page 1 replaces the
 * list and any other page appends to it. onFinish then hides the loading state and shows the empty
 * view whenever the list is still empty.
 */
package com.ixneren.reader.ui;

import android.graphics.Color;
import android.text.TextUtils;

import com.ixneren.reader.index.entity.BoardBookInfo;
import com.ixneren.reader.ui.adapter.GuseeULikeAdapter;
import com.ixneren.reader.ui.adapter.LoadMoreWrapper;
import com.ixneren.reader.ui.view.EmptyView;
import com.ixneren.reader.util.JsonUtil;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.mianfeia.book.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GuessULikeLoadCallback extends StringCallback {
    final GuessULikeActivity activity;
    /**
     * The page this request fetched; only page 1 clears the earlier results.
     */
    final int page;

    GuessULikeLoadCallback(GuessULikeActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dismissLoading();
        this.activity.refreshLayout.setRefreshing(false);
        // onFinish follows onSuccess too: the empty view is only for a list left empty
        if (this.activity.bookList.isEmpty()) {
            this.activity.emptyView.show(
                    EmptyView.EmptyViewType.NO_DATA, -1,
                    this.activity.getString(R.string.txt_board_no_data), "点击重试");
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        this.activity.dismissLoading();
        this.activity.refreshLayout.setRefreshing(false);
        // On the first response the wrapper is still null here, so this load state is not set; the
        // wrapper is created just below.
        if (this.activity.loadMoreWrapper != null) {
            this.activity.loadMoreWrapper.setLoadState(2);
        }
        // The adapter is built over the activity's own bookList, so later addAll calls on that
        // list appear in the view once the wrapper is notified.
        if (this.activity.adapter == null) {
            this.activity.adapter = new GuseeULikeAdapter(activity, this.activity.bookList, "" + this.activity.typeId, this.activity.sourceId, this.activity.sourceName);
            this.activity.loadMoreWrapper = new LoadMoreWrapper(this.activity.adapter);
            this.activity.recyclerView.setAdapter(this.activity.loadMoreWrapper);
        }
        // The list is cleared before parsing, so a refresh whose body then fails to parse leaves
        // the list empty, and onFinish shows the empty view.
        if (this.page == 1) {
            this.activity.bookList.clear();
            this.activity.loadMoreWrapper.notifyDataSetChanged();
        }
        String jsonData = response.body();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                List<BoardBookInfo> updatelist = new ArrayList<>();
                // Any code other than 0 leaves updatelist empty, which leads to the empty-view
                // branch below.
                if (jsonObject.getInt("code") == 0) {
                    JSONArray updateBookInfoArray = jsonObject.getJSONArray("data");
                    if (updateBookInfoArray != null && updateBookInfoArray.length() > 0) {
                        for (int i = 0; i < updateBookInfoArray.length(); ++i) {
                            JSONObject obj = updateBookInfoArray.getJSONObject(i);
                            BoardBookInfo info = new BoardBookInfo();
                            // getString throws JSONException for a missing key, which aborts the
                            // whole page: nothing from it is added, because addAll runs only after
                            // the loop. The three fields read through JsonUtil.optString are
                            // handled apart from these.
                            info.setBookId(obj.getString("bookid"));
                            info.setAuthor(obj.getString("authorName"));
                            info.setName(obj.getString("newBookName"));
                            info.setCover(obj.getString("cover"));
                            info.setSummary(obj.getString("intro"));
                            info.setStatus(obj.getString("bookStatue"));
                            info.setWords(obj.getString("wordCount"));
                            info.setCategoryName(obj.getString("categoryName"));
                            String color = obj.getString("categoryColor");
                            info.setPopularity(obj.getString("popularity"));
                            info.setOnline(obj.getString("online"));
                            info.setGrade(obj.getString("grade"));
                            info.setItemSetId(JsonUtil.optString(obj, "itemSetId"));
                            info.setSceneId(JsonUtil.optString(obj, "sceneId"));
                            info.setContext(JsonUtil.optString(obj, "context"));
                            // Only values starting with "#" are parsed, and that check runs before
                            // trim, so a value with a leading space gets no colour. A malformed
                            // value such as "#12" makes Color.parseColor throw; the exception is
                            // caught here and the item is still added, without a type colour.
                            if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
                                try {
                                    color = color.trim();
                                    info.setTypeColor(Color.parseColor(color));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            updatelist.add(info);
                        }
                    }
                }
                this.activity.bookList.addAll(updatelist);
                // An empty result takes the else branch on any page number, including later pages
                // whose earlier items stay in the list. For example, page 2 returning [] while
                // online shows NO_DATA.
                if (this.activity.loadMoreWrapper != null && updatelist.size() > 0) {
                    this.activity.loadMoreWrapper.notifyDataSetChanged();
                } else {
                    // With a network connection, an empty result counts as no data; without one,
                    // as a network error.
                    if (ScreenUtils.isNetworkAvailable()) {
                        this.activity.emptyView.show(
                                EmptyView.EmptyViewType.NO_DATA, -1,
                                this.activity.getString(R.string.txt_board_no_data), "点击重试");
                    } else {
                        this.activity.emptyView.show(EmptyView.EmptyViewType.NET_ERR);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
