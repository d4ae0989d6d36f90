/*
 * Describes one user in a result list by name, level icon address and numeric level. AcLotResult
 * and UserLotResult hold lists of these entries.
 */
package com.evmeto.lotterylibrary.model;

import java.io.Serializable;

public class LotUserInfo implements Serializable {
    /**
     * 中奖用户名
     */
    private String username;
    /**
     * 用户等级图标地址
     */
    private String lvurl;

    private int userlv;

    /**
     * userlv stays 0 until this setter runs.
     */
    public void setUserlv(int userlv) {
        this.userlv = userlv;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLvurl() {
        return lvurl;
    }

    public void setLvurl(String lvurl) {
        this.lvurl = lvurl;
    }


}
