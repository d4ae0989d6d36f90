/*
 * Holds a user's profile card. Fields without annotations bind by their own names, and the rest
 * bind by the snake_case keys given in their annotations.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class UserCard {
    public String avatar;
    public String nickname;
    public int level;
    public String memo;
    /**
     * Keeps the JSON key topic_id as its field name, unlike anchorTopicId, which is mapped through
     * anchor_topic_id.
     */
    public int topic_id;

    @SerializedName("uid_hash_code")
    public String uidHashCode;
    @SerializedName("friend_name")
    public String friendName;
    @SerializedName("is_anchor")
    public int isAnchor;
    @SerializedName("topic_name")
    public String topicName;
    @SerializedName("anchor_topic_id")
    public int anchorTopicId;
    @SerializedName("friend_status")
    public int friendStatus;
    public int gender;
    public int uid;
    public int followed;
}
