/*
 * Base for MVP main-page fragments: the presenter from onCreatePresenter() is attached in
 * onCreate, init runs once the view exists, and the presenter is detached in onDestroy. The other
 * overrides are empty defaults, so subclasses only write the MVP parts.
 */
package com.cysanor.freebook.mvpbase.base;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.ixneren.reader.index.fragment.BaseMainPageFragment;

/**
 * MVP主页面Fragment基类：onCreate时由onCreatePresenter()创建Presenter并绑定，视图建好后调用init
 */
public abstract class BaseMVPFragment<P extends BasePresenter> extends BaseMainPageFragment {

    public P mPresenter;

    public abstract P onCreatePresenter();

    protected abstract void init(Bundle savedInstanceState);

    public abstract BaseViewModel getBaseViewModel();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the presenter is already attached when init runs; a
        // null return is allowed and skips both attach and detach.
        mPresenter = onCreatePresenter();
        if (mPresenter != null) {
            // The fragment is passed through the raw presenter type, so it must really be the view
            // type the presenter's V expects.
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onTitleBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    protected String getPageId() {
        // A subclass named FooFragment reports the page id FooFragment.
        return getClass().getSimpleName();
    }

    @Override
    public void reload() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
