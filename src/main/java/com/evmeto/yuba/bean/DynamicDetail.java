/*
 * Bundles a feed record, its group, a page of hot comments and a list of LikeUser entries, which
 * Gson fills from the matching JSON keys. The bundle can be passed through an Android Parcel. Each
 * Parcelable type here writes its fields in a fixed order in writeToParcel, and its protected
 * Parcel constructor reads them back in exactly that order, so the two must always be edited
 * together. FeedBean can nest another FeedBean as sourceFeed and holds a PostBeanX. It hands
 * images to DynamicImageBean's CREATOR, comments to DynamicCommentBean's CREATOR and the prize to
 * Java serialization.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicDetail implements Parcelable {
    @SerializedName(value = "feed")
    public FeedBean feed;

    @SerializedName(value = "group")
    public GroupBean group;
    @SerializedName(value = "hotComment")
    public HotCommentBean hotComment;
    @SerializedName(value = "likeUserList")
    public List<LikeUser> likeUserList;


    public boolean showNullComment = false;
    public boolean showLoadingComment = true;

    /**
     * Gson calls this constructor when it is present. Without it, Gson could allocate the object
     * without running the field initializers above.
     */
    public DynamicDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is feed, group, hotComment, likeUserList, then the two flags. The Parcel
     * constructor below reads the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, so a null feed is stored as a
        // null marker and read back as null.
        dest.writeParcelable(this.feed, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeParcelable(this.hotComment, flags);
        // LikeUser is not Parcelable, so writeList stores each element through Java serialization.
        // This is why LikeUser implements Serializable.
        dest.writeList(this.likeUserList);
        // Writes a boolean as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.showNullComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showLoadingComment ? (byte) 1 : (byte) 0);
    }

    protected DynamicDetail(Parcel in) {
        this.feed = in.readParcelable(FeedBean.class.getClassLoader());
        this.group = in.readParcelable(GroupBean.class.getClassLoader());
        this.hotComment = in.readParcelable(HotCommentBean.class.getClassLoader());
        // readList appends into the list it is given instead of returning one, so a new list is
        // created first. As a result, a likeUserList that was null when written comes back as an
        // empty list, not null.
        this.likeUserList = new ArrayList<LikeUser>();
        in.readList(this.likeUserList, LikeUser.class.getClassLoader());
        this.showNullComment = in.readByte() != 0;
        this.showLoadingComment = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR. newArray only allocates an array of nulls.
     */
    public static final Creator<DynamicDetail> CREATOR = new Creator<DynamicDetail>() {
        @Override
        public DynamicDetail createFromParcel(Parcel source) {
            return new DynamicDetail(source);
        }

        @Override
        public DynamicDetail[] newArray(int size) {
            return new DynamicDetail[size];
        }
    };

    /**
     * A flat group record. Its isFollowed is a boolean, while FeedBean.isFollowed is an int.
     */
    public static class GroupBean implements Parcelable {
        //帖吧ID
        @SerializedName(value = "group_id")
        public int groupId;
        //帖吧昵称
        @SerializedName(value = "group_name")
        public String groupName;
        //帖吧头像
        @SerializedName(value = "avatar")
        public String avatar;
        //描述
        @SerializedName(value = "describe")
        public String describe;
        //帖子数量
        @SerializedName(value = "post_num")
        public int postNum;
        //粉丝数量
        @SerializedName(value = "fans_num")
        public int fansNum;
        //是否关注
        @SerializedName(value = "is_followed")
        public boolean isFollowed;
        //主播ID
        @SerializedName(value = "anchor_id")
        public int anchorId;

        public GroupBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eight values in declaration order, with isFollowed as a single byte.
         * GroupBean(Parcel) reads them back in the same order, so a new field needs a write and a
         * read at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.avatar);
            dest.writeString(this.describe);
            dest.writeInt(this.postNum);
            dest.writeInt(this.fansNum);
            dest.writeByte(this.isFollowed ? (byte) 1 : (byte) 0);
            dest.writeInt(this.anchorId);
        }

        protected GroupBean(Parcel in) {
            this.groupId = in.readInt();
            this.groupName = in.readString();
            this.avatar = in.readString();
            this.describe = in.readString();
            this.postNum = in.readInt();
            this.fansNum = in.readInt();
            this.isFollowed = in.readByte() != 0;
            this.anchorId = in.readInt();
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel source) {
                return new GroupBean(source);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };
    }

    /**
     * total and list are independent fields. Nothing here keeps total equal to list.size().
     */
    public static class HotCommentBean implements Parcelable {

        public HotCommentBean() {
        }

        //评论总数
        @SerializedName(value = "total")
        public int total;
        //评论列表
        @SerializedName(value = "list")
        public List<DynamicCommentBean> list;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            // Each DynamicCommentBean is written through its own writeToParcel after a count.
            // createTypedArrayList below rebuilds the list with DynamicCommentBean.CREATOR, and a
            // null list comes back as null.
            dest.writeTypedList(this.list);
        }

        protected HotCommentBean(Parcel in) {
            this.total = in.readInt();
            this.list = in.createTypedArrayList(DynamicCommentBean.CREATOR);
        }

        public static final Creator<HotCommentBean> CREATOR = new Creator<HotCommentBean>() {
            @Override
            public HotCommentBean createFromParcel(Parcel source) {
                return new HotCommentBean(source);
            }

            @Override
            public HotCommentBean[] newArray(int size) {
                return new HotCommentBean[size];
            }
        };
    }

    // Serializable so that likeUserList can be written with Parcel.writeList
    public static class LikeUser implements Serializable {
        //点赞人的uid
        public int uid;
        //点赞人的avatar
        public String avatar;
        //点赞人的nickname
        public String nickname;
    }

    /**
     * A feed record whose ids feedId, relateId and sourceId are longs, and whose isFollowed is an
     * int. The same keys are typed differently in BasePostNews. It can contain another FeedBean in
     * sourceFeed.
     */
    public static class FeedBean implements Parcelable {

        @SerializedName(value = "feed_id")
        public long feedId;
        @SerializedName(value = "uid")
        public int uid;
        //昵称
        @SerializedName(value = "nick_name")
        public String nickName;
        //贴吧ID
        @SerializedName(value = "own_group_id")
        public int ownGroupId;
        //贴吧名
        @SerializedName(value = "own_group_name")
        public String ownGroupName;
        //头像
        @SerializedName(value = "avatar")
        public String avatar;
        @SerializedName(value = "sex")
        public int sex;
        //是否关注
        @SerializedName(value = "is_followed")
        public int isFollowed;
        @SerializedName(value = "type")
        public int type;
        @SerializedName(value = "sub_type")
        public int subType;
        @SerializedName(value = "relate_id")
        public long relateId;
        //内容
        @SerializedName(value = "content")
        public String content;
        @SerializedName(value = "source_id")
        public long sourceId;
        /**
         * Has the same type as its parent, so parcelling recurses through writeParcelable one
         * level for each nested source feed. The recursion stops at the first null sourceFeed.
         */
        @SerializedName(value = "source_feed")
        public FeedBean sourceFeed;
        //评论数量
        @SerializedName(value = "comments")
        public int comments;
        //点赞数
        @SerializedName(value = "likes")
        public int likes;
        @SerializedName(value = "reposts")
        public int reposts;
        @SerializedName(value = "views")
        public int views;
        @SerializedName(value = "created_at")
        public String createdAt;
        //是否点赞
        @SerializedName(value = "is_liked")
        public boolean isLiked;
        //是否收藏
        @SerializedName(value = "is_favorited")
        public boolean isFavorited;
        @SerializedName(value = "share_url")
        public String shareUrl;
        @SerializedName(value = "post")
        public PostBeanX post;
        //动态中的兑奖信息
        public DynamicDetailPrize prize;

        /**
         * Uses DynamicImageBean, which is Parcelable, so this list can be written as a typed list.
         */
        @SerializedName(value = "imglist")
        public List<DynamicImageBean> imglist;
        /**
         * Is written with writeList rather than as a typed list, so its elements go through
         * Parcel's generic value writer.
         */
        @SerializedName(value = "video")
        public List<DynamicVideoBean> video;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 26 values, each with a matching read at the same position in FeedBean(Parcel). A
         * new field needs a write and a read inserted at the same spot. For example, a new int
         * written right after views must be read right after views, or createdAt would be read
         * from the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.feedId);
            dest.writeInt(this.uid);
            dest.writeString(this.nickName);
            dest.writeInt(this.ownGroupId);
            dest.writeString(this.ownGroupName);
            dest.writeString(this.avatar);
            dest.writeInt(this.sex);
            dest.writeInt(this.isFollowed);
            dest.writeInt(this.type);
            dest.writeInt(this.subType);
            dest.writeLong(this.relateId);
            dest.writeString(this.content);
            dest.writeLong(this.sourceId);
            // Calls the nested feed's writeToParcel, so a whole chain of source feeds is written
            // depth-first before comments.
            dest.writeParcelable(this.sourceFeed, flags);
            dest.writeInt(this.comments);
            dest.writeInt(this.likes);
            dest.writeInt(this.reposts);
            dest.writeInt(this.views);
            dest.writeString(this.createdAt);
            dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isFavorited ? (byte) 1 : (byte) 0);
            dest.writeString(this.shareUrl);
            dest.writeParcelable(this.post, flags);
            // prize goes through Java serialization instead of Parcelable, which is why
            // DynamicDetailPrize and its OptionsBean implement Serializable. A null prize is
            // stored as null and read back as null.
            dest.writeSerializable(this.prize);
            dest.writeTypedList(this.imglist);
            dest.writeList(this.video);
        }

        /**
         * Gson uses this no-arg constructor to build parsed FeedBean objects.
         */
        public FeedBean() {
        }

        protected FeedBean(Parcel in) {
            this.feedId = in.readLong();
            this.uid = in.readInt();
            this.nickName = in.readString();
            this.ownGroupId = in.readInt();
            this.ownGroupName = in.readString();
            this.avatar = in.readString();
            this.sex = in.readInt();
            this.isFollowed = in.readInt();
            this.type = in.readInt();
            this.subType = in.readInt();
            this.relateId = in.readLong();
            this.content = in.readString();
            this.sourceId = in.readLong();
            // Uses FeedBean's class loader because the nested object is again a FeedBean.
            this.sourceFeed = in.readParcelable(FeedBean.class.getClassLoader());
            this.comments = in.readInt();
            this.likes = in.readInt();
            this.reposts = in.readInt();
            this.views = in.readInt();
            this.createdAt = in.readString();
            this.isLiked = in.readByte() != 0;
            this.isFavorited = in.readByte() != 0;
            this.shareUrl = in.readString();
            this.post = in.readParcelable(PostBeanX.class.getClassLoader());
            // The cast is needed because readSerializable returns a plain Serializable. The value
            // read is the prize written above, or null.
            this.prize = (DynamicDetailPrize) in.readSerializable();
            this.imglist = in.createTypedArrayList(DynamicImageBean.CREATOR);
            // As with likeUserList, a new list is created for readList to fill, so a video list
            // that was null when written comes back empty.
            this.video = new ArrayList<DynamicVideoBean>();
            in.readList(this.video, DynamicVideoBean.class.getClassLoader());
        }

        public static final Creator<FeedBean> CREATOR = new Creator<FeedBean>() {
            @Override
            public FeedBean createFromParcel(Parcel source) {
                return new FeedBean(source);
            }

            @Override
            public FeedBean[] newArray(int size) {
                return new FeedBean[size];
            }
        };

        /**
         * A post record held in FeedBean.post. It is parcelled in its own field order, separate
         * from FeedBean's order.
         */
        public static class PostBeanX implements Parcelable {

            //帖ID
            @SerializedName(value = "post_id")
            public long postId;
            //标题
            @SerializedName(value = "title")
            public String title;
            //内容
            @SerializedName(value = "content")
            public String content;
            //帖吧ID
            @SerializedName(value = "group_id")
            public int groupId;
            //帖吧名称
            @SerializedName(value = "group_name")
            public String groupName;
            @SerializedName(value = "imglist")
            public List<DynamicImageBean> imglist;
            @SerializedName(value = "video")
            public List<DynamicVideoBean> video;
            @SerializedName(value = "is_vote")
            public boolean isVote;

            public PostBeanX() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order is postId, title, content, groupId, groupName, imglist, video,
             * isVote. PostBeanX(Parcel) must follow exactly this sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.postId);
                dest.writeString(this.title);
                dest.writeString(this.content);
                dest.writeInt(this.groupId);
                dest.writeString(this.groupName);
                dest.writeTypedList(this.imglist);
                dest.writeList(this.video);
                dest.writeByte(this.isVote ? (byte) 1 : (byte) 0);
            }

            protected PostBeanX(Parcel in) {
                this.postId = in.readLong();
                this.title = in.readString();
                this.content = in.readString();
                this.groupId = in.readInt();
                this.groupName = in.readString();
                this.imglist = in.createTypedArrayList(DynamicImageBean.CREATOR);
                // readList fills this new list, so a video list that was null when written comes
                // back as an empty list.
                this.video = new ArrayList<DynamicVideoBean>();
                in.readList(this.video, DynamicVideoBean.class.getClassLoader());
                this.isVote = in.readByte() != 0;
            }

            /**
             * readParcelable in FeedBean's Parcel constructor finds this CREATOR through
             * PostBeanX's class loader.
             */
            public static final Creator<PostBeanX> CREATOR = new Creator<PostBeanX>() {
                @Override
                public PostBeanX createFromParcel(Parcel source) {
                    return new PostBeanX(source);
                }

                @Override
                public PostBeanX[] newArray(int size) {
                    return new PostBeanX[size];
                }
            };
        }
    }
}
