/*
 * Holds one count string from the JSON key yd_pass_num; the constructor makes it an empty string,
 * so it is non-null unless null is stored later.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoDotInfo implements Serializable {
    @JSONField(name = "yd_pass_num")
    private String videoPassNum;

    public VideoDotInfo() {
        videoPassNum = "";
    }

    public String getVideoPassNum() {
        return videoPassNum;
    }

    public void setVideoPassNum(String videoPassNum) {
        this.videoPassNum = videoPassNum;
    }
}
