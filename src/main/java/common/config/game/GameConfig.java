/*
 * A static holder that cannot be instantiated: the game entry counts as enabled only when
 * AppPreferences holds true under "game_enabled".
 */
package common.config.game;

import com.ixneren.reader.ui.util.AppPreferences;

/**
 * 小游戏入口开关："我的"页关着时去掉"快乐小游戏"一项。默认关(本版本不带游戏模块)
 */
public final class GameConfig {

    private static final String KEY_GAME_ENABLED = "game_enabled";

    private GameConfig() {
    }

    public static boolean isGameEnabled() {
        return AppPreferences.getInstance().getBooleanFlag(KEY_GAME_ENABLED);
    }
}
