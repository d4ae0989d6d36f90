/*
 * Gson model of mobile configuration in which every value, numeric or not, arrives as a String.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class MobileConfig {
    @SerializedName("max_level")
    public String maxLevel;
    /**
     * The "short_" polling keys map to the in* fields and the "long_" keys to the out* fields.
     */
    @SerializedName("short_min_polling_time")
    public String inMinTime;
    @SerializedName("short_max_polling_time")
    public String inMaxTime;
    @SerializedName("long_min_polling_time")
    public String outMinTime;
    @SerializedName("long_max_polling_time")
    public String outMaxTime;
    @SerializedName("now")
    public String now;
    @SerializedName("anchor_comment_red_times")
    public String anchorCommentRedTimes;
    @SerializedName("anchor_comment_page_size")
    public String anchorCommentPageSize;
}
