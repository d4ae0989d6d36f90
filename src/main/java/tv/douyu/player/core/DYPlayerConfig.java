package tv.douyu.player.core;

import android.content.Context;

import tv.douyu.control.api.Config;

/**
 * The player's settings, read from the app's Config.
 */
public class DYPlayerConfig {

    private final Context context;

    public DYPlayerConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 0 normal, 1 high, 2 super definition: the resolution the user chose for videos. */
    public int getDefinitionLevel() {
        return Config.getInstance(context).getVideosResolution();
    }
}
