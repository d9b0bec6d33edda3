/*
 * Demo screen that sends a fixed user id to the presenter on each button click and shows the
 * returned string in a bound text view. The loading, empty, error and network-error callbacks are
 * empty, so a failed request changes nothing on screen.
 */
package com.cysanor.freebook.test.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysanor.freebook.mvpbase.base.BaseMVPActivity;
import com.cysanor.freebook.test.mvp.contract.TestContract;
import com.cysanor.freebook.test.mvp.presenter.TestPresenter;
import com.mianfeia.book.R;

/**
 * 演示怎样使用新的model请求网络数据的流程
 * onClick方法中执行：mPresenter.defaultSearchBody(804500456);
 */
public class TestSearchActivity extends BaseMVPActivity<TestPresenter> implements TestContract.TestContractView {

    @BindView(R.id.tv_test_search)
    TextView mTestSearch;


    @Override
    public int getLayout() {
        return R.layout.act_test_search_layout;
    }

    @Override
    public String getPageId() {
        return "TestSearchActivity";
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @OnClick(R.id.btn_test_net)
    public void onClickSearch(View view) {
        // The id is fixed, so every click repeats the same request.
        mPresenter.defaultSearchBody(804500456);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void emptyData() {

    }

    @Override
    public void errorData(String msg) {

    }

    @Override
    public void NetWorkError() {

    }

    @Override
    public void resultSearchBody(String nickname) {
        // Called from the presenter's success callback; the returned value is shown behind a fixed
        // prefix.
        mTestSearch.setText("我展示了"+nickname);
    }
}
