/*
 * Holds one page of hot comments with the total page count. Each HotComment carries its author,
 * text, like state, image list and a list of sub-replies. SubReplies and ImageList are
 * Serializable.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotComments {
    public ArrayList<HotComment> list;

    public int totalPage;


    public static class HotComment {

        @SerializedName("uid")
        public String uid;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("content")
        public String content;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("comment_replies")
        public int commentReplies;
        @SerializedName("id")
        public String id;
        @SerializedName("likes")
        public int likes;
        @SerializedName("is_liked")
        public boolean isLiked;
        /**
         * SubReplies has a different shape from DynamicSubRepliesBean: its ids and commentId are
         * strings, and for the replier it has no avatar or sex, only dstAvatar for the addressed
         * user.
         */
        @SerializedName("sub_replies")
        public ArrayList<SubReplies> subReplies;

        /**
         * It has no SerializedName, so under Gson's default naming it is filled from the key
         * imglist. Each entry holds just a url string.
         */
        public ArrayList<ImageList> imglist;

        public static class ImageList implements Serializable{
            public String url;
        }

        public static class SubReplies implements Serializable{

            @SerializedName("uid")
            public int uid;
            @SerializedName("nickname")
            public String nickname;
            @SerializedName("dst_uid")
            public int dstUid;
            @SerializedName("dst_nickname")
            public String dstNickname;
            @SerializedName("content")
            public String content;
            @SerializedName("likes")
            public int likes;
            @SerializedName("id")
            public String id;
            @SerializedName("created_at")
            public String createdAt;
            @SerializedName("dst_avatar")
            public String dstAvatar;
            @SerializedName("is_liked")
            public boolean isLiked;
            @SerializedName("comment_id")
            public String commentId;

        }
    }
}
