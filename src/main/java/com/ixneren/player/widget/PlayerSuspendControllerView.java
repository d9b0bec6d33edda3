/*
 * A floating listen control built in code: a rounded text label inside a clickable FrameLayout. It
 * registers with PlayerManagerCenter when constructed and redraws through update whenever the
 * center reports a new state; release undoes that registration. A tap tells the shared AudioPlayer
 * to pause if it is playing and to play otherwise.
 */
package com.ixneren.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysanor.player.player.AudioPlayer;
import com.cysanor.player.player.PlayerManagerCenter;

/**
 * 阅读页上的悬浮听书控件: 有声音在播放 (或暂停中) 时显示, 点击在播放/暂停间切换
 */
public class PlayerSuspendControllerView extends FrameLayout
        implements PlayerManagerCenter.PlayerStateListener, View.OnClickListener {

    private final TextView stateView;

    public PlayerSuspendControllerView(Context context) {
        super(context);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        stateView.setGravity(Gravity.CENTER);
        // Converts 10dp to pixels for this screen. At density 3 that is 30px, which gives 30px
        // padding at the sides, 15px at top and bottom and a 60px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        stateView.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(padding * 2);
        stateView.setBackgroundDrawable(background);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        // update is called once here so the view starts with the current state and does not wait
        // for the next change.
        PlayerManagerCenter.getInstance().addListener(this);
        update();
    }

    /**
     * 按当前播放状态刷新显示
     */
    public void update() {
        int state = PlayerManagerCenter.getInstance().getState();
        // Playing, buffering, preparing and paused each show the control with their own label.
        // Every other state hides it with GONE, which also frees its space in the layout.
        switch (state) {
            case PlayerManagerCenter.STATE_PLAYING:
                stateView.setText("听书中 · 暂停");
                setVisibility(VISIBLE);
                break;
            case PlayerManagerCenter.STATE_BUFFERING:
            case PlayerManagerCenter.STATE_PREPARING:
                stateView.setText("听书 · 缓冲中");
                setVisibility(VISIBLE);
                break;
            case PlayerManagerCenter.STATE_PAUSED:
                stateView.setText("听书已暂停 · 继续");
                setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    public void release() {
        // Undoes the addListener call from the constructor, so state changes stop reaching this
        // view.
        PlayerManagerCenter.getInstance().removeListener(this);
    }

    @Override
    public void onPlayerStateChanged(int state) {
        update();
    }

    @Override
    public void onClick(View v) {
        // The player is looked up with the application context rather than this view's Activity
        // context.
        AudioPlayer player = AudioPlayer.getInstance(getContext().getApplicationContext());
        // Any state that isPlaying reports as not playing leads to play2.
        if (player.isPlaying()) {
            player.pause2();
        } else {
            player.play2();
        }
    }
}
