/*
 * Gson parses a page of posts into this class: paging values (unreadnum, totalPage, hasMore) plus
 * BasePostNew items. Each item can carry a nested Post, a SourceFeed holding another item's data,
 * ImgList entries with a Size, and Video entries. SourceFeed repeats most of BasePostNew's fields
 * but types ownGroupId as an int. The SpannableStringBuilder fields have no @SerializedName, so
 * Gson sets them only from JSON keys spelled exactly like the field names, and otherwise leaves
 * them null.
 */
package com.evmeto.yuba.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasePostNews {

    /**
     * These three fields have no annotation, so the JSON keys must match the field names exactly,
     * including the case of totalPage and hasMore.
     */
    public int unreadnum;
    public int totalPage;
    public boolean hasMore;// 有更多

    public ArrayList<BasePostNew> list;

    public static class BasePostNew {
        public int uid;
        /**
         * feed_id is a String here, while DynamicDetail.FeedBean reads the same key as a long.
         */
        @SerializedName(value = "feed_id")
        public String feedId;
        @SerializedName(value = "created_at")
        public String createdAt;

        /**
         * is_followed is an int but is_liked is a boolean, so is_liked must arrive as JSON true or
         * false. A number such as 1 is not accepted for it.
         */
        @SerializedName(value = "is_followed")
        public int isFollowed;// 是否关注
        @SerializedName(value = "is_liked")
        public boolean isLiked;
        public int type;
        // 子类型
        @SerializedName(value = "sub_type")
        public int subType;
        // 源动态ID
        @SerializedName(value = "relate_id")
        public String relateId;
        // 评论，转发需要获取的源动态ID
        @SerializedName(value = "source_id")
        public String sourceId;
        // 需要解析的内容
        public String content;
        //显示原贴的数据
        @SerializedName(value = "source_feed")
        public SourceFeed sourceFeed;

        /**
         * The JSON key matches the field name, so no annotation is needed. The list stays null
         * when the key is absent.
         */
        public ArrayList<ImgList> imglist;

        /**
         * The four counters are plain ints read from keys of the same names. Nothing here keeps
         * them in step with the lists.
         */
        public int comments;
        public int likes;
        public int views;
        public int reposts;

        //音浪发帖
        public Post post;

        //视频帖子
        public ArrayList<Video> video;

        /**
         * An int rather than a boolean, so the JSON gives a number.
         */
        @SerializedName("is_top")
        public int isTop;

        @SerializedName(value = "nick_name")
        public String nickName;
        public int sex;

        public String avatar;
        // 贴吧ID
        @SerializedName(value = "own_group_id")
        public String ownGroupId;

        @SerializedName(value = "own_group_name")
        public String ownGroupName;

        @SerializedName("share_url")
        public String shareUrl;

        //通知部分的评论字段
        public SpannableStringBuilder resContent;
        /**
         * Like resContent, this has no annotation and is not filled from the snake_case keys.
         */
        public SpannableStringBuilder resDescribe;
        //评论回复所有的评论
        @SerializedName("sub_comments")
        public List<DynamicCommentBean> subComments;

        /**
         * Has the same url, thumb_url and size shape as DynamicImageBean, but it is only
         * Serializable, not Parcelable.
         */
        public static class ImgList implements Serializable {

            public String url;

            @SerializedName("thumb_url")
            public String thumbUrl;

            public Size size;
        }

        /**
         * Is Serializable so that an ImgList can be serialized together with its size.
         */
        public static class Size implements Serializable {

            public int w;
            public int h;
        }


        /**
         * Every field is a String, including type, unlike the int type on BasePostNew.
         */
        public static class Video implements Serializable{

            public String type;
            public String title;
            public String thumb;
            public String player;
            public String swf;
            public String from;
        }

        //音浪发贴
        public static class Post implements Serializable {

            /**
             * group_id is an int here, while BasePostNew.ownGroupId is a String.
             */
            @SerializedName(value = "group_id")
            public int groupId;
            @SerializedName(value = "is_vote")
            public boolean isVote;//是否含有投票
            public String content;
            public SpannableStringBuilder resContent;
            public SpannableStringBuilder resTitle;
            public String title;
            @SerializedName(value = "post_id")
            public String postId;
            public ArrayList<ImgList> imglist;

            //视频帖子
            public ArrayList<Video> video;
        }

        /**
         * Repeats BasePostNew's fields for the item being referred to. It has no nested
         * SourceFeed, so the nesting stops after one level.
         */
        public static class SourceFeed implements Serializable {
            @SerializedName(value = "feed_id")
            public String feedId;
            public int uid;
            @SerializedName(value = "created_at")
            public String createdAt;
            @SerializedName(value = "is_followed")
            public int isFollowed;// 是否关注

            //点赞信息
            @SerializedName(value = "is_liked")
            public boolean isLiked;// 是否点赞
            public int type;
            // 子类型
            @SerializedName(value = "sub_type")
            public int subType;
            // 源动态ID
            @SerializedName(value = "relate_id")
            public String relateId;
            // 评论，转发需要获取的源动态ID
            @SerializedName(value = "source_id")
            public String sourceId;
            // 需要解析的内容
            public String content;

            /**
             * The annotation names the same key as the field, so it changes nothing in parsing.
             */
            @SerializedName(value = "imglist")
            public ArrayList<ImgList> imglist;

            public int comments;
            public int likes;
            public int views;
            public int reposts;
            //音浪发帖
            public Post post;

            @SerializedName(value = "nick_name")
            public String nickName;
            public String avatar;
            // 贴吧ID
            @SerializedName(value = "own_group_id")
            public int ownGroupId;

            @SerializedName(value = "own_group_name")
            public String ownGroupName;


            //视频帖子
            public ArrayList<Video> video;

            public SpannableStringBuilder resContent;

        }
    }

}
