/*
 * Handles clicks on the video ad's details layout. It first hands the click to the Baidu response,
 * then notifies the AdViewHolder.
 */
package ad.baidu.video;

import android.view.View;
import android.widget.RelativeLayout;

import adsdk.loader.AdViewHolder;

import com.baidu.mobad.feeds.NativeResponse;

class LinkClickListener implements View.OnClickListener {

    final VideoAdAdapter owner;
    final NativeResponse response;
    final RelativeLayout container;
    final AdViewHolder viewHolder;

    LinkClickListener(VideoAdAdapter video, NativeResponse native_ad, RelativeLayout detailsLayout, final AdViewHolder holder){
        owner = video;
        response = native_ad;
        container = detailsLayout;
        viewHolder = holder;
    }

    @Override
    public void onClick(View view) {
        // The SDK gets the layout as the clicked view, and only afterwards does the holder receive
        // onClick with a null argument.
        response.handleClick(container);
        viewHolder.onClick(null);

    }
};
