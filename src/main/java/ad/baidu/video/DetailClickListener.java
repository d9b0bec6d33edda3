/*
 * Handles clicks on the video ad's details view by reporting a click, with an empty string, to the
 * AdViewHolder it was given.
 */
package ad.baidu.video;

import android.view.View;

import adsdk.loader.AdViewHolder;

class DetailClickListener implements View.OnClickListener {

    final VideoAdAdapter owner;
    final AdViewHolder viewHolder;

    DetailClickListener(VideoAdAdapter video, final AdViewHolder holder){
        owner = video;
        viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.reportClick("");
    }
}
