/*
 * Gson model of a user search result in which the JSON keys are renamed: uid to fid, nickname to
 * name and status to state.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class SearchUser {
    @SerializedName("uid")
    public String fid;
    @SerializedName("img")
    public String img;
    @SerializedName("nickname")
    public String name;
    @SerializedName("level")
    public int level;
    @SerializedName("status")
    public int state;

    public String mUid;
}
