/*
 * Gson parses a total count and a list of AnchorNew entries from JSON. Each entry carries string
 * ids, image lists, video links and an answer_num count next to a list of Answer records.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AnchorNews {

    /**
     * Nothing here ties all_count to news.size().
     */
    @SerializedName("all_count")
    public int allCount;

    public ArrayList<AnchorNew> news;


    public static class AnchorNew {

        @SerializedName("is_prize")
        public int isPrize;

        @SerializedName("post_type")
        public int postType;

        @SerializedName("answer_num")
        public int answerNum; //答题条数

        public ArrayList<Answer> answers;  //最新答题列表



        /**
         * Answer has the same four string fields as Comments.Comment but is a separate type. It is
         * Serializable while AnchorNew is not.
         */
        public static class Answer implements Serializable{

            public String uid;
            public String name;
            public String comment;
            public String aid;
        }



        public String qid;

        public String title;

        @SerializedName("create_time")
        public String createTime;

        public ArrayList<String> thumbs;

        public String tid;

        public int tag;

        public ArrayList<String> imgs;

        @SerializedName("video_url")
        public String videoUrl;

        @SerializedName("video_img")
        public String videoImg;

    }
}
