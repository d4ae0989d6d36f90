/*
 * Describes one video with six strings: id hash, author nickname, cover, duration, title and view
 * count. Nothing here parses or checks them.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

public class LiveVideo implements Serializable {

    private String hash_id;
    private String nickname;
    private String video_cover;
    /**
     * Duration is text, so callers that need a number must parse it and handle null or badly
     * formed values.
     */
    private String video_duration;
    private String video_title;
    /**
     * The view count is also text; no numeric range or format is enforced by this class.
     */
    private String view_num;

    public String getHash_id() {
        return hash_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getView_num() {
        return view_num;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }
}
