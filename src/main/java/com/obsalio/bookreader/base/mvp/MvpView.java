/*
 * View contract for reader presenters; its only member lets a presenter close the screen.
 */
package com.obsalio.bookreader.base.mvp;

/**
 * 阅读器 MVP 的视图接口 (由 Activity 实现)
 */
public interface MvpView {

    void finish();
}
