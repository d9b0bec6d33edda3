/*
 * Converts MediaPlayer buffering info into bufferingStart and bufferingEnd calls on
 * PlayerManagerCenter, dropping starts that come too soon after playback start or the previous
 * buffering end; other info codes are ignored.
 */
package com.cysanor.player.player;

import android.media.MediaPlayer;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    final AudioPlayer audioPlayer;
    PlayerInfoListener(AudioPlayer playerInstance) {
        this.audioPlayer = playerInstance;
    }
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                // Example: lastStateChangeTime 1000, event at 1150 gives 150, not over 200, so it
                // is skipped; at 1300 it is reported.
                if(Math.abs(System.currentTimeMillis() - audioPlayer.lastStateChangeTime) > 200L) {
                    PlayerManagerCenter.getInstance().bufferingStart();
                }
                break;
            }
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                // Refreshing the timestamp hides a brief re-buffer that starts within 200 ms of
                // this end.
                audioPlayer.lastStateChangeTime = System.currentTimeMillis();
                PlayerManagerCenter.getInstance().bufferingEnd();
                break;
            }
        }
        return true;
    }
}
