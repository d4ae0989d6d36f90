/*
 * Models one page of the followed-users feed decoded by Gson: int paging values, an unread count
 * and a list of posts. Its FindNew has the same fields as FindNews.FindNew plus isTop, but it is a
 * separate type. Its Tag uses a different topic key.
 */
package com.evmeto.yuba.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowNews {
    @SerializedName("next_page")
    public int nextPage;

    @SerializedName("last_time")
    public int lastTime;

    /**
     * unreadnum has no SerializedName, so under Gson's default naming it is read from the key
     * unreadnum.
     */
    public int unreadnum;


    public ArrayList<FindNew> trends;

    public static class FindNew {
        public String qid;

        public String title;

        public String describe;

        public String time;

        public SpannableStringBuilder resContent;

        public SpannableStringBuilder resDescribe;

        public String tid;

        public String avatar;

        public String uid;

        @SerializedName("user_name")
        public String userName;

        public int sex;

        @SerializedName("share_num")
        public int shareNum;

        @SerializedName("share_url")
        public String shareUrl;

        public String views;

        public String content;

        public ArrayList<Tag> tag;

        // 回答数
        @SerializedName("answer_num")
        public int answerNum;

        @SerializedName("like_num")
        public int likeNum;

        @SerializedName("is_like")
        public int isLike;

        @SerializedName("is_dynamic")
        public int isDynamic;

        @SerializedName("is_follow")
        public int isFollow;

        /**
         * Stays 0 when the JSON has no is_top, which is the same as an int's default.
         */
        @SerializedName("is_top")
        public int isTop = 0;

        public ArrayList<String> img;

        @SerializedName("thumb_img")
        public ArrayList<String> thumbImg;

        @SerializedName("is_vote")
        public int isVote;

        @SerializedName("is_prize")
        public int isPrize;

        @SerializedName("post_type")
        public int postType;

        public Video video;

        public static class Video  implements Serializable{
            public String player;

            public String swf;

            public String type;

            public String from;

            public String thumb;
        }

        /**
         * Identifies its topic by the int topicId taken from topic_id, whereas
         * FindNews.FindNew.Tag uses the string fid.
         */
        public static class Tag implements Serializable{
            @SerializedName("topic_id")
            public int topicId;

            public String name;

            @SerializedName("topic_type")
            public int topicType;
        }
    }
}
