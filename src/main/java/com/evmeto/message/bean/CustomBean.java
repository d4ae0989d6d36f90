/*
 * Gson-mapped custom message payload. The lowercase fields carry invite data used when building
 * outgoing messages, while the capitalized JSON keys hold the video notification content that
 * CustomMessage parses.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;

public class CustomBean {
    //房间号
    public String roomID;
    public String content;
    //用户头像
    public String avatar;
    public String uid;
    //连麦，视频通知
    public CustomMessage.Type type;

    @SerializedName("Id")
    public String id;
    @SerializedName("Timestamp")
    public String timestamp;
    @SerializedName("Content")
    public String videoContent;
    @SerializedName("VideoCover")
    public String videoCover;
    @SerializedName("IsVertical")
    public String isVertical;
    @SerializedName("Icon")
    public String icon;
    @SerializedName("Image")
    public String image;
}
