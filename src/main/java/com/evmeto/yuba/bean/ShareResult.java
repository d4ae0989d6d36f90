/*
 * Wraps the share count read from the JSON key sharenum.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class ShareResult {


    @SerializedName("sharenum")
    public int shareNum;
}
