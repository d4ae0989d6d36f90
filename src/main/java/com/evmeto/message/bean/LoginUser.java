/*
 * Gson model of the logged-in user. Several JSON keys differ from the field names, and toString
 * prints every field.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginUser {
    @SerializedName("nickname")
    public String nickname;
    /**
     * JSON key "img".
     */
    @SerializedName("img")
    public String avatar;
    @SerializedName("uid")
    public String uid;
    @SerializedName("level")
    public int level;
    @SerializedName("is_anchor")
    public String isAnchor;
    /**
     * JSON key "fin", read as a float.
     */
    @SerializedName("fin")
    public float shareFinCount;

    @SerializedName("sex")
    public String sex;
    public String token;
    @SerializedName("sig")
    public String sig;
    /**
     * Filled from the JSON array "official".
     */
    @SerializedName("official")
    public List<String> officialUid;


    @Override
    public String toString() {
        return "LoginUser{" +
                "nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uid='" + uid + '\'' +
                ", level=" + level +
                ", token='" + token + '\'' +
                ", shareFinCount=" + shareFinCount +
                ", isAnchor='" + isAnchor + '\'' +
                ", sex='" + sex + '\'' +
                ", sig='" + sig + '\'' +
                ", officialUid=" + officialUid +
                '}';
    }
}
