/*
 * Describes a user entering a room, tagged with message type USERENTER, including the noble data
 * and entry effects used to choose how the entry is shown. MessagePack.fillRoomWelcomeMsg fills
 * the fields from the map after Response has received it. Nickname, level and title are not stored
 * directly; they are read through the attached UserInfoBean and come back null when none is
 * attached. The noble level is parsed from the nl String on each call, with a fallback to 0.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * RoomWelcomeMsgBean
 * 房间中的用户进入提示
 * 分用户进入和贵族进入
 */

public class RoomWelcomeMsgBean extends Response implements Serializable {
    /**
     * Has the same value as the showType default, so a bean whose showType was never set reads as
     * TYPE_TEMP.
     */
    public static final int TYPE_TEMP = -1;
    public static final int TYPE_SIX_EFFECT = 1;//六只鱼
    public static final int TYPE_NOBLE_EFFECT = 2;//贵族提示
    public static final int TYPE_TOP_LEVEL_EFFECT = 3;//皇时等级的效果
    public static final int TYPE_SHARK_EFFECT = 4;//鲨
    public static final int TYPE_TOP_NOBLE_SHARK_EFFECT = 5;//显示顶级贵族+鲨的那个
    public static final int TYPE_BELOW_NOBLE_SHARK_EFFECT = 6;//除了顶级贵族+鲨的那个

    /**
     * Stays null until setUserInfo is called; the getters that read through it return null in that
     * case.
     */
    private UserInfoBean mUserInfo = null;//用户信息
    private String roomID = "";
    private String eggt = ""; // 金蛋用户头
    /**
     * Defaults to -1, equal to TYPE_TEMP, until a TYPE_ constant is set.
     */
    private int showType = -1;
    private String ceid = ""; //贵族Id
    private String ol = ""; //贵族图标
    /**
     * Starts as an empty list, so getEl returns null only if setEl was given null.
     */
    private ArrayList<EffectBean> el = new ArrayList<EffectBean>(); // 进入房间特效 belt 表示特效清单的 ID ; stime表示有效时间；ac 动作类型 1 单次 2 循环
    /**
     * Has no default, so it is null until set.
     */
    private String nickNameRoom;
    private String nl = ""; //贵族等级

    public RoomWelcomeMsgBean() {
        mType = Type.USERENTER;
    }

    public RoomWelcomeMsgBean(HashMap<String, String> hashMap) {
        super(hashMap);
        mType = Type.USERENTER;
        MessagePack.fillRoomWelcomeMsg(this, hashMap);
    }

    public UserInfoBean getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfoBean mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    /**
     * Delegates to the attached UserInfoBean's level; returns null when no user info is attached,
     * so callers must handle null as well as whatever getLevel returns.
     */
    public String getUserLever() {
        UserInfoBean info = getUserInfo();
        if (info == null) {
            return null;
        }
        return info.getLevel();
    }

    /**
     * Read from the attached user info, not from nickNameRoom; null when no user info is attached.
     */
    public String getNickName() {
        UserInfoBean info = getUserInfo();
        if (info == null) {
            return null;
        }
        return info.getNickName();
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getNickNameRoom() {
        return nickNameRoom;
    }

    public void setNickNameRoom(String nickNameRoom) {
        this.nickNameRoom = nickNameRoom;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    /**
     * Returns the attached user's gt value, or null when no user info is attached.
     */
    public String getUserTitle() {
        UserInfoBean info = getUserInfo();
        if (info == null) {
            return null;
        }
        return info.getGt();
    }


    public String getEggt() {
        return eggt;
    }

    public void setEggt(String eggt) {
        this.eggt = eggt;
    }

    public ArrayList<EffectBean> getEl() {
        return el;
    }

    public void setEl(ArrayList<EffectBean> el) {
        this.el = el;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    //获取贵族等级
    public int getNobleLevel() {
        // Falls back to 0 when nl is empty or not all digits: "3" gives 3, while "" and "-1" give
        // 0 because the minus sign fails isDigitsOnly.
        int nobleLevelInt = 0;
        if (!TextUtils.isEmpty(nl) && TextUtils.isDigitsOnly(nl)) {
            // A digit string beyond int range, such as "99999999999", makes Integer.parseInt throw
            // NumberFormatException, which propagates to the caller.
            nobleLevelInt = Integer.parseInt(nl);
        }
        return nobleLevelInt;
    }

    public boolean isNoble() {
        // True only for a parsed level of at least 1, so "0", "" and non-numeric nl all count as
        // not noble.
        return getNobleLevel() > 0;
    }

    @Override
    public String toString() {
        // Leaves out mUserInfo and the effect list, so neither shows up in log output.
        return "RoomWelcomeMsgBean{" +
                "nl='" + nl + '\'' +
                ", ceid='" + ceid + '\'' +
                ", showType=" + showType +
                ", eggt='" + eggt + '\'' +
                ", nickNameRoom='" + nickNameRoom + '\'' +
                ", roomID='" + roomID + '\'' +
                '}';
    }
}
