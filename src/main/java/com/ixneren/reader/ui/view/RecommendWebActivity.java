/*
 * Keeps all of StartNewWebActivity's behaviour and changes only the page id.
 */
package com.ixneren.reader.ui.view;

/**
 * 发现页（discover）网页
 */
public class RecommendWebActivity extends StartNewWebActivity {

    @Override
    public String getPageId() {
        return "RecommendWebActivity";
    }
}
