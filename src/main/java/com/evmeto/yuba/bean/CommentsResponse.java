/*
 * A plain data holder with two int ids, a nickname and an avatar string.
 */
package com.evmeto.yuba.bean;

public class CommentsResponse {

    public int uid;

    public int aid;

    public String nickname;

    public String avatar;

}
