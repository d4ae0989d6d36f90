/*
 * Models one page of a discovery feed decoded by Gson: hot games, an anchor count, int paging
 * values and a list of posts. Each FindNew post holds its author, counters, image lists, tags and
 * an optional video. Tag and Video are Serializable, so they can be handed on by themselves.
 */
package com.evmeto.yuba.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FindNews {
    @SerializedName("android_hot_game")
    public ArrayList<HotGame> androidHotGame;

    @SerializedName("hot_anchor_count")
    public int hotAnchorCount;

    @SerializedName("next_page")
    public int nextPage;

    @SerializedName("last_time")
    public int lastTime;

    /**
     * It has no SerializedName annotation, so under Gson's default naming it maps to the JSON key
     * trends.
     */
    public ArrayList<FindNew> trends;

    /**
     * Field for field the same shape as FindGameBean and HotGames.HotGame, but a separate type, so
     * values are not interchangeable without copying.
     */
    public static class HotGame {
        @SerializedName("id")
        public String id;

        @SerializedName("icon")
        public String icon;

        @SerializedName("icon_small")
        public String iconSmall;

        @SerializedName("title")
        public String title;

        @SerializedName("platform")
        public String platform;

        @SerializedName("sort")
        public String sort;

        @SerializedName("promotion")
        public String promotion;

        @SerializedName("show_count")
        public int showCount;

        @SerializedName("game_id")
        public String gameId;

        @SerializedName("size")
        public String size;

        @SerializedName("apk_no")
        public String apkNo;

        @SerializedName("apk_version")
        public String apkVersion;

        @SerializedName("apk_package")
        public String apkPackage;

        @SerializedName("detail_url")
        public String detailUrl;

        @SerializedName("download_url")
        public String downloadUrl;
    }

    /**
     * Post flags such as isLike, isFollow, isVote, isPrize and isDynamic are ints rather than
     * booleans, so callers compare them with numbers.
     */
    public static class FindNew {
        public String qid;

        // 回答数
        @SerializedName("answer_num")
        public int answerNum;

        public String title;

        public String describe;

        public String time;

        /**
         * resContent and resDescribe are styled-text slots typed as SpannableStringBuilder. They
         * have no SerializedName key and are separate from the plain title, describe and content
         * strings.
         */
        public SpannableStringBuilder resContent;

        public SpannableStringBuilder resDescribe;

        public String tid;

        public String avatar;

        public String uid;

        @SerializedName("user_name")
        public String userName;

        @SerializedName("like_num")
        public int likeNum;

        public int sex;

        @SerializedName("share_num")
        public int shareNum;

        @SerializedName("is_like")
        public int isLike;

        @SerializedName("share_url")
        public String shareUrl;

        public String views;

        public ArrayList<String> img;

        @SerializedName("thumb_img")
        public ArrayList<String> thumbImg;

        public String content;

        public ArrayList<Tag> tag;

        @SerializedName("is_dynamic")
        public int isDynamic;

        @SerializedName("is_follow")
        public int isFollow;

        @SerializedName("is_vote")
        public int isVote;

        @SerializedName("is_prize")
        public int isPrize;

        @SerializedName("post_type")
        public int postType;

        public Video video;

        /**
         * This Tag identifies its topic by the string fid, whereas FollowNews.FindNew.Tag uses an
         * int topicId.
         */
        public static class Tag implements Serializable{
            public String fid;

            public String name;

            @SerializedName("topic_type")
            public int topicType;
        }

        public static class Video implements Serializable{
            public String player;

            public String swf;

            public String type;

            public String from;

            public String thumb;
        }
    }
}
