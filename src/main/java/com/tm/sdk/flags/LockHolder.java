/*
 * Returns constant answers (level 1, never flagged, always ready), which subclasses may override
 * since neither the class nor its methods are final.
 */
package com.tm.sdk.flags;

public class LockHolder {
    public int getLevel() {
        return 1;
    }

    public boolean isFlagged() {
        return false;
    }

    public boolean isReady() {
        return true;
    }
}
