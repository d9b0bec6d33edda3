/*
 * Demo-page contract: the presenter receives a user id, and the view receives the resulting
 * nickname.
 */
package com.cysanor.freebook.test.mvp.contract;

import com.cysanor.freebook.mvpbase.base.MvpView;

/**
 * 演示页的 View 与 Presenter 约定
 */
public interface TestContract {

    interface TestContractView extends MvpView {
        void resultSearchBody(String nickname);
    }

    interface TestContractPresenter {
        void defaultSearchBody(long userId);
    }
}
