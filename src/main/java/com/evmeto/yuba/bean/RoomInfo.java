/*
 * Carries a room's show status, orientation flag, name, id and date, all as strings, read from
 * JSON keys and passed between Android components as a Parcelable.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomInfo implements Parcelable {
    @SerializedName("show_status")
    public String showStatus;
    @SerializedName("room_is_vertical")
    public String roomIsVertical;
    @SerializedName("show_name")
    public String showName;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("show_date")
    public String showDate;

    /**
     * Reads in the order writeToParcel writes, which differs from the declaration order:
     * roomIsVertical first, then roomId, showStatus, showName and showDate.
     */
    protected RoomInfo(Parcel in) {
        roomIsVertical = in.readString();
        roomId = in.readString();
        showStatus = in.readString();
        showName = in.readString();
        showDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor; swapping two writes would quietly put one
     * string into the other's field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomIsVertical);
        dest.writeString(roomId);
        dest.writeString(showStatus);
        dest.writeString(showName);
        dest.writeString(showDate);
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
