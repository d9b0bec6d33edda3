/*
 * Switches the rankings screen to the tab tapped in the left list. For a different tab it tracks
 * the switch, marks it selected, shows that tab's rankings from the refresher and scrolls them to
 * the top. In every case the empty view is updated and the tap is passed to the analytics
 * auto-track helper.
 */
package com.ixneren.reader.index.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import store.board.core.data.BookStoreRefresher;
import com.ixneren.reader.ui.util.StatisticsManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class RankingsItemClickListener implements AdapterView.OnItemClickListener {

    final RankingsFragment fragment;

    RankingsItemClickListener(RankingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String tab = (String)fragment.leftAdapter.getItem(position);
        if (!TextUtils.equals(tab, fragment.pageKey)) {
            StatisticsManager.getInstance().track("", "2026", "", tab);
            fragment.pageKey = tab;
            fragment.leftAdapter.setSelected(fragment.pageKey);
            fragment.rightAdapter.setItems(BookStoreRefresher.getInstance().getRankingsByTab(fragment.pageKey));
            fragment.rankListView.scrollToPosition(0);
        }
        fragment.updateEmptyView();
        // Reports the list click to the Sensors Data auto-track helper after the screen has been
        // updated.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
