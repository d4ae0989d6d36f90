/*
 * Describes one recommended category section from JSON: title, category id, icon URLs, a list of
 * LiveBean rooms and two push flags kept as strings. title, cate_id and icon_url pass through
 * TextUtil.toPlainText in their setters; the other setters store input unchanged. gameBean has no
 * JSONField name and is set through setGameBean.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class RecoGameBean implements Serializable {

    @JSONField(name = "title")
    private String title;
    /**
     * Starts as an empty ArrayList, so getRoomlist returns an empty list rather than null when the
     * JSON omits roomlist; setRoomlist can still replace it with null.
     */
    @JSONField(name = "roomlist")
    private List<LiveBean> roomlist = new ArrayList<>();
    @JSONField(name = "cate_id")
    private String cate_id;
    @JSONField(name = "icon_url")
    private String icon_url;
    /**
     * small_icon_url is stored as given, unlike icon_url, which is filtered in its setter.
     */
    @JSONField(name = "small_icon_url")
    private String smallIconUrl;
    private GameBean gameBean;
    @JSONField(name = "push_vertical_screen")
    private String push_vertical_screen;
    @JSONField(name = "push_nearby")
    private String push_nearby;

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    /**
     * The public no-argument constructor lets fastjson create the object before calling the
     * setters.
     */
    public RecoGameBean() {

    }

    public GameBean getGameBean() {
        return gameBean;
    }

    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.toPlainText(title);
    }

    public List<LiveBean> getRoomlist() {
        return roomlist;
    }

    public void setRoomlist(List<LiveBean> roomlist) {
        this.roomlist = roomlist;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = TextUtil.toPlainText(cate_id);
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = TextUtil.toPlainText(icon_url);
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    /**
     * Appends the room list through its own toString, so each LiveBean's toString runs too and a
     * long list gives a long string.
     */
    @Override
    public String toString() {
        return "RecoGameBean{" +
                "title='" + title + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", smallIconUrl='" + smallIconUrl + '\'' +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", roomlist=" + roomlist +
                ", push_nearby=" + push_nearby +
                ", gameBean=" + gameBean +
                '}';
    }
}
