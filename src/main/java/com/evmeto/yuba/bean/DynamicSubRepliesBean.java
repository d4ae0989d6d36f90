/*
 * Holds one reply under a comment floor, decoded by Gson through its SerializedName keys and
 * passed between Android components as a Parcelable or through Java serialization. writeToParcel
 * lays the fields out in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The optional FloorHeader travels inside as a nested Parcelable.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicSubRepliesBean implements Parcelable, Serializable {
    /**
     * Written with writeParcelable, which records the class name, so a null header comes back as
     * null and a non-null one is rebuilt through FloorHeader.CREATOR.
     */
    public FloorHeader header;

    @SerializedName("comment_reply_id")
    public long commentReplyId;

    @SerializedName("uid")
    public int uid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("sex")
    public int sex;

    @SerializedName("dst_uid")
    public int dstUid;

    @SerializedName("dst_rid")
    public long dstRid;

    @SerializedName("dst_nickname")
    public String dstNickname;

    @SerializedName("dst_avatar")
    public String dstAvatar;

    @SerializedName("dst_sex")
    public int dstSex;

    @SerializedName("comment_id")
    public long commentId;

    @SerializedName("content")
    public String content;

    @SerializedName("likes")
    public int likes;

    @SerializedName("is_liked")
    public boolean isLiked;

    @SerializedName("created_at")
    public String createdAt;

    /**
     * Gson and callers create instances through this no-argument constructor and then fill the
     * public fields.
     */
    public DynamicSubRepliesBean() {
    }

    /**
     * Reads must match writeToParcel's order and types exactly. Adding, removing or reordering a
     * field on one side only would shift every later read onto the wrong bytes.
     */
    public DynamicSubRepliesBean(Parcel in) {
        header = in.readParcelable(FloorHeader.class.getClassLoader());
        commentReplyId = in.readLong();
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        dstUid = in.readInt();
        dstRid = in.readLong();
        dstNickname = in.readString();
        dstAvatar = in.readString();
        dstSex = in.readInt();
        commentId = in.readLong();
        content = in.readString();
        likes = in.readInt();
        // isLiked travels as one byte: 1 reads back as true and 0 as false.
        isLiked = in.readByte() != 0;
        createdAt = in.readString();
    }

    public static final Creator<DynamicSubRepliesBean> CREATOR = new Creator<DynamicSubRepliesBean>() {
        @Override
        public DynamicSubRepliesBean createFromParcel(Parcel in) {
            return new DynamicSubRepliesBean(in);
        }

        @Override
        public DynamicSubRepliesBean[] newArray(int size) {
            return new DynamicSubRepliesBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(header, flags);
        dest.writeLong(commentReplyId);
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeInt(dstUid);
        dest.writeLong(dstRid);
        dest.writeString(dstNickname);
        dest.writeString(dstAvatar);
        dest.writeInt(dstSex);
        dest.writeLong(commentId);
        dest.writeString(content);
        dest.writeInt(likes);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeString(createdAt);
    }
}
