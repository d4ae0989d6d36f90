/*
 * Describes one game entry decoded by Gson, from display data such as icons, title and sort order
 * to package, version and download details. Every field except showCount is a string, so
 * numeric-looking values such as size or sort must be parsed by the caller.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class FindGameBean {
    @SerializedName("id")
    public String id;

    @SerializedName("icon")
    public String icon;

    @SerializedName("icon_small")
    public String iconSmall;

    @SerializedName("title")
    public String title;

    @SerializedName("platform")
    public String platform;

    @SerializedName("sort")
    public String sort;

    @SerializedName("promotion")
    public String promotion;

    @SerializedName("show_count")
    public int showCount;

    @SerializedName("game_id")
    public String gameId;

    @SerializedName("size")
    public String size;

    @SerializedName("apk_no")
    public String apkNo;

    @SerializedName("apk_version")
    public String apkVersion;

    @SerializedName("apk_package")
    public String apkPackage;

    @SerializedName("detail_url")
    public String detailUrl;

    @SerializedName("download_url")
    public String downloadUrl;
}
