/*
 * Holds the user id and token expiry returned after a share, mapped from the userId and tokenExp
 * keys. Equality and the hash code both depend only on userId.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 分享返回的用户信息bean
 */
public class ShareSuccessUser implements Serializable {

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "tokenExp")
    private long tokenExp;

    public ShareSuccessUser() {

    }

    public ShareSuccessUser(String userId, long tokenExp) {
        this.userId = userId;
        this.tokenExp = tokenExp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTokenExp() {
        return tokenExp;
    }

    public void setTokenExp(long tokenExp) {
        this.tokenExp = tokenExp;
    }

    /**
     * Requires a non-null userId; an instance built with the no-argument constructor and never
     * given an id throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    /**
     * Compares only userId and ignores tokenExp. The other object's userId must be non-null,
     * because equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj != null) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof ShareSuccessUser) {
                return ((ShareSuccessUser) obj).getUserId().equals(this.getUserId());
            }
            return false;
        }
        return false;
    }
}
