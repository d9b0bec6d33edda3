/*
 * Holds the one player that is currently registered, so other code can stop it without knowing its
 * type. All access goes through synchronized methods on a singleton created when the class loads.
 */
package com.ixneren.player.service;

/**
 * 当前在放的有声书/朗读播放器：播放器开始播放时登记，主页退出时停止
 */
public class PlayerManager {

    /**
     * 可停止的播放器
     */
    public interface Player {
        void stop();
    }

    private static final PlayerManager INSTANCE = new PlayerManager();

    private Player currentPlayer;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Player getCurrentPlayer() {
        return currentPlayer;
    }

    /**
     * Replaces the registered player without stopping the previous one.
     */
    public synchronized void setCurrentPlayer(Player player) {
        this.currentPlayer = player;
    }

    /**
     * 停止并清除当前播放器
     */
    public synchronized void stop() {
        // Clearing the field after stop makes a second call do nothing. Player.stop runs while
        // this lock is held.
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
        }
    }
}
