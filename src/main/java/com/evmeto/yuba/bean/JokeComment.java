/*
 * Represents one comment record, decoded by Gson and passed between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must agree on the order uid,
 * commentId, funniesId, content, avatar, username.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JokeComment implements Parcelable {
    @SerializedName(value = "uid")
    public int uid;

    @SerializedName(value = "comment_id")
    public String commentId;

    @SerializedName(value = "funnies_id")
    public String funniesId;

    @SerializedName(value = "content")
    public String content;

    @SerializedName(value = "avatar")
    public String avatar;

    @SerializedName(value = "username")
    public String username;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(commentId);
        dest.writeString(funniesId);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(username);
    }

    public static final Parcelable.Creator<JokeComment> CREATOR = new Parcelable.Creator<JokeComment>() {

        @Override
        public JokeComment createFromParcel(Parcel source) {
            return new JokeComment(source);
        }

        @Override
        public JokeComment[] newArray(int size) {
            return new JokeComment[size];
        }
    };

    /**
     * As the only constructor, and a private one, it leaves no public no-argument constructor.
     * Code outside the class cannot call new JokeComment() and has to go through CREATOR, while
     * Gson allocates instances without calling a constructor.
     */
    private JokeComment(Parcel source) {
        this.uid = source.readInt();
        this.commentId = source.readString();
        this.funniesId = source.readString();
        this.content = source.readString();
        this.avatar = source.readString();
        this.username = source.readString();
    }
}
