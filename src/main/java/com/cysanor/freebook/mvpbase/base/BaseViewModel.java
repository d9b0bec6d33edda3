/*
 * Empty page data model whose onCleared hook does nothing by default.
 */
package com.cysanor.freebook.mvpbase.base;

/**
 * 页面的数据模型基类，页面不需要时由getBaseViewModel返回null
 */
public class BaseViewModel {

    public void onCleared() {
    }
}
