/*
 * Groups one month's gallery images. Each ImageList entry has thumbnail and full-size sources, an
 * id, counters and an isSave flag.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoneGallery implements Serializable {
    public String    month;
    /**
     * Defaults to the four-letter string "null", not a null reference, so it stays non-null until
     * something overwrites it.
     */
    public String    addMonth = "null";
    public ArrayList<ImageList> list;

    public static class ImageList implements Serializable {
        public String   thumb;
        public String   src;
        public String   id;
        @SerializedName("create_time")
        public int      createTime;
        @SerializedName("is_like")
        public int   isLike;
        @SerializedName("answer_num")
        public int   answerNum;
        @SerializedName("like_num")
        public int   likeNum;
        public String   qid;
        public String   title;
        public boolean isSave = false;   // true 已下载
    }
}
