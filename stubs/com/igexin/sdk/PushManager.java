// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). There is no Getui service: the on/off switch,
// alias and tags are kept in memory and accepted, and no push ever arrives.
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean initialized;
    private boolean turnedOn;
    private String alias;
    private final List<String> tags = new ArrayList<String>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        initialized = true;
        turnedOn = true;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized && turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    public boolean bindAlias(Context context, String alias) {
        if (!initialized || alias == null || alias.length() == 0) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (!initialized || alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    /** Replaces the tags; 0 is success, 20001 too many tags, 20006 not initialised (Getui's codes). */
    public int setTag(Context context, Tag[] tagArray, String sn) {
        if (!initialized) {
            return 20006;
        }
        if (tagArray.length > 200) {
            return 20001;
        }
        synchronized (tags) {
            tags.clear();
            for (Tag t : tagArray) {
                if (t.getName() != null && t.getName().length() > 0) {
                    tags.add(t.getName());
                }
            }
        }
        return 0;
    }
}
