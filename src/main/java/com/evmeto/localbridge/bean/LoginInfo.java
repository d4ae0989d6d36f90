/*
 * Gson-mapped holder for token, uid, deviceId and nickname, each read from the JSON key of the
 * same name.
 */
package com.evmeto.localbridge.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {
    @SerializedName("token")
    public String token;
    @SerializedName("uid")
    public String uid;
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("nickname")
    public String nickname;
}
