/*
 * Carries three tag levels, each as a name and id string pair, and moves them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the six strings
 * in the same order, id before name at each level, because a Parcel keeps no field names. CREATOR
 * is the hook Android calls to rebuild the object from that stream.
 */
package tv.douyu.nf.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TagIdsBean implements Parcelable {

    /**
     * Declared name first but written and read id first; declaration order has no effect on the
     * parcel layout.
     */
    private String firstTagName;
    private String firstTagId;

    private String secondTagName;
    private String secondTagId;

    private String thirdTagName;
    private String thirdTagId;

    public TagIdsBean(){}

    /**
     * Reads in exactly the order writeToParcel writes. Swapping any two reads would put, for
     * example, the first name into firstTagId. Parcel.readString returns null where a null was
     * written.
     */
    protected TagIdsBean(Parcel in) {
        firstTagId = in.readString();
        firstTagName = in.readString();
        secondTagId = in.readString();
        secondTagName = in.readString();
        thirdTagId = in.readString();
        thirdTagName = in.readString();
    }

    public String getFirstTagId() {
        return firstTagId;
    }

    public void setFirstTagId(String firstTagId) {
        this.firstTagId = firstTagId;
    }

    public String getFirstTagName() {
        return firstTagName;
    }

    public void setFirstTagName(String firstTagName) {
        this.firstTagName = firstTagName;
    }

    public String getSecondTagId() {
        return secondTagId;
    }

    public void setSecondTagId(String secondTagId) {
        this.secondTagId = secondTagId;
    }

    public String getSecondTagName() {
        return secondTagName;
    }

    public void setSecondTagName(String secondTagName) {
        this.secondTagName = secondTagName;
    }

    public String getThirdTagId() {
        return thirdTagId;
    }

    public void setThirdTagId(String thirdTagId) {
        this.thirdTagId = thirdTagId;
    }

    public String getThirdTagName() {
        return thirdTagName;
    }

    public void setThirdTagName(String thirdTagName) {
        this.thirdTagName = thirdTagName;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstTagId);
        dest.writeString(firstTagName);
        dest.writeString(secondTagId);
        dest.writeString(secondTagName);
        dest.writeString(thirdTagId);
        dest.writeString(thirdTagName);
    }

    /**
     * Android finds this by reflection under the exact name CREATOR, so it must stay public static
     * final and keep that name.
     */
    public static final Creator<TagIdsBean> CREATOR = new Creator<TagIdsBean>() {
        @Override
        public TagIdsBean createFromParcel(Parcel in) {
            return new TagIdsBean(in);
        }

        @Override
        public TagIdsBean[] newArray(int size) {
            // Returns an array of size entries, all null.
            return new TagIdsBean[size];
        }
    };

    @Override
    public String toString() {
        return "TagIdsBean{" +
                "firstTagName='" + firstTagName + '\'' +
                ", firstTagId='" + firstTagId + '\'' +
                ", secondTagName='" + secondTagName + '\'' +
                ", secondTagId='" + secondTagId + '\'' +
                ", thirdTagName='" + thirdTagName + '\'' +
                ", thirdTagId='" + thirdTagId + '\'' +
                '}';
    }

}
