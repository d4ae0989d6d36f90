/*
 * Holds one video entry parsed from JSON, with @JSONField mapping keys onto fields, and turns its
 * raw strings into display text and a player launch. The setters for author, title and content
 * store plain text. The *Str getters convert play count, duration and update time on every call.
 * startVideoPlayer opens the player using hash_id, while equals and hashCode compare video_id
 * alone, so two entries with the same point_id are equal even when other fields differ.
 */
package tv.douyu.model.bean;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.vod.DYVodActivity;

/**
 * Serializable, so an instance can travel inside a Bundle or Intent extra; every field is a
 * String, so numbers stay text until a *Str getter parses them.
 */
public class VideoInfoBean implements Serializable {
    /**
     * Keys and field names differ here and below: point_id fills video_id, author_id fills
     * user_id, nickname fills author, view_num fills play_times and utime fills update_time, so
     * the annotation, not the field name, fixes the mapping.
     */
    @JSONField(name = "point_id")
    private String video_id;
    @JSONField(name = "author_id")
    private String user_id;
    @JSONField(name = "nickname")
    private String author;
    @JSONField(name = "hash_id")
    private String hash_id;
    @JSONField(name = "video_title")
    private String title;
    @JSONField(name = "video_content")
    private String content;
    @JSONField(name = "video_status")
    private String status;
    @JSONField(name = "video_cover")
    private String cover_src;
    @JSONField(name = "view_num")
    private String play_times;
    @JSONField(name = "utime")
    private String update_time;
    @JSONField(name = "video_url")
    private String video_url;
    @JSONField(name = "video_duration")
    private String duration;
    @JSONField(name = "is_replay")
    private String is_replay;

    /**
     * The category and ranking values from cid1 through video_source are kept exactly as received
     * and do not appear in toString.
     */
    @JSONField(name = "cid1")
    private String cid1;
    @JSONField(name = "cid2")
    private String cid2;
    @JSONField(name = "ranktype")
    private String rankType;
    @JSONField(name = "rpos")
    private String rpos;
    @JSONField(name = "recomType")
    private String recomType;
    @JSONField(name = "video_source")
    private String videoSource;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        // Stores the result of TextUtil.toPlainText, so getAuthor returns converted text without
        // further work; setTitle and setContent follow the same rule.
        this.author = TextUtil.toPlainText(author);
    }

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.toPlainText(title);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = TextUtil.toPlainText(content);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCover_src() {
        return cover_src;
    }

    public void setCover_src(String cover_src) {
        this.cover_src = cover_src;
    }

    public String getPlay_times() {
        return play_times;
    }

    public void setPlay_times(String play_times) {
        this.play_times = play_times;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getPlayTimesStr() {
        // Parses the raw view_num text with NumberUtils.parseNumber and formats the number for
        // display; nothing is cached, so each call parses again.
        return NumberUtils.formatNumber(NumberUtils.parseNumber(play_times));
    }

    public String getDurationStr() {
        // Passes the raw duration string to DateUtils.formatDuration on every call.
        return DateUtils.formatDuration(duration);
    }

    /**
     * Multiplying by the long literal 1000L turns seconds into milliseconds in long arithmetic,
     * e.g. 1500000000 becomes 1500000000000 without int overflow.
     */
    public String getUpdateTimeStr() {
        // update_time is in seconds
        return DateUtils.formatUpdateTime(NumberUtils.parseTimestamp(update_time) * 1000L);
    }

    /**
     * With no connection it shows the network_disconnect toast and does not navigate. Otherwise it
     * posts a BaseEvent with code 20 on the default EventBus, then opens DYVodActivity without
     * animation, passing hash_id, not video_id, under the key vid.
     */
    public void startVideoPlayer(final Activity mActivity) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(R.string.network_disconnect);
        } else {
            EventBus.getDefault().post(new BaseEvent(20));
            Bundle bundle = new Bundle();
            bundle.putString("vid", hash_id);
            SwitchUtil.startActivityNoAnim(mActivity, DYVodActivity.class, bundle);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoInfoBean that = (VideoInfoBean) o;

        // A null video_id equals only another null video_id, and a null id never equals a non-null
        // one.
        return video_id != null ? video_id.equals(that.video_id) : that.video_id == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals compares, with 0 for null, so beans that are equal
        // share a hash code in a HashSet or HashMap.
        return video_id != null ? video_id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints the fields from video_id through is_replay for logging.
        return "VideoInfoBean{" +
                "video_id='" + video_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", author='" + author + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", cover_src='" + cover_src + '\'' +
                ", play_times='" + play_times + '\'' +
                ", update_time='" + update_time + '\'' +
                ", video_url='" + video_url + '\'' +
                ", duration='" + duration + '\'' +
                ", is_replay='" + is_replay + '\'' +
                '}';
    }
}
