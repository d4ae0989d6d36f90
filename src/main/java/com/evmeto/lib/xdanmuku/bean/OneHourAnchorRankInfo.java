/*
 * Describes one entry of the anchor one-hour ranking, plus a countdown that callers tick down one
 * second at a time. The map constructor fills fields through MessagePack.fillFields. The String
 * constructor sets only type, leaving every other string field null. Both give liveTime its
 * starting LIVE_TIME value.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 主播一小时排行榜
 */
public class OneHourAnchorRankInfo extends Response implements Serializable {

    /**
     * 60 * 5 * 1000 = 300000 milliseconds, the starting value of every countdown.
     */
    public static final long LIVE_TIME = 60 * 5 * 1000; // 时间单位为毫秒
    private String cidx;
    private String cpic; // 房间照片
    private String cpnk; // 用户昵称
    private String cprid; // 用户房间号
    private String type;
    private String ipt; // 排行榜标记位
    private String ti; // 修饰文字
    private long liveTime = LIVE_TIME; // 倒计时时间

    public OneHourAnchorRankInfo(HashMap<String, String> messageMap) {
        super(messageMap);
        mType = Type.OHARI;
        MessagePack.fillFields(this, messageMap);
    }

    public OneHourAnchorRankInfo(String type) {
        this.type = type;
        mType = Type.OHARI;
    }

    public boolean isPointTime() {
        // True only when ipt is exactly "1"; null, "" or "0" give false, since TextUtils.equals
        // tolerates null.
        return TextUtils.equals("1", ipt);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCidx() {
        return cidx;
    }

    public void setCidx(String cidx) {
        this.cidx = cidx;
    }

    public String getCprid() {
        return cprid;
    }

    public void setCprid(String cprid) {
        this.cprid = cprid;
    }

    public String getCpnk() {
        return cpnk;
    }

    public void setCpnk(String cpnk) {
        this.cpnk = cpnk;
    }

    public String getCpic() {
        return cpic;
    }

    public void setCpic(String cpic) {
        this.cpic = cpic;
    }

    public String getIpt() {
        return ipt;
    }

    public void setIpt(String ipt) {
        this.ipt = ipt;
    }

    public String getTi() {
        return ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public void decreaseLiveTime() {
        // Removes 1000 ms per call with no floor: from the default 300000 the value reaches 0
        // after 300 calls and goes negative after that.
        liveTime -= 1000;
    }

}
