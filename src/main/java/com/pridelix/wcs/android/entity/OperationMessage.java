package com.pridelix.wcs.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of an upload step: a status code (0 for success, else the HTTP status or -1 for a local
 * failure) and the message or reply text. toString gives the JSON that fromString reads back.
 */
public class OperationMessage implements Parcelable {

    private int status;
    private String message;

    public OperationMessage() {
    }

    public OperationMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    protected OperationMessage(Parcel in) {
        this.status = in.readInt();
        this.message = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Reads the JSON written by toString; null or unreadable text gives an empty message.
     */
    public static OperationMessage fromString(String text) {
        OperationMessage result = new OperationMessage();
        if (text == null) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(text);
            result.status = json.optInt("status", 0);
            result.message = json.optString("message", null);
        } catch (JSONException e) {
            result.message = text;
        }
        return result;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<OperationMessage> CREATOR = new Parcelable.Creator<OperationMessage>() {
        @Override
        public OperationMessage createFromParcel(Parcel in) {
            return new OperationMessage(in);
        }

        @Override
        public OperationMessage[] newArray(int size) {
            return new OperationMessage[size];
        }
    };
}
