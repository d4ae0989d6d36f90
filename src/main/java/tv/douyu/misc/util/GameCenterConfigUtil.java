/*
 * Decides from AppConfig values whether the game center entry and its red dot show. A lazily built
 * single instance serves both checks, and each check reads AppConfig fresh on every call and logs
 * the values it read. The old method names forward to the new ones.
 */
package tv.douyu.misc.util;

import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.config.AppConfig;

/**
 * 主要用于控制游戏中心展示的策略
 * 展示的条件：当前计数 > 配置计数 && 开启游戏中心
 * 展示红点的条件：是否展示游戏中心红点 == "1"
 */

public class GameCenterConfigUtil {
    private static GameCenterConfigUtil instance;

    private GameCenterConfigUtil() {
    }

    public static GameCenterConfigUtil getInstance() {
        // Created on the first call with no locking.
        if (instance == null) {
            instance = new GameCenterConfigUtil();
        }
        return instance;
    }

    /**
     * 是否展示游戏中心
     *
     * @return
     */
    /** Old name of isGameCenterEnabled. */
    public boolean isGameCenterOpen() {
        return isGameCenterEnabled();
    }

    public boolean isGameCenterEnabled() {
        MasterLog.g("", "" + AppConfig.getInstance().getGameCenterCount());
        MasterLog.g("", "" + AppConfig.getInstance().getGameCenterCurrentCount());
        MasterLog.g("", "是否展示游戏中心：" + AppConfig.getInstance().isGameCenterShow());

        // Strictly greater: a configured count of 3 needs a current count of 4 or more, and 3
        // gives false even when the show flag is on.
        if (AppConfig.getInstance().getGameCenterCurrentCount() > AppConfig.getInstance().getGameCenterCount()
                && AppConfig.getInstance().isGameCenterShow()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否展示游戏中心红点
     *
     * @return
     */
    /** Old name of isRedDotEnabled. */
    public boolean isShowRedDot() {
        return isRedDotEnabled();
    }

    public boolean isRedDotEnabled() {
        MasterLog.g("", "是否展示红点：" + AppConfig.getInstance().getGameCenterDot());
        // Only the exact string "1" turns the dot on. Null, "0" or any other value gives false.
        if ("1".equals(AppConfig.getInstance().getGameCenterDot())) {
            return true;
        } else {
            return false;
        }
    }
}
