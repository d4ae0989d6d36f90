/*
 * Gson maps the JSON key "tid" onto the groupId field.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class AnchorInfo {

    @SerializedName("tid")
    public String groupId; //贴吧ID
}
