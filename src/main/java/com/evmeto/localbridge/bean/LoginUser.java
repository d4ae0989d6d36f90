/*
 * Gson-mapped user profile; each annotated field reads the JSON key named in its annotation, and
 * fields absent from the JSON keep their defaults.
 */
package com.evmeto.localbridge.bean;

import com.google.gson.annotations.SerializedName;

public class LoginUser {
    @SerializedName("identity")
    public int identity;
    @SerializedName("anchor_topic_id")
    public int anchorTopicId;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    /**
     * Filled from the JSON key "img", not "avatar".
     */
    @SerializedName("img")
    public String avatar;
    @SerializedName("avatar_big")
    public String avatarBig;
    @SerializedName("avatar_middle")
    public String avatarMiddle;
    @SerializedName("avatar_small")
    public String avatarSmall;
    @SerializedName("sex")
    public String sex;
    @SerializedName("uid_encode")
    public String uidEncode;
    @SerializedName("level")
    public int level;
    /**
     * A String, unlike the int flags beside it, so its JSON value is kept as text.
     */
    @SerializedName("is_anchor")
    public String isAnchor;
    @SerializedName("phone_status")
    public int phoneStatus;
    @SerializedName("is_official")
    public int isOfficial;

    /**
     * Has no annotation, so Gson matches it by its field name, "token".
     */
    public String token;
}
