/*
 * Holds a Type.UL_RANKLIST change for one room: a room id, a timestamp and a list of RankBean
 * entries. The map constructor sets the type and then passes itself and the map to
 * MessagePack.fillDayRankListChange.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DayRankListChangeBean extends Response implements Serializable {
    public DayRankListChangeBean() {
        mType = Type.UL_RANKLIST;
    }

    public DayRankListChangeBean(HashMap<String, String> map) {
        super(map);
        mType = Type.UL_RANKLIST;
        MessagePack.fillDayRankListChange(this, map);
    }
    //    房间id
    private String room_id;
//    数据时间戳
    private String time_stamp;
//    每日用户榜信息
    private  ArrayList<RankBean> rankDayBean = new ArrayList<>();

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String rid) {
        this.room_id = rid;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time) {
        this.time_stamp = time;
    }

    public ArrayList<RankBean> getRankDayBean() {
        return rankDayBean;
    }

    /**
     * Keep rankDayBean non-null: toString calls rankDayBean.toString() directly. By contrast,
     * room_id and time_stamp have no default and simply print as null.
     */
    public void setRankDayBean(ArrayList<RankBean> rankDayBean) {
        this.rankDayBean = rankDayBean;
    }

    @Override
    public String toString() {
        return "DayRankListChangeBean{" +
                "room_id='" + room_id + '\'' +
                ", time_stamp='" + time_stamp + '\'' +
                ", rankDayBean=" + rankDayBean.toString() +
                '}';
    }
}
