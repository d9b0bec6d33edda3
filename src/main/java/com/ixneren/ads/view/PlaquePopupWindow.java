/*
 * Full-screen popup that shows one advert image with a close control. Clicking the image runs the
 * advert's action and then dismisses; clicking close only dismisses. The caller's dismiss listener
 * is wrapped in a DragCallback instead of being set directly. showAt refuses to show over a
 * finishing activity.
 */
package com.ixneren.ads.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixneren.ads.bean.AdvertData;
import com.ixneren.ads.utils.AdActionUtils;
import com.ixneren.readerapi.utils.ScreenUtils;
import com.common.util.image.ImageLoaderHelper;
import com.mianfeia.book.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlaquePopupWindow extends PopupWindow implements View.OnClickListener {
    Activity activity;
    AdvertData advertData;

    public PlaquePopupWindow(Activity activity, AdvertData advertData, OnDismissListener onDismissListener) {
        super(activity);
        this.activity = activity;
        this.advertData = advertData;
        // The caller's listener is passed to DragCallback together with this popup, and that
        // wrapper becomes the popup's dismiss listener.
        setOnDismissListener(new DragCallback(this, onDismissListener));
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.read_night_mode_color)));
        // The pair holds the width in first and the height in second, so the popup is sized to
        // cover the whole screen.
        Pair screenSize = ScreenUtils.getScreenSize();
        setWidth(((Integer)screenSize.first).intValue());
        setHeight(((Integer)screenSize.second).intValue());
        // Focusable, so the popup takes key input such as back while it is showing.
        setFocusable(true);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.advertise_plaque_view, null);
        setContentView(contentView);
        ImageView imageView = (ImageView)contentView.findViewById(R.id.ad_plaque_image_view);
        ImageLoaderHelper.with(imageView).load(advertData.getImageUrl());
        imageView.setOnClickListener(this);
        contentView.findViewById(R.id.adv_plaque_closed_view).setOnClickListener(this);
        imageView.requestFocus();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ad_plaque_image_view) {
            // The advert action runs before dismiss, so the dismiss listener fires only after the
            // click has been handled.
            AdActionUtils.handleAdClick(this.activity, this.advertData, null);
            dismiss();
        } else if (id == R.id.adv_plaque_closed_view) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void showAt(View view) {
        // Nothing is shown when the activity is null or finishing. Gravity 17 is the value of
        // Gravity.CENTER, and with zero offsets it centres the popup in the window of the given
        // view.
        if ((this.activity != null) && (!this.activity.isFinishing()))
            super.showAtLocation(view, 17, 0, 0);
    }
}
