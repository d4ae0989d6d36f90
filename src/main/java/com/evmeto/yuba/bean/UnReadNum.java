/*
 * Holds the unread follow-feed count read from the key follow_feed.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class UnReadNum {
    @SerializedName("follow_feed")
    public int followFeed;
}
