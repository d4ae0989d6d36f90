/*
 * Holds one comment reply, read from JSON via Gson keys and passed between Android components as a
 * Parcelable. It carries the author's uid, nickname, avatar and sex, the matching dst_ fields of a
 * second user plus dstRid, and the commentId, content, like count and like state. writeToParcel
 * and the Parcel constructor walk the fields in the same order, and that shared order is the only
 * thing that lets the flat parcel be read back.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MicroBlogDynamicReply implements Parcelable{

    @SerializedName("comment_reply_id")
    public long     commentReplyId;
    @SerializedName("uid")
    public int      uid;
    /**
     * Mapped from the key nickname, whereas MicroBlogDynamicComment.SubRepliesBean reads nick_name
     * into its nickName field.
     */
    @SerializedName("nickname")
    public String       nickname;
    @SerializedName("avatar")
    public String       avatar;
    @SerializedName("sex")
    public int      sex;
    @SerializedName("dst_uid")
    public int      dstUid;
    @SerializedName("dst_rid")
    public long     dstRid;
    @SerializedName("dst_nickname")
    public String       dstNickname;
    @SerializedName("dst_avatar")
    public String       dstAvatar;
    @SerializedName("dst_sex")
    public int      dstSex;
    @SerializedName("comment_id")
    public long     commentId;
    @SerializedName("content")
    public String       content;
    @SerializedName("likes")
    public int      likes;
    @SerializedName("is_liked")
    public boolean      isLiked;
    @SerializedName("created_at")
    public String       createdAt;

    @Override public int describeContents() { return 0; }

    /**
     * Writes every field in declaration order; adding a field means adding it here and in the
     * Parcel constructor at the same position.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.commentReplyId);
        dest.writeInt(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeInt(this.dstUid);
        dest.writeLong(this.dstRid);
        dest.writeString(this.dstNickname);
        dest.writeString(this.dstAvatar);
        dest.writeInt(this.dstSex);
        dest.writeLong(this.commentId);
        dest.writeString(this.content);
        dest.writeInt(this.likes);
        // The boolean is stored as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdAt);
    }

    public MicroBlogDynamicReply() {
    }

    protected MicroBlogDynamicReply(Parcel in) {
        this.commentReplyId = in.readLong();
        this.uid = in.readInt();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.dstUid = in.readInt();
        this.dstRid = in.readLong();
        this.dstNickname = in.readString();
        this.dstAvatar = in.readString();
        this.dstSex = in.readInt();
        this.commentId = in.readLong();
        this.content = in.readString();
        this.likes = in.readInt();
        this.isLiked = in.readByte() != 0;
        this.createdAt = in.readString();
    }

    /**
     * Public static CREATOR that Android uses to rebuild replies and arrays of replies from a
     * parcel.
     */
    public static final Parcelable.Creator<MicroBlogDynamicReply> CREATOR = new Parcelable.Creator<MicroBlogDynamicReply>() {
        @Override public MicroBlogDynamicReply createFromParcel(Parcel source) {return new MicroBlogDynamicReply(source);}

        @Override public MicroBlogDynamicReply[] newArray(int size) {return new MicroBlogDynamicReply[size];}
    };
}
