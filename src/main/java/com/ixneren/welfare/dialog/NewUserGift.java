/*
 * A centered new-user gift popup whose content comes from the rewards_newusergift_dialog layout
 * and which follows the app's night-mode setting. onCreate wires two tappable views to onClick.
 * The close icon dismisses the popup. The reward image records an "envelope_click" event with two
 * separate trackers and leaves the popup open.
 */
package com.ixneren.welfare.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixneren.reader.ui.util.NightModeManager;
import com.ixneren.reader.util.EventLogger;
import com.ixneren.reader.util.stats.BuryingPointUtils;
import com.cysanor.library.dialog.core.CenterPopupView;
import com.mianfeia.book.R;

public class NewUserGift extends CenterPopupView implements View.OnClickListener {


    private ImageView closeView;


    public NewUserGift(Context context) {
        super(context);
    }

    /**
     * Runs from onCreate after the base class has created the popup, so findViewById can find
     * views in the layout.
     */
    private void initViews() {
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);
        findViewById(R.id.img_getreward).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        // A tap on the reward image only logs; it neither dismisses the popup nor calls back to a
        // caller.
        if (i == R.id.close){
            dismiss();
        }else if (i == R.id.img_getreward){
            // The same event name is sent to two trackers so each one records it.
            EventLogger.getInstance().logEvent("envelope_click");
            BuryingPointUtils.trackEvent(getContext(), "envelope_click");
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();

    }

    @Override
    protected boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.rewards_newusergift_dialog;
    }

}
