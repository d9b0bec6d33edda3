/*
 * MediaPlayer buffering callback that stores the latest percent, 0 to 100, in the AudioPlayer's
 * bufferPercent field, overwriting the previous value.
 */
package com.cysanor.player.player;

import android.media.MediaPlayer;

/**
 * Keeps the buffered percentage for AudioPlayer.getBufferPercent().
 */
class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final AudioPlayer audioPlayer;

    BufferingUpdateListener(AudioPlayer playerInstance) {
        this.audioPlayer = playerInstance;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        audioPlayer.bufferPercent = percent;
    }
}
