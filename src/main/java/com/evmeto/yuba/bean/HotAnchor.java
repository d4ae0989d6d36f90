/*
 * Describes one hot anchor's group as decoded by Gson: ids, name, description, icon, and post and
 * follow counts.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class HotAnchor {

    @SerializedName("anchor_id")
    public String anchorId;

    @SerializedName("name")
    public String name;

    @SerializedName("describe")
    public String describe;

    public int fid;

    @SerializedName("icon")
    public String icon;

    /**
     * The JSON key tid is stored in groupId.
     */
    @SerializedName("tid")
    public String groupId;

    @SerializedName("post_num")
    public String postNum;

    @SerializedName("follow_num")
    public String followNum;
}
