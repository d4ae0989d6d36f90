/*
 * Holds a user's id, nickname, avatar and two levels; the key noble_level is stored in nobelLevel.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    public String uid;
    public String nickname;
    public String avatar;
    @SerializedName("user_level")
    public int userLevel;
    @SerializedName("noble_level")
    public int nobelLevel;
}
