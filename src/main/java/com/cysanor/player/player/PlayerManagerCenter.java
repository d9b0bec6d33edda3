/*
 * Singleton state holder for audio playback. Each reporting method maps to one STATE_ constant,
 * stores it in state at once, and posts delivery of that value to listeners on the main thread.
 * play() also hands PlayerManager a Player whose stop() releases the AudioPlayer singleton.
 */
package com.cysanor.player.player;

import android.os.Handler;
import android.os.Looper;

import com.ixneren.player.service.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放状态中心: AudioPlayer 和它的 MediaPlayer 监听把状态变化报到这里, 再在主线程告诉登记的监听
 * (例如阅读页的悬浮播放控件). 开始播放时把播放器登记为 PlayerManager 的当前播放器, 主页退出时停止它
 */
public class PlayerManagerCenter {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_BUFFERING = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_RELEASED = 7;

    public interface PlayerStateListener {
        void onPlayerStateChanged(int state);
    }

    private static final PlayerManagerCenter INSTANCE = new PlayerManagerCenter();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PlayerStateListener> listeners = new ArrayList<>();
    /**
     * volatile and written before the post, so getState() can already return a state that
     * listeners have not yet been told about.
     */
    private volatile int state = STATE_IDLE;

    private PlayerManagerCenter() {
    }

    public static PlayerManagerCenter getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    public synchronized void addListener(PlayerStateListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(PlayerStateListener listener) {
        listeners.remove(listener);
    }

    public void prepare() {
        setState(STATE_PREPARING);
    }

    public void play() {
        // A new Player wrapper is created on every play() call.
        PlayerManager.getInstance().setCurrentPlayer(new PlayerManager.Player() {
            @Override
            public void stop() {
                // play() is only reported by the AudioPlayer singleton, so it exists here and the
                // context argument is not used.
                AudioPlayer.getInstance(null).release();
            }
        });
        setState(STATE_PLAYING);
    }

    /**
     * @param released true 播放器随后停止并释放, false 只是暂停
     */
    public void pause(boolean released) {
        setState(released ? STATE_RELEASED : STATE_PAUSED);
    }

    public void complete() {
        setState(STATE_COMPLETED);
    }

    public void error() {
        setState(STATE_ERROR);
    }

    public void bufferingStart() {
        setState(STATE_BUFFERING);
    }

    public void bufferingEnd() {
        // The end of buffering is reported as STATE_PLAYING.
        setState(STATE_PLAYING);
    }

    private void setState(final int newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each post delivers the value captured when it was made, so listeners see every
                // change in order even if several changes arrive before the main thread runs.
                List<PlayerStateListener> copy;
                synchronized (PlayerManagerCenter.this) {
                    // Copied under the same lock as add and remove, so listeners may add or remove
                    // themselves during the callback without a ConcurrentModificationException.
                    copy = new ArrayList<>(listeners);
                }
                for (PlayerStateListener listener : copy) {
                    listener.onPlayerStateChanged(newState);
                }
            }
        });
    }
}
