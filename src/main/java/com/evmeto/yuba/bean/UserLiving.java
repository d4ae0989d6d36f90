/*
 * Holds a user's live-show state under the same keys RoomInfo uses, but here show_status is parsed
 * as an int, not a String.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class UserLiving {
    @SerializedName("show_status")
    public int showStatus;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("room_is_vertical")
    public String roomIsVertical;
    @SerializedName("show_name")
    public String showName;
    @SerializedName("show_date")
    public String showDate;
}
