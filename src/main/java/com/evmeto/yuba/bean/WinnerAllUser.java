/*
 * Pairs a winner's username, avatar and uid with a title and num; the only constructor takes all
 * five values.
 */
package com.evmeto.yuba.bean;

public class WinnerAllUser {

    public String username;
    public String avatar;
    public String uid;
    public String title;
    public int num;

    public WinnerAllUser(String username, String avatar, String uid, String title, int num){
        this.username = username;
        this.avatar = avatar;
        this.uid = uid;
        this.title = title;
        this.num = num;
    }

}
