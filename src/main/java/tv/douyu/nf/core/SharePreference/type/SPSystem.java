package tv.douyu.nf.core.SharePreference.type;

import android.content.Context;

import tv.douyu.control.manager.UserInfoManger;

/**
 * Typed access to the "sp_system" preference file. Each getter reads storage again instead of
 * using its cached field.
 */
public class SPSystem extends SPBase {

    private static final String SP_FILE_NAME = "sp_system";
    private static final String KEY_NOT_FIRST = "is_not_first";
    private static final String KEY_SERVER_HOST = "server_host";

    private boolean notFirst;
    private int serverHost;

    public SPSystem(Context context) {
        super(context, SP_FILE_NAME);
    }

    /**
     * Values are stored under "live_column_game_" plus key. For example, key "5" becomes
     * "live_column_game_5".
     */
    @Deprecated
    public void setColumnGame(String key, String value) {
        getPreferences().put("live_column_game_" + key, value);
    }

    @Deprecated
    public String getColumnGame(String key) {
        // Returns an empty string when nothing was stored for this key.
        return getPreferences().getString("live_column_game_" + key, "");
    }

    /**
     * The key prefix has a capital F. It is a separate namespace from the column-game keys, so
     * changing the case would orphan stored values.
     */
    public void setFrameGame(String key, String value) {
        getPreferences().put("live_Frame_game_" + key, value);
    }

    /**
     * Returns an empty string when no frame value exists for the key.
     */
    public String getFrameGame(String key) {
        return getPreferences().getString("live_Frame_game_" + key, "");
    }

    /**
     * Defaults to false when unset, so a fresh install reports that this is the first run.
     */
    public boolean isNotFirst() {
        notFirst = getPreferences().getBoolean(KEY_NOT_FIRST, false);
        return notFirst;
    }

    public void setNotFirst(boolean notFirst) {
        getPreferences().put(KEY_NOT_FIRST, notFirst);
        this.notFirst = notFirst;
    }

    /**
     * Defaults to 0 when nothing has been stored yet.
     */
    public int getServerHost() {
        serverHost = getPreferences().getInt(KEY_SERVER_HOST, 0);
        return serverHost;
    }

    /**
     * Reads storage first and writes only when the value differs. An unchanged value causes no
     * write.
     */
    public void setServerHost(int serverHost) {
        if (getServerHost() != serverHost) {
            getPreferences().put(KEY_SERVER_HOST, serverHost);
            this.serverHost = serverHost;
        }
    }

    /** Old name of getColumnGame: the recent games of a column, as JSON. */
    public String getRecentGames(String key) {
        return getColumnGame(key);
    }

    /** Old name of setColumnGame. */
    public void saveRecentGames(String key, String value) {
        setColumnGame(key, value);
    }

    /** Old name of getFrameGame: the saved game order of a column, as JSON. */
    public String getGameOrder(String key) {
        return getFrameGame(key);
    }

    /** Old name of setFrameGame. */
    public void saveGameOrder(String key, String value) {
        setFrameGame(key, value);
    }

    /**
     * The logged-in user's id, which keys the per-user game lists; 0 when nobody is logged in
     * (or the id is not numeric).
     */
    public int getUid() {
        try {
            return Integer.parseInt(UserInfoManger.getInstance().getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
