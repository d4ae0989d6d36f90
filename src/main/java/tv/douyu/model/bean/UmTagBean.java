/*
 * Holds the remind_tags string from JSON in a public field that starts as null, with a plain
 * getter and setter.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UmTagBean implements Serializable {
    @JSONField(name="remind_tags")
    public String remindTags = null;

    public String getRemindTags() {
        return remindTags;
    }

    public void setRemindTags(String remindTags) {
        this.remindTags = remindTags;
    }


}
