/*
 * Gson model of one polling response with counts for system messages, messages, friends and
 * strangers, plus friend-list modification time and two yuba counters.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class Polling {
    public MessageSystems systems;
    public Messages message;
    public Friends friends;

    @SerializedName("strangerMes")
    public StrangerMes strangerMes;

    /**
     * Non-static inner classes; each carries a count and, for two of them, the latest message id.
     */
    public class StrangerMes {
        @SerializedName("count")
        public int count;
        @SerializedName("msg_id")
        public String msg_id;
    }

    public class MessageSystems {
        @SerializedName("count")
        public int count;
    }

    public class Messages {
        public int count;
        @SerializedName("msg_id")
        public String lastMessageId;
    }

    public class Friends {
        public int count;
    }

    @SerializedName("friends_modify_time")
    public String friendsModifyTime;

    @SerializedName("ybAnchorNum")
    public int yubaAnchorNum;

    @SerializedName("yubaNoti")
    public int yubaNoti;

    @Override
    public String toString() {
        // Reads systems, message and friends directly, so all three must be set before calling
        // toString.
        return "\t >>> new/message:\n" +
                "\t >>> Polling{" +
                "systems=" + systems.count +
                ", message=" + message.count +
                ", friends=" + friends.count +
                '}';
    }
}
