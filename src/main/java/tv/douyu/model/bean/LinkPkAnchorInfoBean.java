/*
 * Serializable value holding an anchor's room id, nickname and avatar, built from either of two
 * source beans by the static transform methods. A null source gives null instead of an empty bean.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LinkPkAnchorInfoBean implements Serializable {
    private String roomId;
    private String nickName;//主播昵称
    private String avatar;//主播头像

    /**
     * Uses getNoRed for the nickname when it is non-empty and falls back to getNickName otherwise.
     * Example: noRed "" and nickName "abc" give "abc".
     */
    public static LinkPkAnchorInfoBean transform(SearchAuthorBean authorBean){
        if(authorBean == null){
            return null;
        }
        LinkPkAnchorInfoBean anchorInfoBean = new LinkPkAnchorInfoBean();
        anchorInfoBean.setRoomId(authorBean.getRoomId());
        anchorInfoBean.setNickName(!TextUtils.isEmpty(authorBean.getNoRed())
                ? authorBean.getNoRed() : authorBean.getNickName());
        anchorInfoBean.setAvatar(authorBean.getAvatar());
        return anchorInfoBean;
    }

    /**
     * Copies the three fields directly, with no nickname fallback, so a null nickname in the
     * source stays null.
     */
    public static LinkPkAnchorInfoBean transform(LinkedHistoryBean authorBean){
        if(authorBean == null){
            return null;
        }
        LinkPkAnchorInfoBean anchorInfoBean = new LinkPkAnchorInfoBean();
        anchorInfoBean.setRoomId(authorBean.getRoomId());
        anchorInfoBean.setNickName(authorBean.getNickName());
        anchorInfoBean.setAvatar(authorBean.getAvatar());
        return anchorInfoBean;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Prints all three fields, with null shown as the text null, for logging.
     */
    @Override
    public String toString() {
        return "LinkPkAnchorInfoBean{" +
                "roomId='" + roomId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
