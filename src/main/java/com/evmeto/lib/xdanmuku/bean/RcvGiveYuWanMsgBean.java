/*
 * Holds a gift-result message: an amount, a combo count and a nested UserInfoBean. Both
 * constructors set mType to DONATERES. Only the map constructor passes the map on to the parent
 * and to MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 赠送鱼丸的结果消息
 */
public class RcvGiveYuWanMsgBean extends Response implements Serializable {

    private String amount = ""; //发送的鱼丸数量
    private UserInfoBean userInfo = null; // 用户基本信息
    private String hitsCount = null; // 连击数

    public RcvGiveYuWanMsgBean(HashMap<String, String> messageMap) {
        super(messageMap);
        mType = Type.DONATERES;
        MessagePack.fillFields(this, messageMap);
    }

    public RcvGiveYuWanMsgBean() {
        mType = Type.DONATERES;
    }

    public String getHitsCount() {
        return hitsCount;
    }

    public void setHitsCount(String hitsCount) {
        this.hitsCount = hitsCount;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // A null userInfo short-circuits to a fixed message, so amount and hitsCount are not
        // printed. Otherwise userInfo.toString() is called, and hitsCount prints as null when
        // unset.
        if (userInfo == null)
            return "userInfoBean is null";
        return "DanmakuBean{" +
                "amount='" + amount + '\'' +
                "hitsCount='" + hitsCount + '\'' +
                "userinfo='" + userInfo.toString() + '}';
    }
}
