/*
 * Holds one page of a zone's trend entries, along with an unread count and paging fields, read
 * from JSON through Gson. Each PostList entry carries ids, author data, text, images, an optional
 * video and tag, and counters; only Video and Tag are nested objects. next_page is read here as a
 * boolean, unlike RecommendAnchor's int under the same key.
 */
package com.evmeto.yuba.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoneDynamic {

    public ArrayList<PostList> trends;
    public int unreadnum;
    @SerializedName("next_page")
    public boolean nextPage;
    @SerializedName("last_time")
    public int lastTime;

    /**
     * Flags such as isFollow, isLike, isVote, isPrize and isTop are ints, not booleans.
     */
    public static class PostList {

        public String    tid             ;
        public String    qid             ;
        @SerializedName("post_type")
        public int   postType;
        @SerializedName("is_follow")
        public int   isFollow;
        public String    avatar          ;
        @SerializedName("thumb_img")
        public ArrayList<String> thumbImg ;
        public String    title           ;
        public String    content         ;
        public int    sex             ;
        public Video     video           ;
        @SerializedName("share_num")
        public int   shareNum;
        @SerializedName("answer_num")
        public int   answerNum;
        @SerializedName("is_like")
        public int   isLike;
        @SerializedName("like_num")
        public int   likeNum;
        public Tag       tag             ;
        public String    describe        ;
        /**
         * Unlike the fields around them, these two hold SpannableStringBuilder values rather than
         * strings and carry no key annotation.
         */
        public SpannableStringBuilder resContent;
        public SpannableStringBuilder resDescribe;
        @SerializedName("user_name")
        public String    userName        ;
        @SerializedName("is_dynamic")
        public int   isDynamic;
        public String    views           ;
        public String    uid             ;
        @SerializedName("create_time_fmt")
        public String    createTimeFmt;
        public String    time            ;
        @SerializedName("is_vote")
        public int   isVote;
        @SerializedName("is_prize")
        public int       isPrize;
        @SerializedName("is_top")
        public int       isTop;
        @SerializedName("share_url")
        public String    shareUrl        ;
        public ArrayList<String> img ;

        /**
         * Video and Tag are Serializable, while PostList itself is not.
         */
        public static class Video implements Serializable {
            public String type;
            public String from;
            public String swf;
            public String thumb;
            public String player;
        }

        /**
         * Identifies a topic by its name, topic_id and topic_type.
         */
        public static class Tag implements Serializable {
            public String name;
            @SerializedName("topic_id")
            public int topicId;
            @SerializedName("topic_type")
            public int topicType;
        }
    }
}
