/*
 * Wraps the second-level tab items found under the JSON key data; the list stays null when the key
 * is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoTabChildBean implements Serializable {
    @JSONField(name = "data")
    public ArrayList<VideoTabChildItemBean> child;

    public ArrayList<VideoTabChildItemBean> getChild() {
        return child;
    }
}
