/*
 * Holds one comment from a dynamic's comment list, filled from JSON through Gson's @SerializedName
 * keys and passed between Android components as a Parcelable. Scalar and string fields go through
 * the parcel one at a time, while the attached images and inline sub-replies travel as lists of
 * Serializable nested beans. writeToParcel and the Parcel constructor must keep exactly the same
 * field order, since a parcel carries no field names.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MicroBlogDynamicComment implements Parcelable {

    @SerializedName("comment_id")
    public long     commentId;
    @SerializedName("uid")
    public int       uid;
    @SerializedName("nick_name")
    public String        nickName;
    @SerializedName("avatar")
    public String        avatar;
    @SerializedName("sex")
    public int       sex;
    @SerializedName("content")
    public String        content;
    @SerializedName("comment_replies")
    public int       commentReplies;
    @SerializedName("likes")
    public int       likes;
    @SerializedName("is_liked")
    public boolean       isLiked;
    @SerializedName("created_at")
    public String        createdAt;
    @SerializedName("imglist")
    public List<ImgListBean>         imgList;
    @SerializedName("sub_replies")
    public List<SubRepliesBean>      subReplies;

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override public int describeContents() { return 0; }

    /**
     * Writes createdAt before isLiked, unlike the declaration order. The Parcel constructor reads
     * in this same order, so a new field must go at the same position in both.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.commentId);
        dest.writeInt(this.uid);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeString(this.content);
        dest.writeInt(this.commentReplies);
        dest.writeInt(this.likes);
        dest.writeString(this.createdAt);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        // Both lists go through writeList, and their elements are Serializable beans, so each
        // element is written with Java serialization.
        dest.writeList(this.imgList);
        dest.writeList(this.subReplies);
    }

    /**
     * Leaves every field at its Java default, with both lists null.
     */
    public MicroBlogDynamicComment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any nonzero byte becomes isLiked
     * true.
     */
    protected MicroBlogDynamicComment(Parcel in) {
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
        // readList appends into an existing list, so each list is allocated first; after
        // unparceling, both lists are therefore non-null ArrayLists.
        this.imgList = new ArrayList<ImgListBean>();
        // The element class's loader is passed so the Serializable entries can be resolved when
        // they are read back.
        in.readList(this.imgList, ImgListBean.class.getClassLoader());
        this.subReplies = new ArrayList<SubRepliesBean>();
        in.readList(this.subReplies, SubRepliesBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild single instances
     * and arrays from a parcel.
     */
    public static final Parcelable.Creator<MicroBlogDynamicComment> CREATOR = new Parcelable.Creator<MicroBlogDynamicComment>() {
        @Override public MicroBlogDynamicComment createFromParcel(Parcel source) {return new MicroBlogDynamicComment(source);}

        @Override public MicroBlogDynamicComment[] newArray(int size) {return new MicroBlogDynamicComment[size];}
    };

    /**
     * Image attached to the comment: full url, thumbnail url and pixel size. It is Serializable so
     * it can be written inside the parcel's list.
     */
    public static class ImgListBean implements Serializable {

        @SerializedName("size")
        public SizeBean size;
        @SerializedName("url")
        public String        url;
        @SerializedName("thumb_url")
        public String        thumbUrl;

        /**
         * Must also be Serializable, because serializing an ImgListBean serializes its size object
         * along with it.
         */
        public static class SizeBean implements Serializable {
            @SerializedName("h")
            public int h;
            @SerializedName("w")
            public int w;
        }
    }

    /**
     * Inline reply held in subReplies; the dst_ fields hold a second user's uid, nickname, avatar
     * and sex next to the author's own.
     */
    public static class SubRepliesBean implements Serializable {

        @SerializedName("comment_reply_id")
        public long     commentReplyId;
        @SerializedName("uid")
        public int      uid;
        @SerializedName("nick_name")
        public String       nickName;
        @SerializedName("avatar")
        public String       avatar;
        @SerializedName("sex")
        public int      sex;
        @SerializedName("dst_uid")
        public int      dstUid;
        @SerializedName("dst_nickname")
        public String       dstNickname;
        @SerializedName("dst_avatar")
        public String       dstAvatar;
        @SerializedName("dst_sex")
        public int      dstSex;
        @SerializedName("comment_id")
        public long     commentId;
        @SerializedName("likes")
        public int      likes;
        @SerializedName("is_liked")
        public boolean      isLiked;
        @SerializedName("created_at")
        public String       createdAt;

    }
}
