/*
 * Holds all_count and a list of Comment entries. all_count has no @SerializedName, so its JSON key
 * is the field name itself.
 */
package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Comments {

    public int all_count;

    public ArrayList<Comment> comments;

    public static class Comment implements Serializable {

        public String uid;
        public String name;
        public String comment;
        public String aid;
    }
}
