/*
 * Carries three integer settings for a follow reminder, read by fastjson from disappear_time,
 * vertical_screen and full_screen. It is Serializable so the whole object can be passed as one
 * value.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FollowRemindInfoBean implements Serializable{

    /**
     * All three ints stay 0 when their JSON key is missing, which looks the same as an explicit 0.
     */
    @JSONField(name = "disappear_time")
    public int disappearime;
    @JSONField(name = "vertical_screen")
    public int verticalScreen;
    @JSONField(name = "full_screen")
    public int fullScreen;

    public int getDisappearime() {
        return disappearime;
    }

    public void setDisappearime(int disappearime) {
        this.disappearime = disappearime;
    }

    public int getVerticalScreen() {
        return verticalScreen;
    }

    public void setVerticalScreen(int verticalScreen) {
        this.verticalScreen = verticalScreen;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Each int is printed inside single quotes under a capitalized label, so a value of 5 shows as
     * Disappearime='5'.
     */
    @Override
    public String toString() {
        return "FollowRemindInfoBean{" +
                "Disappearime='" + disappearime + '\'' +
                ", VerticalScreen='" + verticalScreen + '\'' +
                ", FullScreen='" + fullScreen + '\'' +
                '}';
    }
}
