/*
 * Groups a list of LiveVideo objects under one videoCid2 id and videoCate2Name label, mirroring
 * HomeLive's shape for rooms; the getters return the stored references, which are null until set.
 */
package tv.douyu.nf.core.bean;

import java.util.List;

public class HomeVideo {

    private String videoCid2;
    private String videoCate2Name;
    private List<LiveVideo> videos;

    public String getVideoCid2() {
        return videoCid2;
    }

    public void setVideoCid2(String videoCid2) {
        this.videoCid2 = videoCid2;
    }

    public String getVideoCate2Name() {
        return videoCate2Name;
    }

    public void setVideoCate2Name(String videoCate2Name) {
        this.videoCate2Name = videoCate2Name;
    }

    public List<LiveVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<LiveVideo> videos) {
        this.videos = videos;
    }
}
