/*
 * Carries a contribution-ranking reply of type QAUSRESPOND with three string fields. The map
 * constructor fills them through MessagePack.fillFields after the parent has received the map. The
 * no-argument constructor only sets mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 贡献榜的房间用户id（自己）和贡献排行
 */
public class RankContributionBean extends Response implements Serializable {

    /**
     * No default is given, so rid, sc and sctn are null rather than "" until assigned.
     */
    private String rid;
    private String sc; // 当前房间贡献排行
    private String sctn; // 自己的贡献

    public RankContributionBean(HashMap<String, String> messageMap) {
        super(messageMap);
        mType = Type.QAUSRESPOND;
        MessagePack.fillFields(this, messageMap);
    }

    public RankContributionBean() {
        mType = Type.QAUSRESPOND;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getSctn() {
        return sctn;
    }

    public void setSctn(String sctn) {
        this.sctn = sctn;
    }
}
