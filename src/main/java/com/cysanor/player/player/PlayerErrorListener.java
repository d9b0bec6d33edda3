/*
 * Turns MediaPlayer error callbacks into an error notification on PlayerManagerCenter. The what
 * code is checked first for server-died and unknown; otherwise the extra code is matched against
 * IO, timeout, malformed and unsupported, and each of these logs messages and reports the error.
 * Any other combination is only logged with both codes and is not reported. Returning true tells
 * MediaPlayer the error was handled, so it does not go on to call the completion listener.
 */
package com.cysanor.player.player;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer audioPlayer;
    PlayerErrorListener(AudioPlayer playerInstance) {
        this.audioPlayer = playerInstance;
    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int p1, int p2) {
        if(p1 == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            PlayerManagerCenter.getInstance().error();
        } else if(p1 == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            PlayerManagerCenter.getInstance().error();
        } else if (p2 == MediaPlayer.MEDIA_ERROR_IO) {
            //此处为本地文件或网络相关的错误，导致文件读取或网络访问异常
            Log.e(AudioPlayer.logTag, "本地文件或网络相关错误");
            Log.e(AudioPlayer.logTag, "比特流不符合相关的编码标准和文件规范");
            Log.e(AudioPlayer.logTag, "框架不支持该功能");
            Log.e(AudioPlayer.logTag, "一些操作超时");
            PlayerManagerCenter.getInstance().error();
        } else if(p2 == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            Log.e(AudioPlayer.logTag, "一些操作超时");
            PlayerManagerCenter.getInstance().error();
        } else if(p2 == MediaPlayer.MEDIA_ERROR_MALFORMED){
            Log.e(AudioPlayer.logTag, "比特流不符合相关的编码标准和文件规范");
            Log.e(AudioPlayer.logTag, "框架不支持该功能");
            Log.e(AudioPlayer.logTag, "一些操作超时");
            PlayerManagerCenter.getInstance().error();
        } else if(p2 == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            //框架不支持该功能
            Log.e(AudioPlayer.logTag, "框架不支持该功能");
            Log.e(AudioPlayer.logTag, "一些操作超时");
            PlayerManagerCenter.getInstance().error();
        } else {
            // Both raw codes are logged here because no known case matched, e.g. what 100 is
            // caught above but what 1 with an unlisted extra ends here.
            Log.e(AudioPlayer.logTag, "未知错误 : what--"+p1+",,,,,extra--"+p2);
        }
        return true;
    }
}
