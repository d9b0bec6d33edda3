/*
 * Fetches the ranking index with a single GET, parses the JSON body into BillBoardInfo items, and
 * hands them to the attached view or asks it to show the empty state. Success and network error
 * both end in answer, so the view always gets one of these two calls while attached. Every request
 * carries the presenter's tag, which lets detachView cancel one still in flight.
 */
package com.ixneren.mvp.presenter;

import com.cysanor.base.okutil.HttpUtil;
import com.cysanor.base.okutil.callback.StringCallback;
import com.cysanor.base.okutil.model.Response;
import com.cysanor.freebook.mvpbase.base.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.reader.index.entity.BillBoardInfo;
import com.ixneren.readerapi.network.UrlManager;

import java.util.ArrayList;
import java.util.List;

import book.core.mvp.contract.board.BillBoardContract;

/**
 * Loads the billboard (the ranking index: every ranking with its top books) for its view.
 */
public class BillBoardPresenter extends BasePresenter<BillBoardContract.BillBoardView> implements BillBoardContract.Presenter {

    private static final Gson GSON = new Gson();

    @Override
    protected String getHttpTag() {
        return "BillBoardPresenter";
    }

    @Override
    protected String getHttpUrl() {
        return UrlManager.getBoardUrl() + "/cx/new/phindexys";
    }

    @Override
    public void getBillBoardInfo() {
        HttpUtil.<String>get(getHttpUrl())
                .tag(getHttpTag())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // parse never returns null and catches its own parse errors, so a
                        // malformed body ends in the empty state just as a network error does.
                        answer(parse(response.body()));
                    }

                    @Override
                    public void onError(Response<String> response) {
                        answer(null);
                    }
                });
    }

    private void answer(List<BillBoardInfo> list) {
        // The callback can arrive after the view has detached; mRootView is then left untouched.
        if (!isViewAttached()) {
            return;
        }
        if (list == null || list.isEmpty()) {
            mRootView.responseShowEmpty();
        } else {
            mRootView.responseBillBoardInfo(list);
        }
    }

    private static List<BillBoardInfo> parse(String body) {
        List<BillBoardInfo> list = new ArrayList<>();
        try {
            JsonObject root = new JsonParser().parse(body).getAsJsonObject();
            // A present non-zero code means failure and gives an empty list, while a missing code
            // counts as success. For example, {"code":0,"data":[{..},{..}]} gives two items and
            // {"code":1} gives none.
            if (root.has("code") && root.get("code").getAsInt() != 0) {
                return list;
            }
            JsonElement data = root.get("data");
            if (data != null && data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    list.add(GSON.fromJson(e, BillBoardInfo.class));
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure, such as a non-JSON body, a non-numeric code or an item Gson
            // cannot map, drops the items already added, so the view never gets a partial list.
            list.clear();
        }
        return list;
    }

    @Override
    public void detachView() {
        // Cancels by tag before the base class detaches, so pending callbacks for this presenter
        // are dropped.
        HttpUtil.getInstance().cancelTag(getHttpTag());
        super.detachView();
    }
}
