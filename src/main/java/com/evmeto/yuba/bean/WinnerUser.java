/*
 * Holds one prize entry with its timestamps, deletion flag, prize id, title, num and its list of
 * users.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WinnerUser {

    public int id;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("deleted_at")
    public String deletedAt;
    @SerializedName("is_deleted")
    public int isDeleted;
    @SerializedName("prize_id")
    public int prizeId;
    public String title;
    public int num;
    public ArrayList<Users> user;

    /**
     * Each entry carries only avatar, username and uid, all as strings.
     */
    public static class Users {
        public String avatar;
        public String username;
        public String uid;
    }

}
