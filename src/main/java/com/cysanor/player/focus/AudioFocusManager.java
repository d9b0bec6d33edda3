/*
 * Audio focus helper for one AudioPlayer: requestFocus asks for lasting music focus with this
 * object as the listener, abandonFocus gives it back, and focus changes pause or duck that player.
 */
package com.cysanor.player.focus;

import android.content.Context;
import android.media.AudioManager;

import com.cysanor.player.player.AudioPlayer;

/**
 * 播放器的音频焦点: 播放前申请, 暂停/释放时放弃; 焦点被别的应用拿走时暂停播放
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private static AudioFocusManager instance;

    private final AudioManager audioManager;
    private final AudioPlayer player;

    private AudioFocusManager(Context context, AudioPlayer player) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.player = player;
    }

    public static synchronized AudioFocusManager get(Context context, AudioPlayer player) {
        // One shared instance that is replaced whenever a different player is passed; focus must
        // be abandoned through the same instance that requested it, because the listener
        // identifies the request.
        if (instance == null || instance.player != player) {
            instance = new AudioFocusManager(context, player);
        }
        return instance;
    }

    /**
     * @return true 取得了焦点 (没有 AudioManager 时也视为取得)
     */
    public boolean requestFocus() {
        if (audioManager == null) {
            return true;
        }
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pauses only a player that is playing; a later gain restores the volume but does
                // not resume playback.
                if (player != null && player.isPlaying()) {
                    player.pause2();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Ducking lowers both channels to 0.3 of full volume, and AUDIOFOCUS_GAIN sets
                // them back to 1.
                if (player != null) {
                    player.setVolume(0.3f, 0.3f);
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (player != null) {
                    player.setVolume(1f, 1f);
                }
                break;
        }
    }
}
