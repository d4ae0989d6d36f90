/*
 * Pairs the VideoStreamBean parsed from the nested thumb_video object with the response timestamp,
 * which is kept as text and not parsed into a number.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoStreamResp implements Serializable {
    @JSONField(name = "thumb_video")
    private VideoStreamBean videoStreamBean;
    @JSONField(name = "timestamp")
    private String timeStamp;

    public VideoStreamBean getVideoStreamBean() {
        return videoStreamBean;
    }

    public void setVideoStreamBean(VideoStreamBean videoStreamBean) {
        this.videoStreamBean = videoStreamBean;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
