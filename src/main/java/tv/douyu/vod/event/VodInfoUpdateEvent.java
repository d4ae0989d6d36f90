/*
 * Layer event wrapping a VideoInfobean from the xdanmuku library; the reference is stored as
 * passed and read or replaced by the accessors.
 */
package tv.douyu.vod.event;

import com.evmeto.lib.xdanmuku.bean.VideoInfobean;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 视频信息更新事件
 */
public class VodInfoUpdateEvent extends DYAbsLayerEvent {
    private VideoInfobean videoInfo;

    public VodInfoUpdateEvent(VideoInfobean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfobean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfobean videoInfo) {
        this.videoInfo = videoInfo;
    }
}
