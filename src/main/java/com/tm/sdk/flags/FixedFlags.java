/*
 * Exposes three fixed values: priority 1, never active and always enabled; nothing in the class
 * changes them.
 */
package com.tm.sdk.flags;

public final class FixedFlags {
    public final int getPriority() {
        return 1;
    }

    public final boolean isActive() {
        return false;
    }

    public final boolean isEnabled() {
        return true;
    }
}
