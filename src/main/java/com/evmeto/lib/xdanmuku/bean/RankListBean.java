/*
 * Groups three lists of RankBean rows with a room id. All three lists start empty, so getters
 * return a usable list unless a setter stores null. The map constructor passes the map to the
 * parent and to MessagePack.fillFields after setting mType.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RankListBean extends Response implements Serializable {

    /**
     * Declared static but not final, so these values can be reassigned at run time.
     */
    public static int TYPE_RANK = 0;
    public static int TYPE_RANK_ALL = 1;
    public static int TYPE_RANK_DAY = 2;

    private ArrayList<RankBean> rankBean = new ArrayList<>(); // 贡献榜
    private ArrayList<RankBean> rankAllBean = new ArrayList<>();
    private ArrayList<RankBean> rankDayBean = new ArrayList<>();

    protected String roomID = "";

    public RankListBean(HashMap<String, String> messageMap) {
        super(messageMap);
        mType = Type.RANKLIST;
        MessagePack.fillFields(this, messageMap);
    }

    public RankListBean() {
        mType = Type.RANKLIST;
    }

    public ArrayList<RankBean> getRankBean() {
        // Returns the stored list itself, so callers that add or remove rows change this bean's
        // contents. The setters likewise keep the caller's list rather than a copy.
        return rankBean;
    }

    public void setRankBean(ArrayList<RankBean> rankBean) {
        this.rankBean = rankBean;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    public ArrayList<RankBean> getRankAllBean() {
        return rankAllBean;
    }

    public void setRankAllBean(ArrayList<RankBean> rankAllBean) {
        this.rankAllBean = rankAllBean;
    }

    @Override
    public String toString() {
        return "RankListBean{" +
                ",roomID='" + roomID + '\'' +
                ", rankBean=" + rankBean +
                ", rankAllBean=" + rankAllBean +
                ", rankDayBean=" + rankDayBean +
                '}';
    }
}
