/*
 * Bean of four strings that can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must agree on the order short_name, call_id, title,
 * push_vertical_screen, and CREATOR rebuilds instances through that constructor.
 */
package tv.douyu.nf.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeTitle implements Parcelable {
    /**
     * short_name : dalu
     * call_id :
     * title : 娱乐直播
     * push_vertical_screen : 0
     */
    private String short_name;
    private String call_id;
    private String title;
    /**
     * push_vertical_screen is a String, as in the sample value "0", so test it as text, for
     * example "0".equals(value), not as a number.
     */
    private String push_vertical_screen;

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    @Override
    public String toString() {
        return "HomeTitle{" +
                "short_name='" + short_name + '\'' +
                ", call_id='" + call_id + '\'' +
                ", title='" + title + '\'' +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor below reads them; writeString accepts null, so unset
        // fields come back null.
        dest.writeString(this.short_name);
        dest.writeString(this.call_id);
        dest.writeString(this.title);
        dest.writeString(this.push_vertical_screen);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public HomeTitle() {
    }

    protected HomeTitle(Parcel in) {
        this.short_name = in.readString();
        this.call_id = in.readString();
        this.title = in.readString();
        this.push_vertical_screen = in.readString();
    }

    /**
     * Found by name during unparceling, so it must stay public, static and called CREATOR.
     */
    public static final Parcelable.Creator<HomeTitle> CREATOR = new Parcelable.Creator<HomeTitle>() {
        @Override
        public HomeTitle createFromParcel(Parcel source) {
            return new HomeTitle(source);
        }

        @Override
        public HomeTitle[] newArray(int size) {
            return new HomeTitle[size];
        }
    };
}
