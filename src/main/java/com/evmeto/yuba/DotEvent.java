/*
 * Carries an event name and a map of string parameters as a Parcelable. Its fields are written and
 * read back in a fixed order.
 */
package com.evmeto.yuba;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DotEvent implements Parcelable {
    public String event;
    public Map<String, String> params;

    public DotEvent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.event);
        // The count goes before the entries so the parcel constructor knows how many key/value
        // pairs to read; params must be non-null here.
        dest.writeInt(this.params.size());
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, and sizes the map from the stored
     * count.
     */
    protected DotEvent(Parcel in) {
        this.event = in.readString();
        int size = in.readInt();
        this.params = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.params.put(key, value);
        }
    }

    /**
     * The Parcel framework looks up this static field to rebuild instances and arrays.
     */
    public static final Parcelable.Creator<DotEvent> CREATOR = new Parcelable.Creator<DotEvent>() {
        @Override
        public DotEvent createFromParcel(Parcel source) {
            return new DotEvent(source);
        }

        @Override
        public DotEvent[] newArray(int size) {
            return new DotEvent[size];
        }
    };
}
