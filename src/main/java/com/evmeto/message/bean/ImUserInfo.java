/*
 * Plain Serializable holder of one user's profile with public fields; getters cover only six of
 * the eleven fields, and nothing here checks, converts or fills in any value.
 */
package com.evmeto.message.bean;

import java.io.Serializable;

public class ImUserInfo implements Serializable {

    public boolean approve;
    public String avatar;
    public String identity;
    public int isFriend;
    public int level;
    public String nickName;
    public String regTime;
    public String remarkName;
    public String sex;
    public String source;
    public String uid;

    public boolean isApprove() {
        return approve;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getUid() {
        return uid;
    }
}
