/*
 * Routes title bar clicks for a main page fragment. A left icon click toggles the main activity's
 * side view, but only when the fragment shows the user header on its title. Right icon clicks are
 * ignored.
 */
package com.ixneren.reader.index.fragment;

import com.ixneren.reader.ui.view.widget.TitleBarView;

class BaseMainPageTitleBarListener extends TitleBarView.TitleBarListener {

    private final BaseMainPageFragment fragment;

    BaseMainPageTitleBarListener(BaseMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftIconClick() {
        if (fragment.showUserHeaderOnTitle()) {
            fragment.getMainActivty().closeOrOpenLeftView();
        }
    }

    @Override
    public void onRightIconClick(int position) {

    }
}
