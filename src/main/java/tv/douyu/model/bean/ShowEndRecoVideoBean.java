/*
 * Describes one recommended video, mapped from JSON keys such as hash_id, cid1, video_title and
 * view_num. Every value is kept as a string, including counts, times and flags. Most getters
 * return the stored value unchanged. The title getter converts through TextUtil.toPlainText and
 * the play-count getter parses and reformats its value. toString prints the raw stored values.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.TextUtil;

public class ShowEndRecoVideoBean implements Serializable {

    // 视频信息

    @JSONField(name = "point_id")
    String point_id;

    @JSONField(name = "hash_id")
    String hash_id;

    @JSONField(name = "cid1") // 一级分类
    String cid1;

    @JSONField(name = "cid2") // 二级分类
    String cid2;

    @JSONField(name = "up_id") // up主uid
    String up_id;

    @JSONField(name = "nickname") // up主昵称
    String nickname;

    /**
     * Flags such as is_replay and is_vertical are strings, so callers compare text rather than
     * booleans.
     */
    @JSONField(name = "is_replay") // 是否回放
    String is_replay;

    @JSONField(name = "is_vertical") // 是否竖屏
    String is_vertical;

    @JSONField(name = "video_title") // 视频标题
    String video_title;

    @JSONField(name = "video_status") // 视频状态
    String video_status;

    @JSONField(name = "video_content") // 视频描述
    String video_content;

    @JSONField(name = "video_cover") // 封面
    String video_cover;

    /**
     * The duration is a string, and this class applies no formatting to it.
     */
    @JSONField(name = "video_duration") // 时长
    String video_duration;

    @JSONField(name = "view_num") // 播放数
    String view_num;

    /**
     * ctime and utime are stored as strings in whatever form the server sends.
     */
    @JSONField(name = "ctime") // 创建时间
    String ctime;

    @JSONField(name = "utime") // 修改时间
    String utime;

    /**
     * ranktype, rpos and recomType are stored and returned unchanged; nothing in this class uses
     * them.
     */
    @JSONField(name = "ranktype")
    String ranktype;

    @JSONField(name = "rpos")
    String rpos;

    @JSONField(name = "recomType")
    String recomType;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getHash_id() {
        return hash_id;
    }

    public void setHash_id(String hash_id) {
        this.hash_id = hash_id;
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

    public String getUp_id() {
        return up_id;
    }

    public void setUp_id(String up_id) {
        this.up_id = up_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    /**
     * The setter stores the raw title and this getter converts it with TextUtil.toPlainText on
     * each read, so toString shows the unconverted text.
     */
    public String getVideo_title() {
        return TextUtil.toPlainText(video_title);
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getVideo_content() {
        return video_content;
    }

    public void setVideo_content(String video_content) {
        this.video_content = video_content;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    /**
     * Parses the stored string with NumberUtils.parseNumber and formats the result with
     * NumberUtils.formatCount on every call. The getter therefore returns display text rather than
     * the raw count, while setView_num stores its argument unchanged.
     */
    public String getView_num() {
        return NumberUtils.formatCount(NumberUtils.parseNumber(view_num));
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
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

    /**
     * Prints the stored fields directly, so view_num and video_title appear unconverted, unlike
     * the values their getters return.
     */
    @Override
    public String toString() {
        return "ShowEndRecoVideoBean{" +
                "point_id='" + point_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", cid1='" + cid1 + '\'' +
                ", cid2='" + cid2 + '\'' +
                ", up_id='" + up_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", is_replay='" + is_replay + '\'' +
                ", is_vertical='" + is_vertical + '\'' +
                ", video_title='" + video_title + '\'' +
                ", video_status='" + video_status + '\'' +
                ", video_content='" + video_content + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", video_duration='" + video_duration + '\'' +
                ", view_num='" + view_num + '\'' +
                ", ctime='" + ctime + '\'' +
                ", utime='" + utime + '\'' +
                ", ranktype='" + ranktype + '\'' +
                ", rpos='" + rpos + '\'' +
                ", recomType='" + recomType + '\'' +
                '}';
    }
}
