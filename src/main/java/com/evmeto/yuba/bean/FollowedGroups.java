/*
 * Lists the groups a user follows, with a total count. Each group carries its ids, name,
 * description, two thumbnail sizes, level with colour, and post, follow and unread counts.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowedGroups {
    public int total;

    public ArrayList<FollowGroup> topics;

    public static class FollowGroup {
        @SerializedName("anchor_id")
        public int anchorId;

        public int fid;

        public String name;

        public String describe;

        @SerializedName("thumimg_small")
        public String thumimgSmall;

        @SerializedName("thumimg_big")
        public String thumimgBig;

        public int level;

        @SerializedName("level_color")
        public String levelColor;

        public int tid;

        /**
         * postNum, followNum and unreadNum are strings, while level, fid, tid and anchorId are
         * ints.
         */
        @SerializedName("post_num")
        public String postNum;

        @SerializedName("follow_num")
        public String followNum;

        public String unreadNum;
    }
}
