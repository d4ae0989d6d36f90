/*
 * Exposes public fields for one title entry. Only isShowHot is renamed, from is_show_hot, while
 * is_video keeps the key's own spelling.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeTitleBean implements Serializable {

    public String identification;
    public int index;
    @JSONField(name = "is_show_hot")
    public String isShowHot;
    public String is_video;
    public String title;

}
