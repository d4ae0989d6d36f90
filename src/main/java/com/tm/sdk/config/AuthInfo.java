package com.tm.sdk.config;

import com.tm.sdk.proxy.SavedStateStore;

/**
 * The user token the saved state holds: its value and whether it has expired.
 */
public final class AuthInfo {
    private final SavedStateStore store;

    public AuthInfo(SavedStateStore store) {
        this.store = store;
    }

    public final String getValue() {
        return store.getUserInfoToken();
    }

    public final boolean isExpired() {
        return store.isUserInfoExpired();
    }
}
