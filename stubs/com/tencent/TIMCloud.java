// Stand-in for the Tencent IM cloud behind the SDK: what it keeps per user (friends, friend requests in and
// out, messages waiting for the user's next login, the texts it carried) and its server API, which the app's
// server calls (friend import, a user's friend request, an official account's message, the texts between two users). Kept in this process, as the rest of the
// IM stand-in; the SDK classes read the signed-in user's part.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TIMCloud {
    private static final Map<String, Set<String>> FRIENDS = new LinkedHashMap<String, Set<String>>();
    /** Oldest first. */
    private static final Map<String, List<TIMFriendFutureItem>> FUTURE = new LinkedHashMap<String, List<TIMFriendFutureItem>>();
    /** Messages not yet delivered: sender, text and time (seconds). */
    private static final Map<String, List<String[]>> INBOX = new LinkedHashMap<String, List<String[]>>();
    /** Every text the cloud carried, oldest first: sender, receiver, text, time (seconds), its number. */
    private static final List<String[]> CARRIED = new ArrayList<String[]>();

    private TIMCloud() {
    }

    /** A fresh cloud, as the app's server starts with its seed. */
    public static synchronized void reset() {
        FRIENDS.clear();
        FUTURE.clear();
        INBOX.clear();
        CARRIED.clear();
    }

    /** The server's friend import: a and b are each other's friends. */
    public static synchronized void importFriend(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    public static synchronized boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    /** A friend request from one user to another: in the other's list to answer, in the sender's as waiting. */
    public static synchronized void addFriendRequest(String from, String to, String wording) {
        if (from.equals(to) || areFriends(from, to)) {
            return;
        }
        drop(futureOf(to), from);
        drop(futureOf(from), to);
        TIMFriendFutureItem in = new TIMFriendFutureItem(new TIMUserProfile(from), TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE);
        in.setAddWording(wording);
        futureOf(to).add(in);
        TIMFriendFutureItem out = new TIMFriendFutureItem(new TIMUserProfile(to), TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE);
        out.setAddWording(wording);
        futureOf(from).add(out);
    }

    /** A text from an account (an official one, or a user's letter) to a user, delivered at the user's next login. */
    public static synchronized void sendText(String from, String to, String text, long time) {
        List<String[]> box = INBOX.get(to);
        if (box == null) {
            box = new ArrayList<String[]>();
            INBOX.put(to, box);
        }
        box.add(new String[]{from, text, String.valueOf(time)});
        CARRIED.add(new String[]{from, to, text, String.valueOf(time), String.valueOf(CARRIED.size() + 1)});
    }

    /** The texts carried between two users (either way), oldest first: sender, receiver, text, time, number. */
    public static synchronized List<String[]> carried(String a, String b) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] text : CARRIED) {
            if (text[0].equals(a) && text[1].equals(b) || text[0].equals(b) && text[1].equals(a)) {
                out.add(text);
            }
        }
        return out;
    }

    static synchronized Set<String> friendsOf(String id) {
        Set<String> set = FRIENDS.get(id);
        if (set == null) {
            set = new LinkedHashSet<String>();
            FRIENDS.put(id, set);
        }
        return set;
    }

    static synchronized List<TIMFriendFutureItem> futureOf(String id) {
        List<TIMFriendFutureItem> list = FUTURE.get(id);
        if (list == null) {
            list = new ArrayList<TIMFriendFutureItem>();
            FUTURE.put(id, list);
        }
        return list;
    }

    /** The user answers a request of another: agreed, both are friends and the request is decided; else it is dropped. */
    static synchronized boolean answer(String me, String from, boolean agree) {
        boolean asked = drop(futureOf(me), from);
        drop(futureOf(from), me);
        if (agree && (asked || !areFriends(me, from))) {
            importFriend(me, from);
            futureOf(me).add(new TIMFriendFutureItem(new TIMUserProfile(from), TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE));
        }
        return asked;
    }

    static synchronized void unfriend(String me, String other) {
        friendsOf(me).remove(other);
        friendsOf(other).remove(me);
    }

    static synchronized List<String[]> takeInbox(String id) {
        List<String[]> box = INBOX.remove(id);
        return box == null ? new ArrayList<String[]>() : box;
    }

    private static boolean drop(List<TIMFriendFutureItem> list, String id) {
        boolean found = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getIdentifier().equals(id)) {
                list.remove(i);
                found = true;
            }
        }
        return found;
    }
}
