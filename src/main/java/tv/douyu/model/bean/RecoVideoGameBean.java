/*
 * Describes a recommended video category from JSON: title, category id, icon URLs, a push flag and
 * a list of VideoInfoBean items. title, cate_id and icon_url pass through TextUtil.toPlainText in
 * their setters; small_icon_url and the push flag are stored as given. gameBean is a VideoGameBean
 * with no JSONField name, set through setGameBean.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.TextUtil;

public class RecoVideoGameBean implements Serializable {

    @JSONField(name = "title")
    private String title;
    /**
     * The JSON key is roomlist although the field holds VideoInfoBean items; starting as an empty
     * list makes getVideoList return empty, not null, when the key is absent.
     */
    @JSONField(name = "roomlist")
    private List<VideoInfoBean> videoList = new ArrayList<>();
    @JSONField(name = "cate_id")
    private String cate_id;
    @JSONField(name = "icon_url")
    private String icon_url;
    @JSONField(name = "small_icon_url")
    private String smallIconUrl;
    private VideoGameBean gameBean;
    @JSONField(name = "push_vertical_screen")
    private String push_vertical_screen;

    /**
     * The public no-argument constructor lets fastjson create the object before binding its
     * fields.
     */
    public RecoVideoGameBean() {

    }

    public VideoGameBean getGameBean() {
        return gameBean;
    }

    public void setGameBean(VideoGameBean gameBean) {
        this.gameBean = gameBean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.toPlainText(title);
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

    public List<VideoInfoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfoBean> videoList) {
        this.videoList = videoList;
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
}
