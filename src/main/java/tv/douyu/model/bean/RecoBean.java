/*
 * Represents one recommendation entry from JSON: an id, picture URL and title plus the nested room
 * as a LiveBean. The three string setters pass their input through TextUtil.toPlainText before
 * storing it, while the LiveBean is stored exactly as given.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class RecoBean implements Serializable {

    @JSONField(name = "id")
    private String id = null;

    @JSONField(name = "pic_url")
    private String src = null;

    @JSONField(name = "title")
    private String name = null;

    @JSONField(name = "room")
    private LiveBean liveBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.toPlainText(id);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = TextUtil.toPlainText(src);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.toPlainText(name);
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    @Override
    public String toString() {
        return "RecoBean{" +
                "id='" + id + '\'' +
                ", src='" + src + '\'' +
                ", name='" + name + '\'' +
                ", liveBean=" + liveBean +
                '}';
    }
}
