/*
 * Holds three string values read from JSON under the keys is_vertical, video_cover and
 * video_vertical_cover, with plain getters and setters; fastjson fills the fields through their
 * JSONField names, and Serializable lets the whole object be written out.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushVideoInfoBean implements Serializable {
    /**
     * The vertical flag is kept as text, so callers compare strings rather than a boolean.
     */
    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "video_cover")
    private String videoCover;
    @JSONField(name = "video_vertical_cover")
    private String videoVerticalCover;

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }
}
