/*
 * Holds a list of post comments together with all_count, a total stored in its own field apart
 * from the list's size.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostComments {

    public int                    all_count;
    public ArrayList<Comment>     comments;

    /**
     * One comment. Plain fields map by their own names, while the camelCase ones carry explicit
     * keys; commentId is a String, unlike the int id.
     */
    public static class Comment implements Serializable {
        public int              id;
        public String           content;
        public int              uid;
        public String           nickname;
        public String           avatar;

        @SerializedName("dst_avatar")
        public String           dstAvatar;
        @SerializedName("dst_nickname")
        public String           dstNickname;
        @SerializedName("dst_uid")
        public int              dstUid;
        public int              likes;
        @SerializedName("is_liked")
        public boolean          isLiked;
        @SerializedName("created_at")
        public String           createdAt;
        @SerializedName("comment_id")
        public String commentId;
    }
}
