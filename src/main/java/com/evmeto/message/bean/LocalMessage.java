/*
 * Maps a message from a separate chat server onto a TIMMessage subclass using Gson key names.
 * ImageMessage casts to this type in local-server mode and reads the image size, thumbnail and
 * big-image fields.
 */
package com.evmeto.message.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.TIMMessage;

public class LocalMessage extends TIMMessage {
    @SerializedName("content")
    public String content;
    @SerializedName("message_type")
    public String message_type;
    @SerializedName("image")
    public String image;
    /**
     * ImageMessage fits the bubble from image_width and image_height; a zero width or height gives
     * a zero-sized view.
     */
    @SerializedName("image_height")
    public int image_height;
    @SerializedName("image_width")
    public int image_width;
    /**
     * URL opened by ImageMessage's preview dialog.
     */
    @SerializedName("image_big")
    public String image_big;
    @SerializedName("image_big_height")
    public int image_big_height;
    @SerializedName("image_big_width")
    public int image_big_width;
    /**
     * The JSON keys ending in "_Size" are capitalised exactly as written and must match the
     * payload.
     */
    @SerializedName("image_big_Size")
    public long image_big_Size;
    @SerializedName("image_thumb_Size")
    public long image_thumb_Size;
    @SerializedName("image_Size")
    public long image_Size;
    /**
     * Thumbnail URL. When it is empty, ImageMessage shows the failure marker instead of loading.
     */
    @SerializedName("image_thumb")
    public String image_thumb;
    @SerializedName("image_thumb_height")
    public int image_thumb_height;
    @SerializedName("image_thumb_width")
    public int image_thumb_width;
    @SerializedName("icon")
    public String icon;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("msg_id")
    public String msg_id;
    @SerializedName("from_uid")
    public String from_uid;
    @SerializedName("to_uid")
    public String to_uid;
    @SerializedName("room_id")
    public String roomId;

    /**
     * This group uses capitalised JSON keys, unlike the snake_case keys above.
     */
    @SerializedName("Id")
    public String Id;
    @SerializedName("Title")
    public String title;
    @SerializedName("Pid")
    public String pid;
    @SerializedName("Icon")
    public String Icon;
    @SerializedName("Image")
    public String Image;
    @SerializedName("Second")
    public int second;
    @SerializedName("Urls")
    public String urls;
    @SerializedName("UUID")
    public String UUID;
    @SerializedName("IsVertical")
    public String IsVertical;
    @SerializedName("VideoCover")
    public String VideoCover;

    @SerializedName("DyMsgDesc")
    public String dyMsgDesc;
}
