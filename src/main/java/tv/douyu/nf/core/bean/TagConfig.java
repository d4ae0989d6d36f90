/*
 * Pairs a live-side category id and name with a video-side id and name, each bound to a snake_case
 * JSON key by fastjson's JSONField.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class TagConfig {

    /**
     * All four values are Strings, the cid2 ids included, so matching an id against a number needs
     * a parse or a string compare.
     */
    @JSONField(name = "live_cid2")
    private String liveCid2;
    @JSONField(name = "live_cate2_name")
    private String liveCate2Name;
    @JSONField(name = "video_cid2")
    private String videoCid2;
    @JSONField(name = "video_cate2_name")
    private String videoCate2Name;

    public String getLiveCid2() {
        return liveCid2;
    }

    public void setLiveCid2(String liveCid2) {
        this.liveCid2 = liveCid2;
    }

    public String getLiveCate2Name() {
        return liveCate2Name;
    }

    public void setLiveCate2Name(String liveCate2Name) {
        this.liveCate2Name = liveCate2Name;
    }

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

    /**
     * Prints all four fields for logging; null values appear as the text null.
     */
    @Override
    public String toString() {
        return "TagConfig{" +
                "liveCid2='" + liveCid2 + '\'' +
                ", liveCate2Name='" + liveCate2Name + '\'' +
                ", videoCid2='" + videoCid2 + '\'' +
                ", videoCate2Name='" + videoCate2Name + '\'' +
                '}';
    }
}
