/*
 * Layer event that bundles a video id, a title and an autoPlay flag; the constructor fills all
 * three, and each has its own getter and setter.
 */
package tv.douyu.vod.event;

import tv.douyu.player.core.layer.DYAbsLayerEvent;

/**
 * 切换视频事件
 */
public class VodChangeVideoEvent extends DYAbsLayerEvent {
    private String videoId;
    private boolean autoPlay;
    private String title;

    /**
     * The parameter order is id, title, autoPlay, which is not the field order, so positional
     * callers must follow this list.
     */
    public VodChangeVideoEvent(String videoId, String title, boolean autoPlay) {
        this.videoId = videoId;
        this.autoPlay = autoPlay;
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
