/*
 * Tag record filled from JSON with fastjson, where the keys id, name and url land in tagId, name
 * and cover_img. Each setter passes its value through TextUtil.toPlainText before storing it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

/**
 * 所有标签.
 */
public class TagRoomBean implements Serializable {

    // 标签ID
    @JSONField(name = "id")
    public String tagId;

    // 标签名
    @JSONField(name = "name")
    public String name;

    // 封面
    @JSONField(name = "url")
    public String cover_img;

    public void setTagId(String tagId) {
        this.tagId = TextUtil.toPlainText(tagId);
    }

    public void setName(String name) {
        this.name = TextUtil.toPlainText(name);
    }

    public void setCover_img(String cover_img) {
        this.cover_img = TextUtil.toPlainText(cover_img);
    }
}
