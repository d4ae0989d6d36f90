/*
 * Holds one lazily created, process-wide set of friend identifiers and answers membership queries
 * against it.
 */
package com.evmeto.message.bean;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of the identifiers of the current user's friends.
 */
public class FriendshipInfo {

    private static FriendshipInfo instance;
    private final Set<String> friends = new HashSet<>();

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    public boolean isFriend(String identifier) {
        // A null identifier is reported as not a friend instead of being looked up.
        return identifier != null && friends.contains(identifier);
    }
}
