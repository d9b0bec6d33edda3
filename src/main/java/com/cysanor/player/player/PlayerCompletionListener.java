/*
 * MediaPlayer completion callback that ignores both the player it holds and the one it receives,
 * and reports STATE_COMPLETED through the PlayerManagerCenter singleton.
 */
package com.cysanor.player.player;

import android.media.MediaPlayer;

/**
 * Reports the end of the track to PlayerManagerCenter.
 */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayer audioPlayer;

    PlayerCompletionListener(AudioPlayer playerInstance) {
        this.audioPlayer = playerInstance;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        PlayerManagerCenter.getInstance().complete();
    }
}
