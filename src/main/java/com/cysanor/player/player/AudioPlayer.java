/*
 * Wraps one Android MediaPlayer behind a lazily created singleton that plays either a URL or a
 * slice of an asset file. Each playUrl or playAsset call first releases any previous player, then
 * builds a fresh one, attaches the five listener objects and starts asynchronous preparation. The
 * prepared flag gates play, pause, seek, volume and speed, and this class only ever sets it to
 * false. Starting and pausing go through AudioFocusManager, and each state change is forwarded to
 * PlayerManagerCenter. The fields without an access modifier are package-private so the listener
 * classes in this package can reach them.
 */
package com.cysanor.player.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.cysanor.player.focus.AudioFocusManager;

import java.io.IOException;

public class AudioPlayer {
    static final String logTag = "g";
    private static final long bufferThresholdMs = 200L;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AudioPlayer instance;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Reset to false at the start of playUrl and playAsset and in release, so control calls are
     * ignored until it is set true from outside this class.
     */
    boolean prepared = false;
    int bufferPercent;
    /**
     * Milliseconds of the last successful start or buffering end; PlayerInfoListener ignores
     * buffering-start events that come within 200 ms of it.
     */
    long lastStateChangeTime = 0L;
    private MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);
    private MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
    private MediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener(this);
    /**
     * Must run after a new MediaPlayer is created and before prepareAsync, or the prepare and
     * error callbacks for that source would have no listener.
     */
    private void attachListeners() {
        if(mediaPlayer == null)
            return;
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public float getSpeed2() {
        // Playback params exist only from API 23, so older devices get 0 instead of a call that is
        // not available.
        if(Build.VERSION.SDK_INT < 23) return 0;
        return mediaPlayer == null ? 0 : mediaPlayer.getPlaybackParams().getSpeed();
    }

    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public void pause2() {
        if(mediaPlayer != null && prepared){
            // Focus is given up before pausing, and the center is told pause(false), whereas
            // release reports pause(true).
            AudioFocusManager.get(context, instance).abandonFocus();
            mediaPlayer.pause();
            PlayerManagerCenter.getInstance().pause(false);
        }
    }

    public void release() {
        if(mediaPlayer != null) {
            PlayerManagerCenter.getInstance().pause(true);
            AudioFocusManager.get(context, instance).abandonFocus();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
    }

    public void play2() {
        if(mediaPlayer != null && prepared) {
            // Playback starts only when focus is granted; otherwise the player stays paused, the
            // timestamp is untouched and the center is not told.
            if (AudioFocusManager.get(context, instance).requestFocus()) {
                // Recorded before start so that a buffering-start event arriving right after
                // playback begins is not reported.
                lastStateChangeTime = System.currentTimeMillis();
                mediaPlayer.start();
                PlayerManagerCenter.getInstance().play();
            } else {
                Log.e(logTag, "音频焦点正在占用");
            }
        }
    }

    private AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the singleton's whole life; contexts passed
     * later are ignored.
     */
    public static AudioPlayer getInstance(Context context) {
        if(instance == null) {
            synchronized (AudioPlayer.class) {
                if(instance == null) {
                    instance = new AudioPlayer(context);
                }
            }
        }
        return instance;
    }

    public void playUrl(String url) {
        // Cleared before the URL check, so even a rejected empty URL leaves the control methods
        // disabled.
        prepared = false;
        if(TextUtils.isEmpty(url)) {
            Log.e(logTag, "播放地址损坏");
            return;
        }
        try {
            if(mediaPlayer != null) {
                // Release stops and frees the old player, nulls it and reports pause(true) before
                // the new player replaces it.
                release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Keep the CPU running while playing
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            attachListeners();
            mediaPlayer.setDataSource(url);
            // Returns at once; until preparation finishes, seek, volume, speed, play and pause
            // calls are silently dropped because prepared is still false.
            mediaPlayer.prepareAsync();
            PlayerManagerCenter.getInstance().prepare();
        } catch (IOException e) {
            // If setDataSource throws, the new player stays assigned but unprepared, and the
            // center's prepare() is never reached.
            e.printStackTrace();
            Log.e(logTag, "播放失败");
        }
    }

    public void playAsset(AssetFileDescriptor descriptor) {
        prepared = false;
        if(descriptor == null) {
            Log.e(logTag, "播放地址损坏");
            return;
        }
        try {
            if(mediaPlayer != null) {
                release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Keep the CPU running while playing
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            attachListeners();
            // Reads only the range given by the descriptor's offset and length, so a file packed
            // among other data plays on its own.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepareAsync();
            PlayerManagerCenter.getInstance().prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(logTag, "播放失败");
        }
    }

    public void seekTo(int progress) {
        if (mediaPlayer != null && prepared) {
            // The position is in milliseconds, as MediaPlayer expects; calls before preparation
            // are ignored.
            mediaPlayer.seekTo(progress);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if(mediaPlayer != null && prepared) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    //建议：API23之后才支持
    public void setSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mediaPlayer != null && prepared) {
                    // The current params are read and only the speed is changed, so the other
                    // settings carry over.
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(speed);//such as can be 1.0;
                    mediaPlayer.setPlaybackParams(playbackParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(logTag, "当前手机不支持倍速播放");
        }
    }
}
