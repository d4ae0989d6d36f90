package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The anchor's fans badge name; empty while the anchor has not set one.
 */
public class GetFansBadgeNameBean implements Serializable {

    @JSONField(name = "badge_name")
    private String badgeName;

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public boolean notSetting() {
        return TextUtils.isEmpty(badgeName);
    }
}
