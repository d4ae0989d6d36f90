/*
 * Carries one column's id, name, nearby flag and short name, and can travel either as a
 * Serializable or as a Parcelable. Parcelable reading and writing must use the same field order.
 */
package tv.douyu.nf.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Column implements Serializable, Parcelable {

    private String cate_id;
    private String cate_name;
    private String push_nearby;
    private String short_name;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getPush_nearby() {
        return push_nearby;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Leaves every field null until the setters fill it.
     */
    public Column() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; adding a field means adding
     * it at the same place in both methods, or the values shift into the wrong fields.
     */
    protected Column(Parcel in) {
        cate_id = in.readString();
        cate_name = in.readString();
        push_nearby = in.readString();
        short_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null by the Parcel constructor.
        dest.writeString(cate_id);
        dest.writeString(cate_name);
        dest.writeString(push_nearby);
        dest.writeString(short_name);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Column objects and arrays from a
     * Parcel.
     */
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
