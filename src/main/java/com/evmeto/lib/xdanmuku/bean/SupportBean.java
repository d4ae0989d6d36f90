/*
 * Carries a support list for a room, tagged with message type RUCLP. MessagePack.fillSupport fills
 * the room id and the list of UserInfoBean entries from the map after Response has received it.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * RUCLP
 * 支持列表
 */
public class SupportBean extends Response implements Serializable {

    private String rid = ""; // 登录房间成功的房间id
    /**
     * Stays null until set, so getmUserInfoBeans can return null and toString then prints
     * mUserInfoBeans=null.
     */
    private List<UserInfoBean> mUserInfoBeans;

    public SupportBean() {
        mType = Type.RUCLP;
    }

    public SupportBean(HashMap<String, String> map) {
        super(map);
        mType = Type.RUCLP;
        MessagePack.fillSupport(this, map);
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it affect this bean.
     */
    public List<UserInfoBean> getmUserInfoBeans() {
        return mUserInfoBeans;
    }

    public void setmUserInfoBeans(List<UserInfoBean> mUserInfoBeans) {
        this.mUserInfoBeans = mUserInfoBeans;
    }

    @Override
    public String toString() {
        return "SupportBean{" +
                "rid='" + rid + '\'' +
                ", mUserInfoBeans=" + mUserInfoBeans +
                '}';
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
