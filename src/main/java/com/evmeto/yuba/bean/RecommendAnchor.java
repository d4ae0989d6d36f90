/*
 * Holds one page of HotAnchor entries from the key hot_anchor, plus the next_page number.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendAnchor {
    @SerializedName("next_page")
    public int nextPage;
    @SerializedName("hot_anchor")
    public List<HotAnchor> recommendAnchorList;
}
