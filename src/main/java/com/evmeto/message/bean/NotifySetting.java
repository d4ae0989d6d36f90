/*
 * Gson model of the four push-notification switches, each kept as the raw string from its notice_*
 * key.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class NotifySetting {
    @SerializedName("notice_push")
    public String pushMaster;
    @SerializedName("notice_msg_push")
    public String pushFriendMsg;
    @SerializedName("notice_friend_apply_push")
    public String pushFriendApply;
    @SerializedName("notice_strange_msg_push")
    public String pushStranger;
}
