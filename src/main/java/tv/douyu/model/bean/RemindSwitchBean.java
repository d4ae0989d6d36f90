/*
 * Carries one launch_remind flag as a raw string, reachable through both the public field and its
 * accessors.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RemindSwitchBean implements Serializable {

    @JSONField(name = "launch_remind")
    public String launchRemind = null;

    public String getLaunchRemind() {
        return launchRemind;
    }

    public void setLaunchRemind(String launchRemind) {
        this.launchRemind = launchRemind;
    }
}
