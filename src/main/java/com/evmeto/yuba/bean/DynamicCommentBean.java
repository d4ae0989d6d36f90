/*
 * Holds one comment that Gson fills from the keys named in its annotations. The comment can travel
 * as a Parcelable or through Java serialization. writeToParcel and the Parcel constructor handle
 * the same thirteen fields in the same order. They hand the image list and the sub-reply list to
 * the CREATORs of DynamicImageBean and DynamicSubRepliesBean.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DynamicCommentBean implements Parcelable, Serializable {

    /**
     * Gson uses this constructor when it is present, so the field initializers run for parsed
     * objects.
     */
    public DynamicCommentBean() {
    }

    //评论ID
    @SerializedName(value = "comment_id")
    public long commentId;
    @SerializedName(value = "uid")
    public int uid;
    //昵称
    @SerializedName(value = "nick_name")
    public String nickName;
    //头像
    @SerializedName(value = "avatar")
    public String avatar;
    @SerializedName(value = "sex")
    public int sex;
    //内容
    @SerializedName(value = "content")
    public String content;
    @SerializedName(value = "comment_replies")
    public int commentReplies;//评论回复数量
    @SerializedName(value = "likes")
    public int likes;
    @SerializedName(value = "created_at")
    public String createdAt;
    @SerializedName(value = "is_liked")
    public boolean isLiked;
    @SerializedName(value = "imglist")
    public List<DynamicImageBean> imglist;
    @SerializedName(value = "sub_replies")
    public List<DynamicSubRepliesBean> subReplies;


//     以下为控制展示逻辑的字段
    public boolean nofold = false;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format. The Parcel constructor must read in exactly
     * this order, because a Parcel stores no field names and one mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.commentId);
        dest.writeInt(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeString(this.content);
        dest.writeInt(this.commentReplies);
        dest.writeInt(this.likes);
        dest.writeString(this.createdAt);
        // Writes a boolean as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        // writeTypedList writes a count and then each element through its own writeToParcel. A
        // null list is written as a negative count.
        dest.writeTypedList(this.imglist);
        dest.writeTypedList(this.subReplies);
        // nofold is written last, after both lists. It has no @SerializedName, so parsing leaves
        // it false unless the JSON has a key named nofold. A parcel keeps whatever value the field
        // had when it was written.
        dest.writeByte(this.nofold ? (byte) 1 : (byte) 0);
    }

    protected DynamicCommentBean(Parcel in) {
        this.commentId = in.readLong();
        this.uid = in.readInt();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.content = in.readString();
        this.commentReplies = in.readInt();
        this.likes = in.readInt();
        this.createdAt = in.readString();
        this.isLiked = in.readByte() != 0;
        // Rebuilds each image with DynamicImageBean.CREATOR. A list written as null comes back
        // null, not empty.
        this.imglist = in.createTypedArrayList(DynamicImageBean.CREATOR);
        this.subReplies = in.createTypedArrayList(DynamicSubRepliesBean.CREATOR);
        this.nofold = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild objects. newArray only
     * allocates an array of nulls.
     */
    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel source) {
            return new DynamicCommentBean(source);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };
}
