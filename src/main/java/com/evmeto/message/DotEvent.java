/*
 * Carries one statistics event across processes by flattening it into a Parcel and rebuilding it
 * with CREATOR. The Parcel-reading constructor must consume fields in exactly the order
 * writeToParcel produces them.
 */
package com.evmeto.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One statistics event (name and parameters) sent from the message process to the main process
 * through {@link IMsgInterface#onEventStatistics}.
 */
public class DotEvent implements Parcelable {

    public String event;
    public Map<String, String> params;

    public DotEvent() {
    }

    protected DotEvent(Parcel in) {
        event = in.readString();
        // A size of -1 marks a null map and leaves params null, while 0 gives an empty map.
        int size = in.readInt();
        if (size >= 0) {
            params = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                params.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
        // Layout is event, then count, then alternating key and value, e.g. {a=1} becomes event,
        // 1, "a", "1".
        if (params == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DotEvent> CREATOR = new Creator<DotEvent>() {
        @Override
        public DotEvent createFromParcel(Parcel in) {
            return new DotEvent(in);
        }

        @Override
        public DotEvent[] newArray(int size) {
            return new DotEvent[size];
        }
    };
}
