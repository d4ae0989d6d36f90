/*
 * Describes one category group of recommended videos, mapping cate_id, cate_name, icon_src and
 * video_list onto public fields that the getters return unchanged.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondTypeVideoChildBean implements Serializable {

    /**
     * Holds the value of the cate_id key, even though the field is named cid1.
     */
    @JSONField(name = "cate_id")
    public String cid1;

    @JSONField(name = "cate_name")
    public String cate1Name;

    @JSONField(name = "icon_src")
    public String typeImg;

    @JSONField(name = "video_list")
    public ArrayList<TabRecommendVideoItemBean> list;

    public String getCid1() {
        return cid1;
    }

    public String getCate1Name() {
        return cate1Name;
    }

    public String getTypeImg() {
        return typeImg;
    }

    public ArrayList<TabRecommendVideoItemBean> getList() {
        return list;
    }
}
