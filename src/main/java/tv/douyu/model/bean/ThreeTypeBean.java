/*
 * An id and name pair that can travel either through Java serialization or as an Android Parcel.
 */
package tv.douyu.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ThreeTypeBean implements Serializable, Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ThreeTypeBean() {
    }

    /**
     * Reads id and then name, the same order in which writeToParcel writes them; swapping either
     * side would put each value into the other field.
     */
    protected ThreeTypeBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR, which the Parcelable
     * contract requires.
     */
    public static final Creator<ThreeTypeBean> CREATOR = new Creator<ThreeTypeBean>() {
        @Override
        public ThreeTypeBean createFromParcel(Parcel in) {
            return new ThreeTypeBean(in);
        }

        @Override
        public ThreeTypeBean[] newArray(int size) {
            return new ThreeTypeBean[size];
        }
    };
}
