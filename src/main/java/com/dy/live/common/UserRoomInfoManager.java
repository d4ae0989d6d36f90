/*
 * Holds the current user's room bean, the broadcast settings picked on screen (remark and selected
 * tags) and the tag list from the server, all in one lazily created instance. Until a room bean is
 * set, the room getters return "", getFansAward returns null and getState returns STATE_DEFAULT.
 * This lets callers tell the "not loaded yet" case apart from the live states. clear resets the
 * room and the remark but keeps both tag lists.
 */
package com.dy.live.common;

import android.text.TextUtils;

import com.dy.live.bean.RoomBean;

import java.util.ArrayList;

import tv.douyu.model.bean.FansAwardBean;

public class UserRoomInfoManager {
    public static final String STATE_NOT_LIVE= "0";// 未开播
    public static final String STATE_LIVE = "1"; // 正在直播
    public static final String STATE_DEFAULT = "2"; // 默认状态，未请求数据前

    private static UserRoomInfoManager instance;
    private RoomBean roomBean;
    private String remark;// 用户设置的开播备注
    private ArrayList<String> selectedTags;// 用户选中的标签
    private ArrayList<String> tagList; // 服务器拿回来的标签列表

    public static UserRoomInfoManager getInstance() {

        if (instance == null) {
            instance = new UserRoomInfoManager();
        }

        return instance;
    }

    private UserRoomInfoManager() {
    }

    public String getRoomId() {
        return roomBean == null ? "" : roomBean.getId();
    }

    public String getRoomName() {
        return roomBean == null ? "" : roomBean.getName();
    }

    public String getFans() {
        return roomBean == null ? "" : roomBean.getFans();
    }

    public FansAwardBean getFansAward() {
        return roomBean == null ? null : roomBean.getFansAwardBean();
    }

    /**
     * With no room bean this is STATE_DEFAULT ("2"); otherwise the bean's state is returned
     * unchanged, not checked against the constants.
     */
    public String getState() {
        return roomBean == null ? STATE_DEFAULT : roomBean.getState();
    }

    public String getCateOneId() {
        return roomBean == null ? "" : roomBean.getCateOneID();
    }

    public String getCateId() {
        return roomBean == null ? "" : roomBean.getCateID();
    }

    public String getGameName() {
        return roomBean == null ? "" : roomBean.getGameName();
    }

    public String getChildId() {
        return roomBean == null ? "" : roomBean.getChildId();
    }

    public String getChildName() {
        return roomBean == null ? "" : roomBean.getChildName();
    }

    public String getShowTime() {
        return roomBean == null ? "" : roomBean.getShowTime();
    }

    /**
     * The stored list itself is returned, so a caller that changes it also changes what this
     * manager holds.
     */
    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    public void setSelectedTags(ArrayList<String> selectedTags) {
        this.selectedTags = selectedTags;
    }

    /**
     * An empty game name gives the placeholder prompt whatever the child name is, a game name
     * alone is used as is, and both together are joined with a dash, so "A" and "B" give "A-B".
     */
    public String getCategoryTitle() {
        String childName = getChildName();
        String gameName = getGameName();
        String categoryTitle;
        if (TextUtils.isEmpty(gameName)) {
            categoryTitle = "\u8bf7\u9009\u62e9\u5206\u7c7b";
        } else if (TextUtils.isEmpty(childName)) {
            categoryTitle = gameName;
        } else {
            categoryTitle = gameName + "-" + childName;
        }
        return categoryTitle;
    }

    /**
     * The remark becomes "" rather than null, and the tag lists stay untouched, so getSelectedTags
     * still returns the earlier selection.
     */
    public void clear() {
        roomBean = null;
        remark = "";
    }
}
