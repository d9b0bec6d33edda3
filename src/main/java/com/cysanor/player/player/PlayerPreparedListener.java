/*
 * MediaPlayer prepared callback that marks the AudioPlayer as prepared and then calls its play2().
 */
package com.cysanor.player.player;

import android.media.MediaPlayer;

/**
 * The player is ready: the controls become usable and playback starts.
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer audioPlayer;

    PlayerPreparedListener(AudioPlayer playerInstance) {
        this.audioPlayer = playerInstance;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Set first so the flag is already true while play2 runs.
        audioPlayer.prepared = true;
        audioPlayer.play2();
    }
}
